/*
 * Holds the element type constants for the core stylesheet structure: rulesets, selectors and
 * their parts, declarations, imports and media. Each constant is one CssElementTypeImpl instance,
 * shared and compared by identity.
 */
package fleet.com.intellij.psi.css.impl;

import fleet.com.intellij.psi.tree.IElementType;

/**
 * CssElementTypes extends this interface, so these constants can also be reached through it, kept
 * apart from the token and value types declared there.
 */
public interface CssStubElementTypes {
  /**
   * In this interface, the debug string passed to each constructor matches the field's own name.
   */
  IElementType CSS_STYLESHEET = new CssElementTypeImpl("CSS_STYLESHEET");
  IElementType CSS_RULESET_LIST = new CssElementTypeImpl("CSS_RULESET_LIST");
  IElementType CSS_RULESET = new CssElementTypeImpl("CSS_RULESET");
  IElementType CSS_SELECTOR_LIST = new CssElementTypeImpl("CSS_SELECTOR_LIST");
  IElementType CSS_SELECTOR = new CssElementTypeImpl("CSS_SELECTOR");
  IElementType CSS_SIMPLE_SELECTOR = new CssElementTypeImpl("CSS_SIMPLE_SELECTOR");
  IElementType CSS_CLASS = new CssElementTypeImpl("CSS_CLASS");
  IElementType CSS_ID_SELECTOR = new CssElementTypeImpl("CSS_ID_SELECTOR");
  IElementType CSS_ATTRIBUTE = new CssElementTypeImpl("CSS_ATTRIBUTE");
  IElementType CSS_PSEUDO_CLASS = new CssElementTypeImpl("CSS_PSEUDO_CLASS");
  IElementType CSS_PSEUDO_ELEMENT = new CssElementTypeImpl("CSS_PSEUDO_ELEMENT");
  IElementType CSS_PSEUDO_PAGE = new CssElementTypeImpl("CSS_PSEUDO_PAGE");
  IElementType CSS_CUSTOM_MIXIN = new CssElementTypeImpl("CSS_CUSTOM_MIXIN");
  IElementType CSS_CUSTOM_PROPERTY_AT_RULE = new CssElementTypeImpl("CSS_CUSTOM_PROPERTY_AT_RULE");
  IElementType CSS_DECLARATION = new CssElementTypeImpl("CSS_DECLARATION");
  IElementType CSS_IMPORT = new CssElementTypeImpl("CSS_IMPORT");
  IElementType CSS_MEDIA = new CssElementTypeImpl("CSS_MEDIA");
}
