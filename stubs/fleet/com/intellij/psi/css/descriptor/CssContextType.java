// Stand-in for the CSS plugin's context type: the at-rule contexts a descriptor is allowed in.
package fleet.com.intellij.psi.css.descriptor;

public enum CssContextType {
  ANY;

  public static final CssContextType[] EMPTY_ARRAY = new CssContextType[0];
}
