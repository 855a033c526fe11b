// Stand-in for the host platform's PHP language.
package fleet.com.jetbrains.php.lang;

import fleet.com.intellij.lang.Language;

public final class PhpLanguage extends Language {
  public static final PhpLanguage INSTANCE = new PhpLanguage();

  private PhpLanguage() {
    super("PHP", "application/x-php");
  }
}
