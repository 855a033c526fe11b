/*
 * Checks that the proxy reads its default and no time from an empty store, then the new value and
 * a time once set.
 */
package ai.grazie.user.cfg.model.proxy

import ai.grazie.utils.attributes.Attributes
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class AttributeProxyWithDefaultTest {
    @Test
    fun `reads the default, then the set value with its time`() {
        val proxy = AttributeProxyWithDefault(Attributes.Key("font.size"), 12)
        val empty = Attributes()
        assertEquals(12, proxy.get(empty))
        assertNull(proxy.time(empty))

        val set = proxy.set(14, empty)
        assertEquals(14, proxy.get(set))
        assertNotNull(proxy.time(set))
        // Still 12, because set returned a new store and left the empty one as it was.
        assertEquals(12, proxy.get(empty))
    }
}
