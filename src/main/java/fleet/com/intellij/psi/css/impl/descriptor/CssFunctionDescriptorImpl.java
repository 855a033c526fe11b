/*
 * Implements CssFunctionDescriptor from three required inputs: the shared descriptor data, a value
 * descriptor, and a return type given as a plain Object.
 */
package fleet.com.intellij.psi.css.impl.descriptor;

import fleet.com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import fleet.com.intellij.psi.css.descriptor.value.CssValueDescriptor;

import org.jetbrains.annotations.NotNull;

public class CssFunctionDescriptorImpl implements CssFunctionDescriptor {

  public CssFunctionDescriptorImpl(@NotNull CssCommonDescriptorData commonDescriptorData,
                                   @NotNull CssValueDescriptor valueDescriptor,
                                   @NotNull Object returnType) {
  }
}
