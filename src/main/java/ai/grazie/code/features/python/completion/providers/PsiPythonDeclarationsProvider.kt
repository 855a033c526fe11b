/*
 * Builds a condensed outline of a Python file's declarations to use as completion context.
 * collectDeclarations parses the whole document text once, then passes each top-level node to
 * getDeclarationFor, which picks a handler by element type and the option flags. The class handler
 * calls back into getDeclarationFor for every statement in the class body, so nested classes,
 * methods and fields become that class's body. The function handler gives a body only to
 * `__init__` and `__new__`, holding their attribute assignments. Each snippet is cut from the
 * original text by node offsets in subtreeToString, so its source formatting is kept.
 */
package ai.grazie.code.features.python.completion.providers

import ai.grazie.code.features.python.completion.context.providers.PythonDeclarationsProvider
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.getCurrentLineBeginning
import ai.grazie.code.insight.psi.descendants
import ai.grazie.code.insight.psi.getText

import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.lang.parsing.builder.parse
import fleet.com.jetbrains.python.PyElementTypes
import fleet.com.jetbrains.python.PyTokenTypes
import fleet.com.jetbrains.python.PythonPsiParser

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.mapNotNull

internal class PsiPythonDeclarationsProvider<Path, Document>(
    private val documentProvider: DocumentProvider<Path, Document>,
) : PythonDeclarationsProvider<Path> {
    override suspend fun collectDeclarations(file: Path, options: PythonDeclarationsProvider.DeclarationOptions): Flow<PythonDeclarationsProvider.Declaration> {
        // A path with no document yields an empty flow instead of failing.
        val document = documentProvider.document(file) ?: return emptyFlow()
        val text = documentProvider.text(document).toString()
        val tree = PythonPsiParser().parse(text)
        // Only direct children of the parsed tree are visited here; deeper declarations are
        // reached only through class bodies and constructors.
        return tree.children.asFlow().mapNotNull {
            getDeclarationFor(text, it, options)
        }
    }

    /**
     * Returns null for unhandled element types or when the matching option flag is off. Type
     * declaration statements share the variables flag with assignments.
     */
    internal suspend fun getDeclarationFor(text: String, node: Node, options: PythonDeclarationsProvider.DeclarationOptions): PythonDeclarationsProvider.Declaration? {
        return when {
            node.elementType == PyElementTypes.CLASS_DECLARATION -> if (options.classes) getDeclarationForClass(text, node, options) else null
            node.elementType == PyElementTypes.FUNCTION_DECLARATION -> if (options.functions) getDeclarationForFunction(text, node) else null
            node.elementType == PyElementTypes.ASSIGNMENT_STATEMENT -> if (options.variables) getDeclarationForAssignment(text, node) else null
            node.elementType == PyElementTypes.TYPE_DECLARATION_STATEMENT -> if (options.variables) getDeclarationForTypeDeclaration(text, node) else null
            node.elementType in PyElementTypes.IMPORT_STATEMENTS -> if (options.imports) getDeclarationForImport(text, node) else null
            else -> null
        }
    }

    private suspend fun getDeclarationForClass(text: String, node: Node, options: PythonDeclarationsProvider.DeclarationOptions): PythonDeclarationsProvider.Declaration? {
        require(node.elementType == PyElementTypes.CLASS_DECLARATION)
        // The signature is every child before the first statement break; a class with no such
        // children or no statement list produces nothing.
        val signature = node.childrenUntilStatementBreak() ?: return null
        val statements = node.children.find { it.elementType == PyElementTypes.STATEMENT_LIST } ?: return null
        // Recursing with the same options applies the same flags to members; statements of
        // unhandled kinds are dropped by mapNotNull.
        val body = statements.children.mapNotNull { getDeclarationFor(text, it, options) }
        return signatureAndBodyToDeclaration(text, PythonDeclarationsProvider.DeclarationType.CLASS, signature, body)
    }

    private fun getDeclarationForFunction(text: String, node: Node): PythonDeclarationsProvider.Declaration? {
        require(node.elementType == PyElementTypes.FUNCTION_DECLARATION)
        val signature = node.childrenUntilStatementBreak() ?: return null
        val identifier = node.children.find { it.elementType == PyTokenTypes.IDENTIFIER } ?: return null
        // Only constructors contribute attribute assignments to the body, via their first parameter
        val firstSelfParameter = when (identifier.getText(text)) {
            "__init__" -> "self"
            "__new__" -> "cls"
            else -> null
        }
        // Every other function gets a null body, which makes signatureAndBodyToDeclaration trim
        // its trailing colon.
        val body = if (firstSelfParameter != null) node.children.find { it.elementType == PyElementTypes.STATEMENT_LIST }?.let { collectAttributeAssignmentsTo(text, firstSelfParameter, it) } else null
        return signatureAndBodyToDeclaration(text, PythonDeclarationsProvider.DeclarationType.FUNCTION, signature, body)
    }

    /**
     * signature.last() relies on a non-empty list, which childrenUntilStatementBreak guarantees.
     * With no body, the colon is cut, so `def f(x):` becomes `def f(x)`; with a body the colon
     * stays, since members follow.
     */
    private fun signatureAndBodyToDeclaration(text: String, type: PythonDeclarationsProvider.DeclarationType, signature: List<Node>, body: List<PythonDeclarationsProvider.Declaration>?): PythonDeclarationsProvider.Declaration? {
        return if (body.isNullOrEmpty()) {
            val signatureNoColon = if (signature.last().elementType == PyTokenTypes.COLON) signature.dropLast(n = 1) else signature
            subtreeToString(text, signatureNoColon, startAtLineBeginning = true)?.let { PythonDeclarationsProvider.Declaration(type, it) }
        } else {
            subtreeToString(text, signature, startAtLineBeginning = true)?.let { PythonDeclarationsProvider.Declaration(type, it, body) }
        }
    }

    private fun getDeclarationForAssignment(text: String, node: Node): PythonDeclarationsProvider.Declaration? {
        require(node.elementType == PyElementTypes.ASSIGNMENT_STATEMENT)
        // If the statement has no children before its break, the list is null, subtreeToString
        // returns null and no declaration is made.
        return subtreeToString(text, node.childrenUntilStatementBreak(), startAtLineBeginning = true)?.let { PythonDeclarationsProvider.Declaration(PythonDeclarationsProvider.DeclarationType.VARIABLE, it) }
    }

    private fun getDeclarationForTypeDeclaration(text: String, node: Node): PythonDeclarationsProvider.Declaration? {
        require(node.elementType == PyElementTypes.TYPE_DECLARATION_STATEMENT)
        return subtreeToString(text, node.childrenUntilStatementBreak(), startAtLineBeginning = true)?.let { PythonDeclarationsProvider.Declaration(PythonDeclarationsProvider.DeclarationType.VARIABLE, it) }
    }

    private fun getDeclarationForImport(text: String, node: Node): PythonDeclarationsProvider.Declaration? {
        require(node.elementType in PyElementTypes.IMPORT_STATEMENTS)
        return subtreeToString(text, node.childrenUntilStatementBreak(), startAtLineBeginning = true)?.let { PythonDeclarationsProvider.Declaration(PythonDeclarationsProvider.DeclarationType.IMPORT, it) }
    }

    private fun collectAttributeAssignmentsTo(text: String, qualifier: String, node: Node): List<PythonDeclarationsProvider.Declaration> {
        require(node.elementType == PyElementTypes.STATEMENT_LIST)
        // The whole statement list is searched through descendants(), not just its direct
        // statements.
        return node.descendants()
            .filter { it.elementType == PyElementTypes.ASSIGNMENT_STATEMENT }
            .filter { isAttributeAssignmentTo(text, qualifier, it) }
            .mapNotNull { getDeclarationForAssignment(text, it) }
            .toList()
    }

    private fun isAttributeAssignmentTo(text: String, qualifier: String, node: Node): Boolean {
        require(node.elementType == PyElementTypes.ASSIGNMENT_STATEMENT)
        // An assignment matches when any target expression's children, from the first through the
        // last reference expression, span text equal to the qualifier. A target with no reference
        // child yields an empty list, so its text is null and never matches.
        return node.descendants().filter { it.elementType == PyElementTypes.TARGET_EXPRESSION }
            .any {
                val target = it.children
                val lastReferenceIndex = target.indexOfLast { it.elementType == PyElementTypes.REFERENCE_EXPRESSION }
                val targetIdentifiers = if (lastReferenceIndex >= 0) target.take(lastReferenceIndex + 1) else emptyList()
                // startAtLineBeginning is false so the compared text is exactly the target prefix,
                // without indentation.
                val targetIdentifier = subtreeToString(text, targetIdentifiers, startAtLineBeginning = false)
                targetIdentifier == qualifier
            }
    }

    private fun Node.childrenUntilStatementBreak(): List<Node>? {
        // An empty prefix is turned into null, so callers can bail out with one elvis check.
        return children.takeWhile { it.elementType != PyTokenTypes.STATEMENT_BREAK }.takeIf { it.isNotEmpty() }
    }

    private fun subtreeToString(text: String, nodes: List<Node>?, startAtLineBeginning: Boolean): String? {
        if (nodes.isNullOrEmpty()) return null
        val beginningOffset = nodes.first().startOffset
        // Going back to the line start keeps the indentation of nested members, which preserves
        // the outline's structure.
        val fromOffset = if (startAtLineBeginning) text.getCurrentLineBeginning(beginningOffset) else beginningOffset
        val toOffset = nodes.last().endOffset
        // until leaves out toOffset, so a start of 4 and an end of 10 take characters 4 through 9.
        val offsets = fromOffset until toOffset
        // When the end does not pass the start, null is returned instead of an empty string.
        if (offsets.isEmpty()) return null
        return text.substring(offsets)
    }
}
