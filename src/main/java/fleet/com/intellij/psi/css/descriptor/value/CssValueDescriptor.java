package fleet.com.intellij.psi.css.descriptor.value;

/**
 * Represents css property or function value descriptor
 */
public class CssValueDescriptor {
}
