/*
 * Describes a CSS property by the descriptor of values it accepts.
 */
package fleet.com.intellij.psi.css;

import fleet.com.intellij.psi.css.descriptor.value.CssValueDescriptor;

public interface CssPropertyDescriptor {
  CssValueDescriptor getValueDescriptor();
}
