// Stand-in for the host platform's Shell Script language.
package fleet.com.intellij.sh;

import fleet.com.intellij.lang.Language;

public final class ShLanguage extends Language {
  public static final ShLanguage INSTANCE = new ShLanguage();

  private ShLanguage() {
    super("Shell Script", "application/x-sh", "application/x-shellscript");
  }
}
