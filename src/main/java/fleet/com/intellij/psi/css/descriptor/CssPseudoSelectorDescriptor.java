/*
 * Describes a pseudo-selector: whether it takes arguments, its colon prefix length, and whether an
 * element is required.
 */
package fleet.com.intellij.psi.css.descriptor;

public interface CssPseudoSelectorDescriptor extends CssElementDescriptor {

  boolean hasArguments();

  int getColonPrefixLength();

  boolean isElementRequired();


}
