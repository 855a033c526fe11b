/*
 * Marker type for CSS function descriptors; it declares no methods.
 */
package fleet.com.intellij.psi.css.descriptor;

public interface CssFunctionDescriptor {


}
