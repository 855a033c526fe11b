/*
 * Checks that TRAITS counts as supported when given null, and that each feature's not-supported
 * message ends with the "is" or "are" form of the same sentence.
 */
package fleet.com.jetbrains.php.config

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PhpLanguageFeatureTest {
    @Test
    fun `every feature loads with its not supported message`() {
        assertTrue(PhpLanguageFeature.TRAITS.isSupported(null))
        for (feature in PhpLanguageFeature.values()) {
            val message = feature.notSupportedErrorMessage
            assertTrue(message.endsWith(" is not supported at the configured PHP language level") ||
                       message.endsWith(" are not supported at the configured PHP language level"), message)
        }
    }
}
