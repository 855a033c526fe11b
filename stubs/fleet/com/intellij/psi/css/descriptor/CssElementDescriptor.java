// Stand-in for the CSS plugin's element descriptor: the common type of property, function and selector descriptors.
package fleet.com.intellij.psi.css.descriptor;

public interface CssElementDescriptor {
  enum CssVersion {
    CSS_1_0, CSS_2_0, CSS_2_1, CSS_3_0, CSS_4_0, UNKNOWN
  }
}
