// Stand-in for the host platform's JDOMUtil: loads an XML document with JDOM 2.
package fleet.com.intellij.openapi.util;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import java.io.IOException;
import java.net.URL;

public final class JDOMUtil {
  private JDOMUtil() {
  }

  public static Element load(URL url) throws JDOMException, IOException {
    return new SAXBuilder().build(url).getRootElement();
  }
}
