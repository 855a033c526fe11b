// Stand-in for the host platform's CoreBundle: the platform's core messages, from messages/CoreBundle.properties.
package fleet.com.intellij.core;

import fleet.com.intellij.util.BundleHelper;

import java.util.ResourceBundle;

public final class CoreBundle {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages.CoreBundle");

  private CoreBundle() {
  }

  public static String message(String key, Object... params) {
    return BundleHelper.message(BUNDLE, key, params);
  }
}
