/*
 * Marker interface for CSS element types; it declares no methods.
 */
package fleet.com.intellij.psi.css.impl;

public interface CssElementType {
}
