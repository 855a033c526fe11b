package fleet.com.intellij.psi.css.impl.util.scheme

import fleet.com.intellij.psi.css.descriptor.CssPseudoClassDescriptor
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CssElementDescriptorFactory2Test {
    @Test
    fun findsPseudoSelectorsOfTheLoadedSchemesByLowerCasedName() {
        val factory = CssElementDescriptorFactory2("css-selectors-4.xml", "missing.xml")
        assertTrue(factory.findPseudoSelector("HOVER").single() is CssPseudoClassDescriptor)
        assertEquals(1, factory.findPseudoSelector("focus-visible").size)
        assertTrue(factory.findPseudoSelector("before").single() !is CssPseudoClassDescriptor)
        // only direct pseudo-class/pseudo-element children of the root are read
        assertTrue(factory.findPseudoSelector("nested").isEmpty())
        assertTrue(factory.findProperty("color").isEmpty())
        assertEquals(setOf("hover", "focus-visible", "before"), factory.pseudoSelectors.keySet())
    }
}
