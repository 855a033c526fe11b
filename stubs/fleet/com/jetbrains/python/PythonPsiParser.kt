// Stand-in for the host Python support's parser: tree-sitter-python mapped onto PyElementTypes and PyTokenTypes.
package fleet.com.jetbrains.python

import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.lang.treesitter.TreeSitterPsiParser
import fleet.com.jetbrains.lang.treesitter.TsNode
import org.treesitter.TSLanguage
import org.treesitter.TreeSitterPython

/**
 * The tree comes from tree-sitter-python, and map gives Python types only to declarations,
 * parameters, assignments, imports, names and a few tokens. Calls, operators, literals and most
 * statements get none of the expression or statement node types that the Python plugin's own
 * parser builds for them.
 */
class PythonPsiParser : TreeSitterPsiParser() {
    override val language: TSLanguage get() = python
    override val commentTypes = setOf("comment")

    /** The nodes whose line ends are statement breaks; inside brackets a line end is whitespace. */
    private val statementOwners = setOf(
        TokenType.DUMMY_HOLDER, PyElementTypes.STATEMENT_LIST, PyElementTypes.CLASS_DECLARATION,
        PyElementTypes.FUNCTION_DECLARATION, PyElementTypes.DECORATOR_LIST,
    ) + compoundStatements.map(::token)

    override fun restructure(node: TsNode) {
        // The decorators, with the line ends after them, lead the declaration they decorate.
        if (node.type == "decorated_definition" && node.children.size > 1) {
            val decorators = node.group(0, node.children.size - 2, "decorator_list")
            val definition = node.children.last()
            node.children.remove(decorators)
            decorators.parent = definition
            decorators.end = definition.start
            definition.children.add(0, decorators)
            definition.start = decorators.start
        }
    }

    override fun map(node: TsNode, text: String): List<IElementType>? = when (node.type) {
        "class_definition" -> listOf(PyElementTypes.CLASS_DECLARATION)
        "function_definition" -> listOf(PyElementTypes.FUNCTION_DECLARATION)
        "decorator_list" -> listOf(PyElementTypes.DECORATOR_LIST)
        "decorated_definition", "relative_import", "import_prefix", "as_pattern_target" -> emptyList()
        "block" -> listOf(PyElementTypes.STATEMENT_LIST)
        "default_parameter", "typed_parameter", "typed_default_parameter" -> listOf(PyElementTypes.NAMED_PARAMETER)
        "list_splat_pattern", "dictionary_splat_pattern" ->
            if (node.parentType in parameterLists) listOf(PyElementTypes.NAMED_PARAMETER) else null
        "expression_statement" -> if (node.children.singleOrNull()?.type == "assignment") emptyList() else null
        "assignment" -> when {
            node.parentType == "assignment" -> emptyList()
            node.children.any { it.field == "right" } -> listOf(PyElementTypes.ASSIGNMENT_STATEMENT)
            else -> listOf(PyElementTypes.TYPE_DECLARATION_STATEMENT)
        }
        "named_expression" -> listOf(PyElementTypes.ASSIGNMENT_EXPRESSION)
        "attribute" -> listOf(if (isTarget(node)) PyElementTypes.TARGET_EXPRESSION else PyElementTypes.REFERENCE_EXPRESSION)
        "identifier" -> identifier(node)
        "import_statement" -> listOf(PyElementTypes.IMPORT_STATEMENT)
        "import_from_statement", "future_import_statement" -> listOf(PyElementTypes.FROM_IMPORT_STATEMENT)
        "__future__" -> listOf(PyElementTypes.REFERENCE_EXPRESSION, PyTokenTypes.IDENTIFIER)
        "aliased_import" -> listOf(PyElementTypes.IMPORT_ELEMENT)
        "wildcard_import" -> listOf(PyElementTypes.STAR_IMPORT_ELEMENT)
        "dotted_name" ->
            if (node.field == "name" && node.parentType != "aliased_import") listOf(PyElementTypes.IMPORT_ELEMENT, PyElementTypes.REFERENCE_EXPRESSION)
            else listOf(PyElementTypes.REFERENCE_EXPRESSION)
        "import" -> listOf(PyTokenTypes.IMPORT_KEYWORD)
        "." -> listOf(PyTokenTypes.DOT)
        ":" -> listOf(PyTokenTypes.COLON)
        "comment" -> listOf(PyTokenTypes.END_OF_LINE_COMMENT)
        else -> null
    }

    private fun identifier(node: TsNode): List<IElementType> {
        val parent = node.parentType
        return when {
            parent in parameterLists -> listOf(PyElementTypes.NAMED_PARAMETER, PyTokenTypes.IDENTIFIER)
            isTarget(node) || node.field == "alias" && parent == "aliased_import" -> listOf(PyElementTypes.TARGET_EXPRESSION, PyTokenTypes.IDENTIFIER)
            node.field == "name" && parent in nameOwners || node.field == null && parent == "typed_parameter" ||
                parent == "dotted_name" || node.field == "attribute" && parent == "attribute" ||
                parent in setOf("list_splat_pattern", "dictionary_splat_pattern") && node.parent?.parentType in parameterLists + "typed_parameter" ->
                listOf(PyTokenTypes.IDENTIFIER)
            else -> listOf(PyElementTypes.REFERENCE_EXPRESSION, PyTokenTypes.IDENTIFIER)
        }
    }

    /** Whether [node] is bound by an assignment, a for clause or an `as`. */
    private fun isTarget(node: TsNode): Boolean {
        val parent = node.parent ?: return false
        return node.field == "left" && parent.type in setOf("assignment", "for_statement", "for_in_clause") ||
            parent.type == "as_pattern_target" ||
            parent.type in setOf("pattern_list", "tuple_pattern", "list_pattern", "list_splat_pattern") && isTarget(parent)
    }

    /** A line end under a statement owner is a STATEMENT_BREAK. */
    override fun whitespace(parent: Node, text: String, start: Int, end: Int, out: MutableList<Leaf>) {
        val lineEnd = text.indexOf('\n', start)
        if (parent.elementType !in statementOwners || lineEnd !in start until end) return super.whitespace(parent, text, start, end, out)
        if (lineEnd > start) out += Leaf(TokenType.WHITE_SPACE, start, lineEnd)
        out += Leaf(PyTokenTypes.STATEMENT_BREAK, lineEnd, lineEnd + 1)
        if (lineEnd + 1 < end) out += Leaf(TokenType.WHITE_SPACE, lineEnd + 1, end)
    }

    private companion object {
        val python by lazy { TreeSitterPython() }
        val parameterLists = setOf("parameters", "lambda_parameters")
        val nameOwners = setOf("function_definition", "class_definition", "default_parameter", "typed_default_parameter", "named_expression")
        val compoundStatements = listOf(
            "if_statement", "elif_clause", "else_clause", "for_statement", "while_statement", "try_statement",
            "except_clause", "finally_clause", "with_statement", "match_statement", "case_clause",
        )
    }
}
