/*
 * Shared string constants for the scheme package: the empty string used for blank descriptor names
 * and descriptions, and the XML attribute and tag names the loader matches.
 */
package fleet.com.intellij.psi.css.impl.util.scheme;

import org.jetbrains.annotations.NonNls;

public class CssSchemeConstants {

  public static final String EMPTY_STRING = "";

  @NonNls
  static final String ID_ATTRIBUTE = "id";

  @NonNls
  static final String PSEUDO_ELEMENT_TAG = "pseudo-element";

  @NonNls
  static final String PSEUDO_CLASS_TAG = "pseudo-class";
}
