// Stand-in for the host platform's BundleHelper: formats a bundle's message.
package fleet.com.intellij.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class BundleHelper {
  private BundleHelper() {
  }

  /** The key's pattern formatted with the parameters; "!key!" when the bundle lacks the key. */
  public static String message(ResourceBundle bundle, String key, Object... params) {
    try {
      String pattern = bundle.getString(key);
      return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
    }
    catch (MissingResourceException e) {
      return "!" + key + "!";
    }
  }
}
