/*
 * Resolves the identifier under the caret to a local definition by parsing the whole document text
 * and walking outward through the enclosing scope nodes. In each scope it visits descendants
 * allowed by scopeFilter and keeps those whose type is in matchNodeTypes. It returns the start of
 * the first direct identifier child whose text equals the caret identifier's text. Subclasses
 * supply the language, parser and element-type sets.
 */
package ai.grazie.code.features.common.resolve

import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.insight.model.LocalResolveProvider
import ai.grazie.code.insight.model.SourcePosition
import ai.grazie.code.insight.psi.ancestors
import ai.grazie.code.insight.psi.descendants
import ai.grazie.code.insight.psi.findChildren
import ai.grazie.code.insight.psi.getText
import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.lang.parsing.builder.parse
import kotlinx.coroutines.runBlocking

/**
 * Uses hints on [identifierType] position and [scopeDefinitionElementTypes] to find a scope where the [identifierType]
 * under caret may be defined. Uses [scopeFilter] and [notSiblingScope] to prune scopes by identifier definition.
 * Then simply searches for the first identifier with the same text in the scope.
 */
abstract class CommonLocalResolveProvider<Path, Document>(
    private val languageProvider: LanguageProvider<Path>,
    private val documentProvider: DocumentProvider<Path, Document>,
) : LocalResolveProvider<Path> {
    abstract val language: Language
    abstract val parser: FleetPsiParser
    abstract val identifierType: IElementType
    abstract val scopeDefinitionElementTypes: TokenSet
    abstract val matchNodeTypes: TokenSet // Which nodes should be matched with the identifier under caret

    /**
     * Handed to scopeFilter overrides so they can inspect the caret identifier and read node text
     * from documentText.
     */
    data class NodeFilterContext(val identifierUnderCaret: Node, val documentText: String)

    /**
     * Blocks the calling thread on the suspend language lookup, and is true only when the path's
     * language equals language.
     */
    override fun isApplicable(path: Path): Boolean = runBlocking { languageProvider.language(path) == language }

    override suspend fun resolve(path: Path, caretOffset: Long): List<SourcePosition<Path>> {
        val document = documentProvider.document(path) ?: return emptyList()
        val documentText = documentProvider.text(document).toString()
        // Both range ends are inclusive, so a caret just after an identifier's last character
        // still selects it; the first match in descendant order wins.
        val node = parse(parser, documentText).descendants()
            .firstOrNull { caretOffset in it.startOffset..it.endOffset && isIdentifier(it) }
            ?: return emptyList()
        val caretIdentifierName = node.getText(documentText)
        val nodeFilterContext = NodeFilterContext(node, documentText)

        // If the identifier has no scope ancestor, the sequence below is empty and an empty list
        // is returned.
        val currentScope = node.ancestors().firstOrNull { getDefinesScope(it) }
        // Scopes are tried innermost first, so a block inside a function is searched before the
        // function itself; the first scope with a match ends the search and yields one position.
        return generateSequence(currentScope) { scope ->
            scope.ancestors().firstOrNull { getDefinesScope(it) }
        }.firstNotNullOfOrNull { scope ->
            scope
                .descendants { currentScopeDescendant -> scopeFilter(currentScopeDescendant, scope, nodeFilterContext) }
                .filter { scopeNode -> matchNodeTypes.contains(scopeNode.elementType) }
                .firstNotNullOfOrNull { definitionCandidate ->
                    definitionCandidate
                        .nameIdentifiers()
                        .firstOrNull { identifier -> identifier.getText(documentText) == caretIdentifierName }
                }
        }?.let { identifier -> listOf(SourcePosition(path, identifier.startOffset)) } ?: emptyList()
    }

    /**
     * Decides whether [node] is visited while searching [currentScope] for a definition;
     * by default nested scopes are skipped.
     */
    protected open fun scopeFilter(node: Node, currentScope: Node, context: NodeFilterContext): Boolean = notSiblingScope(node, currentScope)

    /**
     * True for currentScope itself, so its own contents are searched, but false for any other node
     * that opens a scope.
     */
    protected open fun notSiblingScope(node: Node, currentScope: Node): Boolean = node == currentScope || !getDefinesScope(node)

    private fun isIdentifier(node: Node): Boolean = node.elementType == identifierType

    private fun getDefinesScope(node: Node): Boolean = node.elementType in scopeDefinitionElementTypes

    /**
     * Only direct children are checked, so identifiers nested deeper inside a candidate are
     * ignored.
     */
    private fun Node.nameIdentifiers(): List<Node> = findChildren { isIdentifier(it) }
}
