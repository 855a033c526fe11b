/*
 * Serves localized messages from one resource bundle, loaded once and shared by every caller.
 */
package fleet.com.jetbrains.php;

import fleet.com.intellij.util.BundleHelper;

import java.util.ResourceBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class PhpBundle {
  @NonNls public static final String BUNDLE = "messages.PhpFrontBackBundle";
  /**
   * Loaded during class initialization with the default locale. A missing bundle makes the first
   * use of PhpBundle fail.
   */
  private static final ResourceBundle INSTANCE = ResourceBundle.getBundle(BUNDLE);
  private PhpBundle() {}

  /**
   * Looks the key up in INSTANCE and passes params through to BundleHelper for formatting.
   */
  public static @NotNull @Nls String message(String key, Object @NotNull ... params) {
    return BundleHelper.message(INSTANCE, key, params);
  }
}
