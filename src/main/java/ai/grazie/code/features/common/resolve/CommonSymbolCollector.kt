/*
 * Finds symbol definitions in one source file. isApplicable accepts a file only when the language
 * provider reports this collector's language. collectSymbols reads the file on the IO dispatcher
 * and parses it with the subclass parser. It then walks the tree, passing nodeFilter so that
 * ignoredTypes are filtered. For each node of a matched type, its first identifier child yields a
 * name and offset. Subclasses supply the language, parser, identifier type and both token sets.
 */
package ai.grazie.code.features.common.resolve

import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import ai.grazie.code.insight.model.SymbolCollector
import ai.grazie.code.insight.model.SymbolDefinition
import ai.grazie.code.insight.psi.findFirstChild
import ai.grazie.code.insight.psi.getText
import ai.grazie.code.insight.psi.visitDescendants

import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.lang.parsing.builder.parse

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class CommonSymbolCollector(
    private val languageProvider: LanguageProvider<File> = JVMLanguageProvider,
) : SymbolCollector<File> {
    abstract val language: Language
    abstract val parser: FleetPsiParser
    abstract val identifierType: IElementType
    abstract val ignoredTypes: TokenSet
    abstract val matchedTypes: TokenSet

    override suspend fun isApplicable(path: File): Boolean {
        val language = languageProvider.language(path)

        return language == this.language
    }

    override suspend fun collectSymbols(path: File): List<SymbolDefinition> {
        val text =
            withContext(Dispatchers.IO) {
                path.readText()
            }
        val result = mutableListOf<SymbolDefinition>()
        // Parsing and the tree walk run on the caller's dispatcher; only the file read is moved to
        // IO.
        parse(parser, text)
            .visitDescendants(
                filterNode = ::nodeFilter,
            ) { node ->
                if (node.elementType in matchedTypes) {
                    // A matched node with no identifier child adds nothing, and the name is cut
                    // from the whole file text.
                    node.findFirstChild(identifierType)?.let { nameIdentifier ->
                        result +=
                            SymbolDefinition(
                                name = nameIdentifier.getText(text),
                                offset = nameIdentifier.startOffset,
                            )
                    }
                }
            }

        return result
    }

    /**
     * Open so a subclass can add its own conditions; by default it rejects only types in
     * ignoredTypes.
     */
    protected open fun nodeFilter(node: Node): Boolean {
        return node.elementType !in ignoredTypes
    }
}
