// Stand-in for the host platform's JSPsiTypeParser: plain JavaScript has no type syntax, so nothing is parsed here.
package fleet.com.intellij.lang.javascript.parsing;

public class JSPsiTypeParser<T extends JavaScriptParser> extends JavaScriptParserBase<T> {
  public JSPsiTypeParser(T parser) {
    super(parser);
  }

  public boolean parseType() {
    return false;
  }

  public boolean tryParseType() {
    return false;
  }

  /** `: Type`; true when consumed. */
  public boolean tryParseTypeAnnotation() {
    return false;
  }

  public boolean tryParseTypeParameterList() {
    return false;
  }

  /** `<A, B>`; with forCall, kept only when a call's `(` or a template follows. */
  public boolean tryParseTypeArgumentList(boolean forCall) {
    return false;
  }
}
