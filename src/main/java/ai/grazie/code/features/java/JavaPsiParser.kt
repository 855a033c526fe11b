/*
 * Maps a tree-sitter Java syntax tree onto Java PSI element types. `restructure` groups children
 * into synthetic nodes (`import_list`, `foreach_parameter`, `switch_label_statement`) that only
 * `map` knows, so those cases of `map` match only nodes that `restructure` built. `map` turns each
 * node type into a list of element types, chosen by the node's parent, its field and its text.
 * `isLeaf` stops descent into string literals, and the companion's sets hold the parent types
 * these choices look at.
 */
package ai.grazie.code.features.java

import fleet.com.intellij.psi.java.JavaTokenType
import fleet.com.intellij.psi.java.impl.source.tree.JavaDocElementType
import fleet.com.intellij.psi.java.impl.source.tree.JavaElementType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.treesitter.TreeSitterPsiParser
import fleet.com.jetbrains.lang.treesitter.TsNode
import org.treesitter.TSLanguage
import org.treesitter.TreeSitterJava

/**
 * Java parser on the tree-sitter grammar: declarations keep their names as direct identifier children,
 * class bodies are spread into their class, code blocks keep their braces and doc comments lead the
 * declaration they document.
 */
class JavaPsiParser : TreeSitterPsiParser() {
    /**
     * The grammar object lives in the companion, is created lazily on first access and is shared
     * by every instance.
     */
    override val language: TSLanguage get() = java
    override val commentTypes = setOf("line_comment", "block_comment")
    override val docCommentType: IElementType = JavaDocElementType.DOC_COMMENT
    override val documentedTypes: TokenSet = TokenSet.create(JavaElementType.CLASS, JavaElementType.METHOD, JavaElementType.FIELD)

    override fun restructure(node: TsNode) {
        when (node.type) {
            "program" -> {
                // The range runs from the first import to the last, so a comment between two
                // imports joins the group too; children [package, import, comment, import, class]
                // give first 1 and last 3.
                val first = node.children.indexOfFirst { it.type == "import_declaration" }
                val last = node.children.indexOfLast { it.type == "import_declaration" }
                if (first >= 0) node.group(first, last, "import_list")
            }
            // The loop variable of `for (T x : xs)` is a parameter of the loop.
            "enhanced_for_statement" -> {
                val name = node.children.indexOfFirst { it.field == "name" }
                val open = node.children.indexOfFirst { it.type == "(" }
                // The range check needs both `(` and the name to exist, with `(` first; a missing
                // name gives -1 and an empty range. The group spans from after `(` up to the name,
                // e.g. `final String s` in `for (final String s : xs)`.
                if (open in 0 until name) node.group(open + 1, name, "foreach_parameter")
            }
            // `case 1:` is a statement of its own and the statements after it are its siblings.
            "switch_block_statement_group" -> node.children.toList().forEach { label ->
                val index = node.children.indexOf(label)
                // The loop runs over a snapshot because grouping changes `children`, and the index
                // is looked up again each time because it shifts: in [label, :, stmt, label, :,
                // stmt] the second label is at 3, and after the first grouping it is at 2.
                if (label.type == "switch_label" && node.children.getOrNull(index + 1)?.type == ":") {
                    node.group(index, index + 1, "switch_label_statement")
                }
            }
        }
    }

