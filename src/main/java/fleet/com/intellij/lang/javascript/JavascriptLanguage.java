/*
 * Defines plain JavaScript as a single shared dialect instance, built with the JS_1_5 option
 * holder, a null Language argument, and a list of MIME types and alias names.
 */
package fleet.com.intellij.lang.javascript;

import fleet.com.intellij.lang.Language;

public class JavascriptLanguage extends JSLanguageDialect {
  public static final JavascriptLanguage INSTANCE = new JavascriptLanguage();

  protected JavascriptLanguage() {
    super("JavaScript", DialectOptionHolder.JS_1_5, (Language)null, "text/javascript", "application/javascript", "application/x-javascript",
          "jscript", "javascript", "javascript1.2", "text/ecmascript", "application/ecmascript", "text/paperscript");
  }
}
