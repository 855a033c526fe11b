// Stand-in for the host Rust support's RsElementTypes: the node and token types of the Rust tree.
package org.rust.lang.core.psi;

import fleet.com.intellij.psi.tree.IElementType;

/**
 * Plain IElementTypes with a null language, unlike the Rust plugin's types, which belong to its
 * Rust language.
 */
public interface RsElementTypes {
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", null);
  IElementType FUNCTION = new IElementType("FUNCTION", null);
  IElementType STRUCT_ITEM = new IElementType("STRUCT_ITEM", null);
  IElementType STRUCT = STRUCT_ITEM;
  IElementType TRAIT_ITEM = new IElementType("TRAIT_ITEM", null);
  IElementType MOD_DECL_ITEM = new IElementType("MOD_DECL_ITEM", null);
  IElementType NAMED_FIELD_DECL = new IElementType("NAMED_FIELD_DECL", null);
  IElementType CONSTANT = new IElementType("CONSTANT", null);
  IElementType MACRO = new IElementType("MACRO", null);
  IElementType PAT_BINDING = new IElementType("PAT_BINDING", null);
  IElementType BLOCK = new IElementType("BLOCK", null);
  IElementType USE_ITEM = new IElementType("USE_ITEM", null);
  IElementType EXTERN_CRATE_ITEM = new IElementType("EXTERN_CRATE_ITEM", null);
}
