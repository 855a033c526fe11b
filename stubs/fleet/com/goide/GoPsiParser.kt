// Stand-in for the host Go support's parser: tree-sitter-go mapped onto GoTypes.
package fleet.com.goide

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.treesitter.TreeSitterPsiParser
import fleet.com.jetbrains.lang.treesitter.TsNode
import org.treesitter.TSLanguage
import org.treesitter.TreeSitterGo

/**
 * Maps tree-sitter-go nodes onto GoTypes; an identifier becomes IDENTIFIER after a definition kind
 * picked from its parent or a REFERENCE token, while names declared by functions, methods, types
 * and method specs stay bare IDENTIFIER.
 */
class GoPsiParser : TreeSitterPsiParser() {
    override val language: TSLanguage get() = go
    override val commentTypes = setOf("comment")

    override fun map(node: TsNode, text: String): List<IElementType>? = when (node.type) {
        "package_clause" -> listOf(GoTypes.PACKAGE_CLAUSE)
        "import_declaration" -> listOf(GoTypes.IMPORT_DECLARATION)
        "function_declaration" -> listOf(GoTypes.FUNCTION_DECLARATION)
        "method_declaration" -> listOf(GoTypes.METHOD_DECLARATION)
        "type_spec", "type_alias" -> listOf(GoTypes.SPEC_TYPE)
        "struct_type" -> listOf(GoTypes.STRUCT_TYPE)
        "method_elem", "method_spec" -> listOf(GoTypes.METHOD_SPEC)
        "block" -> listOf(GoTypes.BLOCK)
        "identifier", "type_identifier", "field_identifier" -> identifier(node)
        else -> null
    }

    /** Each declared name gets a definition node of its own; other names are references. */
    private fun identifier(node: TsNode): List<IElementType> {
        val parent = node.parentType
        val definition = when {
            node.field != "name" -> when {
                parent == "expression_list" && node.parent?.field == "left" && node.parent?.parentType in shortDeclarations ->
                    GoTypes.VAR_DEFINITION
                else -> null
            }
            parent == "var_spec" -> GoTypes.VAR_DEFINITION
            parent == "const_spec" -> GoTypes.CONST_DEFINITION
            parent == "parameter_declaration" || parent == "variadic_parameter_declaration" -> GoTypes.PARAM_DEFINITION
            parent == "field_declaration" -> GoTypes.FIELD_DEFINITION
            parent in namedDeclarations -> return listOf(GoTypes.IDENTIFIER)
            else -> null
        }
        return listOf(definition ?: token("REFERENCE"), GoTypes.IDENTIFIER)
    }

    private companion object {
        val go by lazy { TreeSitterGo() }
        val shortDeclarations = setOf("short_var_declaration", "range_clause")
        val namedDeclarations = setOf("function_declaration", "method_declaration", "type_spec", "type_alias", "method_elem", "method_spec")
    }
}
