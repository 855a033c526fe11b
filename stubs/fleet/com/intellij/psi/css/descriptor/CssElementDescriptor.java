// Stand-in for the CSS plugin's element descriptor: the common type of property, function and selector descriptors.
package fleet.com.intellij.psi.css.descriptor;

public interface CssElementDescriptor {
  enum CssVersion {
    CSS_3_0, UNKNOWN
  }
}
