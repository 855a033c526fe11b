// Stand-in for the host Kotlin plugin's parser: tree-sitter-kotlin mapped onto KtNodeTypes and KtTokens.
package fleet.org.jetbrains.kotlin

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.lang.treesitter.TreeSitterPsiParser
import fleet.com.jetbrains.lang.treesitter.TsNode
import fleet.org.jetbrains.kotlin.kdoc.lexer.KDocTokens
import fleet.org.jetbrains.kotlin.lexer.KtTokens
import org.treesitter.TSLanguage
import org.treesitter.TreeSitterKotlin

/**
 * Built on tree-sitter-kotlin, map gives Kotlin types only to declarations, bodies, control
 * structures, string templates, names, braces, comments and the private keyword. Other
 * expressions, operators and keywords get none of the node or token types the Kotlin plugin's own
 * parser gives them.
 */
class KotlinPsiParser : TreeSitterPsiParser() {
    override val language: TSLanguage get() = kotlin
    override val commentTypes = setOf("line_comment", "multiline_comment", "shebang_line")
    override val docCommentType: IElementType = KtTokens.DOC_COMMENT
    override val documentedTypes: TokenSet = TokenSet.create(
        KtNodeTypes.CLASS, KtNodeTypes.OBJECT_DECLARATION, KtNodeTypes.FUN, KtNodeTypes.PROPERTY,
        KtNodeTypes.SECONDARY_CONSTRUCTOR, KtNodeTypes.CLASS_INITIALIZER,
    )

    override fun restructure(node: TsNode) {
        // These hold their braces directly; the braces and what is between them make the BLOCK.
        if (node.type in bracedOwners) {
            val open = node.children.indexOfFirst { it.type == "{" }
            val close = node.children.indexOfLast { it.type == "}" }
            if (open >= 0 && close > open) node.group(open, close, "block")
        }
        // tree-sitter reads an accessor on the line after its property as the property's sibling; it is the property's child.
        var i = 1
        while (i < node.children.size) {
            val property = node.children[i - 1]
            val accessor = node.children[i]
            if (property.type == "property_declaration" && accessor.type in accessorTypes) {
                node.children.removeAt(i)
                accessor.parent = property
                property.children += accessor
                property.end = accessor.end
            } else {
                i++
            }
        }
        // The caught exception `e: T` is a parameter of the catch.
        if (node.type == "catch_block") {
            val name = node.children.indexOfFirst { it.type == "simple_identifier" }
            val close = node.children.indexOfFirst { it.type == ")" }
            if (name in 0 until close) node.group(name, close - 1, "catch_parameter")
        }
    }

