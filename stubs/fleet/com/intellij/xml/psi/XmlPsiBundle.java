// Stand-in for the host platform's XmlPsiBundle: the XML parsing messages, from messages/XmlPsiBundle.properties.
package fleet.com.intellij.xml.psi;

import fleet.com.intellij.util.BundleHelper;

import java.util.ResourceBundle;

public final class XmlPsiBundle {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages.XmlPsiBundle");

  private XmlPsiBundle() {
  }

  public static String message(String key, Object... params) {
    return BundleHelper.message(BUNDLE, key, params);
  }
}
