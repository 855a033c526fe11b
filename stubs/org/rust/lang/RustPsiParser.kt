// Stand-in for the host Rust support's parser: tree-sitter-rust mapped onto RsElementTypes.
package org.rust.lang

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.treesitter.TreeSitterPsiParser
import fleet.com.jetbrains.lang.treesitter.TsNode
import org.rust.lang.core.psi.RsElementTypes
import org.treesitter.TSLanguage
import org.treesitter.TreeSitterRust

/**
 * Built on tree-sitter-rust, map gives Rust types only to some items, blocks and names. Inline
 * modules with a body, impls, enums and expressions get none of the types the Rust plugin's own
 * parser builds for them.
 */
class RustPsiParser : TreeSitterPsiParser() {
    override val language: TSLanguage get() = rust
    override val commentTypes = setOf("line_comment", "block_comment")

    override fun map(node: TsNode, text: String): List<IElementType>? = when (node.type) {
        "function_item", "function_signature_item" -> listOf(RsElementTypes.FUNCTION)
        "struct_item" -> listOf(RsElementTypes.STRUCT_ITEM)
        "trait_item" -> listOf(RsElementTypes.TRAIT_ITEM)
        "mod_item" -> if (node.children.none { it.field == "body" }) listOf(RsElementTypes.MOD_DECL_ITEM) else null
        "field_declaration" -> listOf(RsElementTypes.NAMED_FIELD_DECL)
        "const_item", "static_item" -> listOf(RsElementTypes.CONSTANT)
        "macro_definition" -> listOf(RsElementTypes.MACRO)
        "use_declaration" -> listOf(RsElementTypes.USE_ITEM)
        "extern_crate_declaration" -> listOf(RsElementTypes.EXTERN_CRATE_ITEM)
        "block" -> listOf(RsElementTypes.BLOCK)
        "identifier", "type_identifier", "field_identifier" -> when {
            isPattern(node) -> listOf(RsElementTypes.PAT_BINDING, RsElementTypes.IDENTIFIER)
            node.field == "name" && node.parentType in namedItems -> listOf(RsElementTypes.IDENTIFIER)
            else -> listOf(token("PATH"), RsElementTypes.IDENTIFIER)
        }
        else -> null
    }

    /** Whether [node] is bound by a pattern: of a let, a parameter, a for loop, a closure or a match arm. */
    private fun isPattern(node: TsNode): Boolean {
        val parent = node.parent ?: return false
        return node.field == "pattern" && parent.type in setOf("let_declaration", "parameter", "for_expression", "let_condition") ||
            parent.type in setOf("closure_parameters", "match_pattern") ||
            parent.type in nestedPatterns && node.field != "type" && isPattern(parent)
    }

    private companion object {
        val rust by lazy { TreeSitterRust() }
        val namedItems = setOf(
            "function_item", "function_signature_item", "struct_item", "trait_item", "mod_item", "field_declaration",
            "const_item", "static_item", "macro_definition",
        )
        val nestedPatterns = setOf(
            "tuple_pattern", "mut_pattern", "ref_pattern", "reference_pattern", "slice_pattern", "or_pattern",
            "tuple_struct_pattern", "captured_pattern", "match_pattern",
        )
    }
}
