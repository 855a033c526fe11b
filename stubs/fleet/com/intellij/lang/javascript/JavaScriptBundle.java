// Stand-in for the host platform's JavaScriptBundle: parser messages, from messages/JavaScriptBundle when present, else the key.
package fleet.com.intellij.lang.javascript;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.jetbrains.annotations.PropertyKey;

public final class JavaScriptBundle {
  private JavaScriptBundle() {
  }

  public static String message(@PropertyKey(resourceBundle = "messages.JavaScriptBundle") String key, Object... params) {
    String pattern;
    try {
      pattern = ResourceBundle.getBundle("messages.JavaScriptBundle").getString(key);
    }
    catch (MissingResourceException e) {
      pattern = key;
    }
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
