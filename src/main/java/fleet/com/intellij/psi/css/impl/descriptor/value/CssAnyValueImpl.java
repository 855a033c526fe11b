/*
 * A CssAnyValue built from two required inputs: the shared descriptor data and the value-specific
 * descriptor data, both annotated @NotNull.
 */
package fleet.com.intellij.psi.css.impl.descriptor.value;

import fleet.com.intellij.psi.css.descriptor.value.CssAnyValue;
import fleet.com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;

public class CssAnyValueImpl extends CssAnyValue {
  public CssAnyValueImpl(@NotNull CssCommonDescriptorData commonDescriptorData,
                         @NotNull CssValueDescriptorData valueDescriptorData) {
  }
}
