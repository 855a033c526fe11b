/*
 * Configures the shared local resolver for Python by supplying the Python parser, the identifier
 * token, the node kinds that open a scope and the node kinds accepted as definitions, all consumed
 * by CommonLocalResolveProvider. The one behavioural override widens scopeFilter so that a
 * reference written as `self.something` can also see what `__init__` declares.
 */
package ai.grazie.code.features.python.resolve

import ai.grazie.code.features.common.resolve.CommonLocalResolveProvider
import ai.grazie.code.features.common.resolve.plus
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.insight.psi.findFirstChild
import ai.grazie.code.insight.psi.getText
import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.python.PyElementTypes
import fleet.com.jetbrains.python.PyTokenTypes
import fleet.com.jetbrains.python.PythonPsiParser

class PythonLocalResolveProvider<Path, Document>(
    languageProvider: LanguageProvider<Path>,
    documentProvider: DocumentProvider<Path, Document>,
) : CommonLocalResolveProvider<Path, Document>(languageProvider, documentProvider) {

    override val language: Language = Language.Python
    override val parser: FleetPsiParser = PythonPsiParser()

    override val identifierType: IElementType = PyTokenTypes.IDENTIFIER
    /**
     * Function and class declarations, the dummy holder and every Python statement list each open
     * a scope. The imported `plus` merges the statement-list set into the three listed types.
     */
    override val scopeDefinitionElementTypes: TokenSet = setOf(
        PyElementTypes.FUNCTION_DECLARATION,
        PyElementTypes.CLASS_DECLARATION,
        TokenType.DUMMY_HOLDER,
    ) + PyElementTypes.STATEMENT_LISTS
    /**
     * These node kinds are the candidate definitions: parameters, class and function declarations,
     * assignment targets and assignment expressions.
     */
    override val matchNodeTypes: TokenSet = TokenSet.create(
        PyElementTypes.NAMED_PARAMETER,
        PyElementTypes.CLASS_DECLARATION,
        PyElementTypes.FUNCTION_DECLARATION,
        PyElementTypes.TARGET_EXPRESSION,
        PyElementTypes.ASSIGNMENT_EXPRESSION,
    )

    // Attributes assigned via `self.` inside `__init__` (its declaration and its body's statement
    // list) are also visible to `self.` references
    override fun scopeFilter(node: Node, currentScope: Node, context: NodeFilterContext): Boolean =
        super.scopeFilter(node, currentScope, context) ||
        referenceToSelf(context.identifierUnderCaret, context.documentText) &&
        (isInitMethod(node, context.documentText) || node.parent?.let { isInitMethod(it, context.documentText) } == true)

    /**
     * True only when the caret identifier's direct parent is a reference expression whose source
     * text begins with `self.`. A null parent, or a parent of any other type, falls through the
     * safe-call chain to false. For `self.x` the parent text is `self.x`, so the check passes. For
     * a bare `self` the text lacks the dot, so it fails.
     */
    private fun referenceToSelf(identifier: Node, documentText: String): Boolean =
        identifier.parent.takeIf { it?.elementType == PyElementTypes.REFERENCE_EXPRESSION }
            ?.let { refExprNode -> refExprNode.getText(documentText) }
            ?.startsWith("self.") == true

    /**
     * Requires a function declaration whose first identifier child reads exactly `__init__`. A
     * method declared as `def init(self)` fails, and so does any class node.
     */
    private fun isInitMethod(node: Node, documentText: String): Boolean =
        node.elementType == PyElementTypes.FUNCTION_DECLARATION &&
                node.findFirstChild(PyTokenTypes.IDENTIFIER)?.getText(documentText) == "__init__"
}
