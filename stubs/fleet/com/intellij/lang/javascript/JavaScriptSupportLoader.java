// Stand-in for the host platform's JavaScriptSupportLoader: the JavaScript dialects the parsers are built for.
package fleet.com.intellij.lang.javascript;

public final class JavaScriptSupportLoader {
  public static final JSLanguageDialect ECMA_SCRIPT_6 = new Dialect("ECMAScript 6", DialectOptionHolder.ECMA_6, JavascriptLanguage.INSTANCE);
  public static final JSLanguageDialect JSX_HARMONY = new Dialect("JSX Harmony", DialectOptionHolder.JSX, ECMA_SCRIPT_6);
  public static final JSLanguageDialect TYPESCRIPT = new Dialect("TypeScript", DialectOptionHolder.TS, ECMA_SCRIPT_6);

  private JavaScriptSupportLoader() {
  }

  private static final class Dialect extends JSLanguageDialect {
    Dialect(String id, DialectOptionHolder options, JSLanguageDialect base) {
      super(id, options, base);
    }
  }
}