    /**
     * A doc comment here gets one KDOC_TEXT child covering all of it, while the Kotlin plugin's
     * KDoc lexer splits it into start and end tokens, leading asterisks, text and tags. Of the
     * modifiers, only private gets a keyword token here.
     */
    override fun map(node: TsNode, text: String): List<IElementType>? = when (node.type) {
        "package_header" -> listOf(KtNodeTypes.PACKAGE_DIRECTIVE)
        "import_list" -> listOf(KtNodeTypes.IMPORT_LIST)
        "class_declaration" -> listOf(KtNodeTypes.CLASS)
        "object_declaration", "companion_object" -> listOf(KtNodeTypes.OBJECT_DECLARATION)
        "class_body", "enum_class_body" -> listOf(KtNodeTypes.CLASS_BODY)
        "function_declaration" -> listOf(KtNodeTypes.FUN)
        "secondary_constructor" -> listOf(KtNodeTypes.SECONDARY_CONSTRUCTOR)
        "anonymous_initializer" -> listOf(KtNodeTypes.CLASS_INITIALIZER)
        "property_declaration" -> listOf(KtNodeTypes.PROPERTY)
        "getter", "setter" -> listOf(KtNodeTypes.PROPERTY_ACCESSOR)
        "modifiers" -> listOf(KtNodeTypes.MODIFIER_LIST)
        "visibility_modifier" -> emptyList()
        "function_value_parameters", "lambda_parameters" -> listOf(KtNodeTypes.VALUE_PARAMETER_LIST)
        "parameter", "class_parameter", "catch_parameter" -> listOf(KtNodeTypes.VALUE_PARAMETER)
        "variable_declaration", "multi_variable_declaration" -> when (node.parentType) {
            "property_declaration", "multi_variable_declaration" -> emptyList()
            else -> listOf(KtNodeTypes.VALUE_PARAMETER)
        }
        "block" -> listOf(KtNodeTypes.BLOCK)
        "primary_constructor" -> listOf(token("PRIMARY_CONSTRUCTOR"))
        "function_body" -> if (node.children.first().type == "{") listOf(KtNodeTypes.BLOCK) else emptyList()
        "statements" -> if (node.parentType == "lambda_literal") listOf(KtNodeTypes.BLOCK) else emptyList()
        "lambda_literal" -> listOf(KtNodeTypes.LAMBDA_EXPRESSION, KtNodeTypes.FUNCTION_LITERAL)
        "control_structure_body" -> controlStructureBody(node)
        "if_expression" -> listOf(KtNodeTypes.IF)
        "for_statement" -> listOf(KtNodeTypes.FOR)
        "while_statement" -> listOf(KtNodeTypes.WHILE)
        "do_while_statement" -> listOf(KtNodeTypes.DO_WHILE)
        "when_expression" -> listOf(KtNodeTypes.WHEN)
        "when_entry" -> listOf(KtNodeTypes.WHEN_ENTRY)
        "try_expression" -> listOf(KtNodeTypes.TRY)
        "catch_block" -> listOf(KtNodeTypes.CATCH)
        "finally_block" -> listOf(KtNodeTypes.FINALLY)
        "string_literal", "multiline_string_literal" -> listOf(KtNodeTypes.STRING_TEMPLATE)
        "user_type", "nullable_type", "function_type", "parenthesized_type" -> listOf(token("TYPE_REFERENCE"))
        "simple_identifier", "type_identifier", "interpolated_identifier" ->
            if (node.parentType in nameOwners) listOf(KtTokens.IDENTIFIER)
            else listOf(token("REFERENCE_EXPRESSION"), KtTokens.IDENTIFIER)
        "private" -> listOf(KtTokens.PRIVATE_KEYWORD)
        "{" -> listOf(KtTokens.LBRACE)
        "}" -> listOf(KtTokens.RBRACE)
        "line_comment" -> listOf(KtTokens.EOL_COMMENT)
        "shebang_line" -> listOf(KtTokens.SHEBANG_COMMENT)
        "multiline_comment" ->
            if (text.startsWith("/**", node.start) && node.end - node.start > 4) listOf(KtTokens.DOC_COMMENT, KDocTokens.TEXT)
            else listOf(KtTokens.BLOCK_COMMENT)
        else -> null
    }

    /** THEN/ELSE of an if and BODY of a loop wrap their body; a braced body is a BLOCK. */
    private fun controlStructureBody(node: TsNode): List<IElementType> {
        val block = if (node.children.first().type == "{") listOf(KtNodeTypes.BLOCK) else emptyList()
        return when (node.parentType) {
            "if_expression" -> listOf(if (node.previous?.type == "else") KtNodeTypes.ELSE else KtNodeTypes.THEN) + block
            "for_statement", "while_statement", "do_while_statement" -> listOf(KtNodeTypes.BODY) + block
            else -> block
        }
    }

    /** The quotes of a string template are the text tree-sitter leaves between its parts. */
    override fun gapToken(parent: Node, start: Int, end: Int): IElementType = when {
        parent.elementType != KtNodeTypes.STRING_TEMPLATE -> super.gapToken(parent, start, end)
        start == parent.startOffset -> KtTokens.OPEN_QUOTE
        end == parent.endOffset -> KtTokens.CLOSING_QUOTE
        else -> super.gapToken(parent, start, end)
    }

    private companion object {
        val kotlin by lazy { TreeSitterKotlin() }
        val accessorTypes = setOf("getter", "setter")
        val bracedOwners = setOf("anonymous_initializer", "secondary_constructor", "try_expression", "catch_block", "finally_block")
        val nameOwners = setOf(
            "class_declaration", "object_declaration", "companion_object", "function_declaration", "variable_declaration",
            "parameter", "class_parameter", "catch_parameter", "type_alias", "enum_entry", "type_parameter",
        )
    }
}
