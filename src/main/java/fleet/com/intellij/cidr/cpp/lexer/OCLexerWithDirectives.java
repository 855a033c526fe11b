package fleet.com.intellij.cidr.cpp.lexer;

import fleet.com.intellij.lexer.LayeredLexer;
import fleet.com.jetbrains.cidr.lang.CLanguageKind;

import org.jetbrains.annotations.NotNull;

public class OCLexerWithDirectives extends LayeredLexer {
  protected final CidrTokenTypeProvider myTokenTypeProvider;

  @NotNull
  public static OCLexerWithDirectives createDefault(@NotNull CidrTokenTypeProvider tokenTypeProvider) {
    return new OCLexerWithDirectives(CidrLexerSettings.forLanguage(tokenTypeProvider, CLanguageKind.OBJ_CPP).build());
  }

  public OCLexerWithDirectives(@NotNull CidrLexerSettings settings) {
    super(new OCLexer(settings));

    // When the shared flag is TRUE, it is cleared only while the layers are registered and is set
    // back to TRUE in the finally block, so an exception from registerLayer cannot leave it
    // cleared.
    boolean rejectLayerDisabling = Boolean.TRUE.equals(ourDisableLayersFlag.get());

    myTokenTypeProvider = settings.getTokenTypeProvider();
    try {
      if (rejectLayerDisabling) ourDisableLayersFlag.set(null);

      // initial lexer states for directive, pragma and include content
      registerLayer(new MyCodeDirectiveLexer(settings, 8), myTokenTypeProvider.getDIRECTIVE_CONTENT());

      registerLayer(new MyCodeDirectiveLexer(settings, 12),
                    myTokenTypeProvider.getPRAGMA_DIRECTIVE_CONTENT());
      registerLayer(new MyCodeDirectiveLexer(settings, 10),
                    myTokenTypeProvider.getINCLUDE_DIRECTIVE_CONTENT());
    }
    finally {
      if (rejectLayerDisabling) ourDisableLayersFlag.set(Boolean.TRUE);
    }
  }

  protected static class MyCodeDirectiveLexer extends OCLexer {
    private final int myInitialState;

    public MyCodeDirectiveLexer(@NotNull CidrLexerSettings settings, int initialState) {
      super(settings);
      myInitialState = initialState;
    }

    // always starts in the fixed state, ignoring the given one
    @Override
    public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
      super.start(buffer, startOffset, endOffset, myInitialState);
    }
  }
}
