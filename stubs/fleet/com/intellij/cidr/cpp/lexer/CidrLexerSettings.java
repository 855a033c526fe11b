// Stand-in for the host platform's CidrLexerSettings: what a C-family lexer scans for and which token types it emits.
package fleet.com.intellij.cidr.cpp.lexer;

import fleet.com.jetbrains.cidr.lang.OCLanguageKind;

/**
 * Immutable lexer settings made by forLanguage and its Builder: provider and language kind are
 * fixed at creation; the highlighting and MSVC flags stay false unless their builder methods are
 * called.
 */
public final class CidrLexerSettings {
  private final CidrTokenTypeProvider myTokenTypeProvider;
  private final OCLanguageKind myLanguageKind;
  private final boolean myForHighlighting;
  private final boolean myMsvcExtensionsAllowed;

  private CidrLexerSettings(Builder builder) {
    myTokenTypeProvider = builder.myTokenTypeProvider;
    myLanguageKind = builder.myLanguageKind;
    myForHighlighting = builder.myForHighlighting;
    myMsvcExtensionsAllowed = builder.myMsvcExtensionsAllowed;
  }

  public static Builder forLanguage(CidrTokenTypeProvider tokenTypeProvider, OCLanguageKind languageKind) {
    return new Builder(tokenTypeProvider, languageKind);
  }

  public CidrTokenTypeProvider getTokenTypeProvider() {
    return myTokenTypeProvider;
  }

  public OCLanguageKind getLanguageKind() {
    return myLanguageKind;
  }

  /** Highlighting splits directive bodies into code tokens and tells doc comments apart. */
  public boolean isForHighlighting() {
    return myForHighlighting;
  }

  public boolean isMsvcExtensionsAllowed() {
    return myMsvcExtensionsAllowed;
  }

  public static final class Builder {
    private final CidrTokenTypeProvider myTokenTypeProvider;
    private final OCLanguageKind myLanguageKind;
    private boolean myForHighlighting;
    private boolean myMsvcExtensionsAllowed;

    private Builder(CidrTokenTypeProvider tokenTypeProvider, OCLanguageKind languageKind) {
      myTokenTypeProvider = tokenTypeProvider;
      myLanguageKind = languageKind;
    }

    public Builder forHighlighting() {
      myForHighlighting = true;
      return this;
    }

    public Builder allowRiderMsvcExtensions() {
      myMsvcExtensionsAllowed = true;
      return this;
    }

    public CidrLexerSettings build() {
      return new CidrLexerSettings(this);
    }
  }
}
