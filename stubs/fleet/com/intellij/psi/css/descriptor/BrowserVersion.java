// Stand-in for the CSS plugin's browser version: a browser and the version that supports a feature.
package fleet.com.intellij.psi.css.descriptor;

public class BrowserVersion {
  public static final BrowserVersion[] EMPTY_ARRAY = new BrowserVersion[0];

  public enum Browser {
    CHROME, SAFARI, FIREFOX, OPERA, EDGE
  }

  public BrowserVersion(Browser browser, String version) {
  }
}
