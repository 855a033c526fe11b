package fleet.com.intellij.psi.css.descriptor.value;

/**
 * Represents special <code>any-value</code> property descriptor value
 */
public class CssAnyValue {
}
