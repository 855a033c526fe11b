/*
 * Pseudo-class kind of pseudo-selector descriptor, adding no methods of its own.
 */
package fleet.com.intellij.psi.css.descriptor;

public interface CssPseudoClassDescriptor extends CssPseudoSelectorDescriptor {
}
