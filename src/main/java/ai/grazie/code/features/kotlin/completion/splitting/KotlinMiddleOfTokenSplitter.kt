/*
 * Collects cut points that fall strictly inside tokens of Kotlin source text, as one sub-splitter
 * fed node by node. processNode remembers the first root node it sees and sends each leaf's range,
 * or each word range inside a comment, to processRange. processRange walks the interior offsets of
 * a range. processOffset keeps only those offsets with non-whitespace on both sides and appends
 * every cut that allAvailableCuts yields for them. String templates add no cuts, and the root must
 * arrive before any leaf or comment is processed.
 */
package ai.grazie.code.features.kotlin.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.insight.psi.getText
import ai.grazie.code.insight.psi.isInheritorOfAny
import ai.grazie.code.insight.psi.isRoot
import ai.grazie.nlp.tokenizer.word.StandardWordTokenizer
import ai.grazie.text.TextRange

import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens

import kotlin.random.Random

internal class KotlinMiddleOfTokenSplitter(
    text: String,
    random: Random,
    fastForwardNewlines: Boolean,
    endStrategy: SplittingEndStrategy = SplittingEndStrategy.All
): KotlinSubSplitter(text, random, fastForwardNewlines, endStrategy) {
    /**
     * Set from the first root node only. processOffset reads it, so it must be set before any
     * offset is handled.
     */
    private lateinit var root: Node
    private val comments = KtTokens.COMMENTS
    private val strings = TokenSet.create(KtNodeTypes.STRING_TEMPLATE)
    /**
     * Nodes that isInheritorOfAny matches against this set are not split as leaves. Comment text
     * is reached only through word tokenization.
     */
    private val nodesToSkip = TokenSet.orSet(comments, strings)
    override val cutPoints: MutableList<CutPoint> = mutableListOf()

    override fun processNode(node: Node) {
        if (!::root.isInitialized && node.isRoot())
            root = node
        if(node.elementType in comments)
        {
            processComment(node)
            return
        }
        // A string template returns here and its node adds no cuts.
        if(node.elementType in strings)
            return
        if(node.children.isEmpty() && !node.isInheritorOfAny(nodesToSkip))
            processRange(TextRange(node.startOffset, node.endOffset))
    }

    private fun processRange(textRange: TextRange) {
        // A range shorter than 2 has no interior offset. For a range from 10 to 14, the offsets
        // tried are 11, 12 and 13, never the edges.
        if(textRange.length < 2)
            return
        ((textRange.start + 1) until textRange.endExclusive).forEach(::processOffset)
    }

    private fun processOffset(offset: Int) {
        if(!betweenNonWhiteSpaces(offset))
            return
        allAvailableCuts(root, SplittingStrategy.MiddleOfToken, offset).forEach(cutPoints::add)
    }

    private fun processComment(node: Node) {
        // Any other element type throws IllegalArgumentException.
        require(node.elementType in listOf(KtTokens.EOL_COMMENT, KtTokens.BLOCK_COMMENT, KtTokens.SHEBANG_COMMENT, KtTokens.DOC_COMMENT))
        val content = node.getText(text)
        // Token intervals are relative to the comment text, so they are shifted by the node start.
        // A word at 3 with length 5, in a comment starting at 100, becomes 103 to 108.
        StandardWordTokenizer.tokenize(content).forEach {
            processRange(
                TextRange(
                    node.startOffset + it.interval.start,
                    node.startOffset + it.interval.start + it.interval.length
                )
            )
        }
    }

    /**
     * True only when both neighbours exist and neither is whitespace, so offset 0 and offset
     * text.length never qualify.
     */
    private fun betweenNonWhiteSpaces(offset: Int) =
        offset in 1..text.length - 1 && !text[offset - 1].isWhitespace() && !text[offset].isWhitespace()
}
