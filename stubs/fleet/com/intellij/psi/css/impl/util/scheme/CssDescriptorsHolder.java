// Stand-in for the CSS plugin's descriptors holder: the descriptor maps filled by CssDescriptorsLoader.
package fleet.com.intellij.psi.css.impl.util.scheme;

import fleet.com.intellij.psi.css.CssMediaFeatureDescriptor;
import fleet.com.intellij.psi.css.CssPropertyDescriptor;
import fleet.com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import fleet.com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import fleet.com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import fleet.com.intellij.util.containers.MultiMap;

import java.util.HashSet;
import java.util.Set;

public class CssDescriptorsHolder {
  final MultiMap<String, CssPseudoSelectorDescriptor> pseudoSelectors = new MultiMap<>();
  final MultiMap<String, CssFunctionDescriptor> functions = new MultiMap<>();
  final MultiMap<String, CssPropertyDescriptor> properties = new MultiMap<>();
  final MultiMap<String, CssMediaFeatureDescriptor> mediaFeatures = new MultiMap<>();
  final MultiMap<String, CssValueDescriptor> namedValues = new MultiMap<>();
  final Set<String> valueIdentifiers = new HashSet<>();
}
