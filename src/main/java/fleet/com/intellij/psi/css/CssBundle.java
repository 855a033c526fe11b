/*
 * Looks up localized CSS messages: the resource bundle is loaded once, when the class initializes,
 * and message passes it with the key and arguments to BundleHelper for formatting.
 */
package fleet.com.intellij.psi.css;

import fleet.com.intellij.util.BundleHelper;

import java.util.ResourceBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CssBundle {
    private CssBundle() {
    }

    @NonNls
    public static final String BUNDLE = "messages.CssBundle";
    /**
     * Loaded eagerly in the static initializer, so a missing bundle makes the first use of the
     * class fail.
     */
    private static final ResourceBundle INSTANCE = ResourceBundle.getBundle(BUNDLE);

    public static @NotNull @Nls String message(@NotNull String key, Object @NotNull ... params) {
        return BundleHelper.message(INSTANCE, key, params);
    }
}
