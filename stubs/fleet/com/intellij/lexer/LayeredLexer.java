// Stand-in for the host platform's LayeredLexer: re-lexes chosen tokens of a base lexer with layer lexers.
package fleet.com.intellij.lexer;

import fleet.com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

public class LayeredLexer extends Lexer {
  /** While TRUE on a thread, registerLayer ignores its calls there. */
  public static ThreadLocal<Boolean> ourDisableLayersFlag = new ThreadLocal<>();

  private final Lexer myBase;
  private final Map<IElementType, Lexer> myLayers = new HashMap<>();
  private Lexer myActive;

  public LayeredLexer(Lexer base) {
    myBase = base;
  }

  /** A base token of one of the start types is replaced by the layer's tokens over the same range. */
  protected void registerLayer(Lexer layer, IElementType... startTokens) {
    if (Boolean.TRUE.equals(ourDisableLayersFlag.get())) return;
    for (IElementType type : startTokens) myLayers.put(type, layer);
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBase.start(buffer, startOffset, endOffset, initialState);
    activateLayer();
  }

  private void activateLayer() {
    myActive = null;
    while (myBase.getTokenType() != null) {
      Lexer layer = myLayers.get(myBase.getTokenType());
      if (layer == null) return;
      layer.start(myBase.getBufferSequence(), myBase.getTokenStart(), myBase.getTokenEnd(), 0);
      if (layer.getTokenType() != null) {
        myActive = layer;
        return;
      }
      myBase.advance();
    }
  }

  private Lexer current() {
    return myActive != null ? myActive : myBase;
  }

  @Override
  public int getState() {
    return myBase.getState();
  }

  @Override
  public IElementType getTokenType() {
    return current().getTokenType();
  }

  @Override
  public int getTokenStart() {
    return current().getTokenStart();
  }

  @Override
  public int getTokenEnd() {
    return current().getTokenEnd();
  }

  @Override
  public void advance() {
    if (myActive != null) {
      myActive.advance();
      if (myActive.getTokenType() != null) return;
    }
    myBase.advance();
    activateLayer();
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBase.getBufferSequence();
  }

  @Override
  public int getBufferEnd() {
    return myBase.getBufferEnd();
  }
}
