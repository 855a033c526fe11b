// Stand-in for the CSS plugin's browser version: a browser and the version that supports a feature.
package fleet.com.intellij.psi.css.descriptor;

public class BrowserVersion {
  public static final BrowserVersion[] EMPTY_ARRAY = new BrowserVersion[0];

  public enum Browser {
    CHROME, SAFARI, FIREFOX, OPERA, EDGE, IE
  }

  private final Browser myBrowser;
  private final String myVersion;

  public BrowserVersion(Browser browser, String version) {
    myBrowser = browser;
    myVersion = version;
  }

  public Browser getBrowser() {
    return myBrowser;
  }

  public String getVersion() {
    return myVersion;
  }
}
