/*
 * Checks that the factory singleton finds pseudo-selectors by name regardless of case. HOVER finds
 * exactly one pseudo-class descriptor, before finds exactly one pseudo-element descriptor, and an
 * unknown name gives an empty result.
 */
package fleet.com.intellij.psi.css.impl.util.scheme

import fleet.com.intellij.psi.css.impl.descriptor.CssPseudoClassDescriptorImpl
import fleet.com.intellij.psi.css.impl.descriptor.CssPseudoElementDescriptorImpl
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CssElementDescriptorFactory2Test {
    @Test
    fun `finds pseudo-classes and pseudo-elements by name, ignoring case`() {
        val factory = CssElementDescriptorFactory2.getInstance()
        assertTrue(factory.findPseudoSelector("HOVER").single() is CssPseudoClassDescriptorImpl)
        assertTrue(factory.findPseudoSelector("before").single() is CssPseudoElementDescriptorImpl)
        assertTrue(factory.findPseudoSelector("no-such-selector").isEmpty())
    }
}
