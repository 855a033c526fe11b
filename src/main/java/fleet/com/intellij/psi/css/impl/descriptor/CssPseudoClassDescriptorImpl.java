/*
 * Implements the pseudo-class descriptor contract with fixed answers: no arguments, a colon prefix
 * length of 0, and no element required.
 */
package fleet.com.intellij.psi.css.impl.descriptor;

import fleet.com.intellij.psi.css.descriptor.CssPseudoClassDescriptor;

public class CssPseudoClassDescriptorImpl implements CssPseudoClassDescriptor {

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
