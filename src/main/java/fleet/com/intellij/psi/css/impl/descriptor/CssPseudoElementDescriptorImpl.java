/*
 * Implements CssPseudoSelectorDescriptor with fixed answers: no arguments, a colon prefix length
 * of 0, and no element required.
 */
package fleet.com.intellij.psi.css.impl.descriptor;

import fleet.com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;

public class CssPseudoElementDescriptorImpl implements CssPseudoSelectorDescriptor {
  @Override
  public boolean hasArguments() {
    return false;
  }

  @Override
  public int getColonPrefixLength() {
    return 0;
  }

  @Override
  public boolean isElementRequired() {
    return false;
  }
}
