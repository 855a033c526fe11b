// Stand-in for the CSS plugin's term type: the kind of a value term (length, color, ...).
package fleet.com.intellij.psi.css;

public interface CssTermType {
}
