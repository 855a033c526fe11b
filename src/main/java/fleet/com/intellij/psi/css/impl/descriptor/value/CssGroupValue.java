/*
 * Extends CssValueDescriptor with a Type enum listing four combination modes and a static create
 * factory that takes descriptor data, a whitespace flag, a separator and a mode.
 */
package fleet.com.intellij.psi.css.impl.descriptor.value;

import fleet.com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import fleet.com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssGroupValue extends CssValueDescriptor {

  public enum Type { OR, AND, ANY, ALL }

  public void addChild(Object childValue) {
    throw new IllegalStateException();
  }

  public static CssGroupValue create(@NotNull CssCommonDescriptorData commonDescriptorData,
                                     @NotNull CssValueDescriptorData valueDescriptorData,
                                     boolean ignoreWhitespaces,
                                     @Nullable CssValueDescriptor separator,
                                     @NotNull Type type) {
    throw new IllegalStateException();
  }
}