    /**
     * Returns null for types without a case and an empty list for the types listed as such. A
     * declarator is matched to the first one by identity. A `block` under a [blockOwners] type is
     * only a code block and elsewhere also a block statement. A local declaration directly in a
     * `for` header gets no declaration statement.
     */
    override fun map(node: TsNode, text: String): List<IElementType>? = when (node.type) {
        "package_declaration" -> listOf(JavaElementType.BASIC_PACKAGE_STATEMENT)
        "import_list" -> listOf(JavaElementType.BASIC_IMPORT_LIST)
        "class_declaration", "interface_declaration", "enum_declaration", "record_declaration",
        "annotation_type_declaration" -> listOf(JavaElementType.CLASS)
        "class_body" -> if (node.parentType == "object_creation_expression") listOf(JavaElementType.BASIC_ANONYMOUS_CLASS) else emptyList()
        "interface_body", "enum_body", "enum_body_declarations", "annotation_type_body",
        "finally_clause", "switch_block_statement_group" -> emptyList()
        // In `int a, b;` each declarator after the first is a field of its own, inside the first one's node.
        "variable_declarator" ->
            if (node.parentType in fieldTypes && node.parent!!.children.first { it.type == node.type } !== node) listOf(JavaElementType.FIELD)
            else emptyList()
        in fieldTypes -> listOf(JavaElementType.FIELD)
        "method_declaration", "constructor_declaration", "compact_constructor_declaration",
        "annotation_type_element_declaration" -> listOf(JavaElementType.METHOD)
        "modifiers" -> listOf(JavaElementType.BASIC_MODIFIER_LIST)
        "formal_parameter", "spread_parameter", "catch_formal_parameter", "receiver_parameter",
        "foreach_parameter" -> listOf(JavaElementType.BASIC_PARAMETER)
        "local_variable_declaration" ->
            if (node.parentType == "for_statement") listOf(JavaElementType.BASIC_LOCAL_VARIABLE)
            else listOf(JavaElementType.DECLARATION_STATEMENT, JavaElementType.BASIC_LOCAL_VARIABLE)
        "resource" -> if (node.children.any { it.field == "name" }) listOf(JavaElementType.BASIC_LOCAL_VARIABLE) else null
        "block" ->
            if (node.parentType in blockOwners) listOf(JavaElementType.BASIC_CODE_BLOCK)
            else listOf(JavaElementType.BLOCK_STATEMENT, JavaElementType.BASIC_CODE_BLOCK)
        "constructor_body", "switch_block" -> listOf(JavaElementType.BASIC_CODE_BLOCK)
        "if_statement" -> listOf(JavaElementType.IF_STATEMENT)
        "for_statement" -> listOf(JavaElementType.BASIC_FOR_STATEMENT)
        "enhanced_for_statement" -> listOf(JavaElementType.FOREACH_STATEMENT)
        "while_statement" -> listOf(JavaElementType.WHILE_STATEMENT)
        "do_statement" -> listOf(JavaElementType.DO_WHILE_STATEMENT)
        "try_statement", "try_with_resources_statement" -> listOf(JavaElementType.TRY_STATEMENT)
        "catch_clause" -> listOf(JavaElementType.BASIC_CATCH_SECTION)
        "switch_expression" ->
            listOf(if (node.parentType in statementOwners) JavaElementType.SWITCH_STATEMENT else JavaElementType.SWITCH_EXPRESSION)
        "switch_rule" -> listOf(JavaElementType.BASIC_SWITCH_LABELED_RULE)
        "switch_label_statement" -> listOf(JavaElementType.SWITCH_LABEL_STATEMENT)
        "synchronized_statement" -> listOf(JavaElementType.SYNCHRONIZED_STATEMENT)
        "lambda_expression" -> listOf(JavaElementType.LAMBDA_EXPRESSION)
        "argument_list" -> listOf(JavaElementType.BASIC_EXPRESSION_LIST)
        "expression_statement", "explicit_constructor_invocation" -> listOf(JavaElementType.EXPRESSION_STATEMENT)
        "return_statement" -> listOf(JavaElementType.RETURN_STATEMENT)
        "throw_statement" -> listOf(JavaElementType.THROW_STATEMENT)
        "break_statement" -> listOf(JavaElementType.BREAK_STATEMENT)
        "continue_statement" -> listOf(JavaElementType.CONTINUE_STATEMENT)
        "yield_statement" -> listOf(JavaElementType.YIELD_STATEMENT)
        "assert_statement" -> listOf(JavaElementType.ASSERT_STATEMENT)
        "labeled_statement" -> listOf(JavaElementType.LABELED_STATEMENT)
        "identifier", "type_identifier" -> when {
            // Names of declarations, found by the `name` field under a [nameOwners] parent, stay
            // bare identifiers.
            node.field == "name" && node.parentType in nameOwners -> listOf(JavaTokenType.IDENTIFIER)
            // `&&` binds tighter than `||`, so this matches inferred parameters or an untyped
            // single lambda parameter, and each becomes a parameter holding its identifier. Any
            // other identifier is a reference, e.g. `String` in `String s` or `x` in `x + 1`.
            node.parentType == "inferred_parameters" || node.field == "parameters" && node.parentType == "lambda_expression" ->
                listOf(JavaElementType.BASIC_PARAMETER, JavaTokenType.IDENTIFIER)
            else -> listOf(token("REFERENCE"), JavaTokenType.IDENTIFIER)
        }
        "string_literal" ->
            listOf(if (text.startsWith("\"\"\"", node.start)) JavaTokenType.TEXT_BLOCK_LITERAL else JavaTokenType.STRING_LITERAL)
        "line_comment" -> listOf(JavaTokenType.END_OF_LINE_COMMENT)
        "block_comment" ->
            if (text.startsWith("/**", node.start) && node.end - node.start > 4) listOf(JavaDocElementType.DOC_COMMENT, JavaDocElementType.DOC_COMMENT_TEXT)
            else listOf(JavaTokenType.C_STYLE_COMMENT)
        "{" -> listOf(JavaTokenType.LBRACE)
        "}" -> listOf(JavaTokenType.RBRACE)
        "else" -> listOf(JavaTokenType.ELSE_KEYWORD)
        "finally" -> listOf(JavaTokenType.FINALLY_KEYWORD)
        "private" -> listOf(JavaTokenType.PRIVATE_KEYWORD)
        else -> null
    }

    /**
     * A string literal is a leaf, so its fragments and escapes are not mapped; `map` tells a text
     * block from a plain string by its triple-quote start.
     */
    override fun isLeaf(node: TsNode): Boolean = node.type == "string_literal" || super.isLeaf(node)

    private companion object {
        val java by lazy { TreeSitterJava() }
        // Parent types under which a declaration is a FIELD, and so is each declarator after the
        // first.
        val fieldTypes = setOf("field_declaration", "constant_declaration")
        // Parents whose `block` child is their own body: the braces of a method stay only a code
        // block, while those after an `if` also become a block statement.
        val blockOwners = setOf(
            "method_declaration", "constructor_declaration", "compact_constructor_declaration", "lambda_expression",
            "try_statement", "try_with_resources_statement", "catch_clause", "finally_clause", "synchronized_statement",
            "static_initializer",
        )
        // A `switch_expression` directly under one of these is used as a statement, e.g. inside a
        // method block; under a declarator or assignment it stays an expression.
        val statementOwners = setOf(
            "block", "constructor_body", "switch_block_statement_group", "labeled_statement", "if_statement",
            "for_statement", "enhanced_for_statement", "while_statement", "do_statement",
        )
        // Types whose `name`-field identifier is the declared name rather than a reference.
        val nameOwners = setOf(
            "class_declaration", "interface_declaration", "enum_declaration", "record_declaration",
            "annotation_type_declaration", "method_declaration", "constructor_declaration", "compact_constructor_declaration",
            "annotation_type_element_declaration", "variable_declarator", "formal_parameter", "catch_formal_parameter",
            "resource", "foreach_parameter", "enum_constant",
        )
    }
}
