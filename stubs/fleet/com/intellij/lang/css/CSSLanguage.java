// Stand-in for the CSS plugin's language object.
package fleet.com.intellij.lang.css;

import fleet.com.intellij.lang.Language;

public class CSSLanguage extends Language implements CssLanguageProperties {
  /** Touches no element type: those take their language from here while they initialize. */
  public static final CSSLanguage INSTANCE = new CSSLanguage();

  protected CSSLanguage() {
    super("CSS", "text/css");
  }
}
