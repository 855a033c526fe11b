package fleet.com.intellij.psi.css;

/**
 * <h3>CSS Media Query</h3>
 */
public interface CssMediaFeatureDescriptor {


}
