/*
 * Collects cut points strictly inside Java tokens, at each offset between two adjacent
 * non-whitespace characters of a code leaf or of a comment word. processNode receives nodes in
 * tree order and remembers the first root for allAvailableCuts. It splits comments into words and
 * skips string and text-block literals entirely. Every leaf or word range is expanded into its
 * interior offsets, and each offset is kept only when betweenNonWhiteSpaces holds.
 */
package ai.grazie.code.features.java.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.insight.psi.getText
import ai.grazie.code.insight.psi.isInheritorOfAny
import ai.grazie.code.insight.psi.isRoot
import ai.grazie.nlp.tokenizer.word.StandardWordTokenizer
import ai.grazie.text.TextRange

import fleet.com.intellij.psi.impl.source.BasicJavaDocElementType.DOC_COMMENT
import fleet.com.intellij.psi.java.JavaTokenType.C_STYLE_COMMENT
import fleet.com.intellij.psi.java.JavaTokenType.END_OF_LINE_COMMENT
import fleet.com.intellij.psi.java.JavaTokenType.STRING_LITERAL
import fleet.com.intellij.psi.java.JavaTokenType.TEXT_BLOCK_LITERAL
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node

import kotlin.random.Random

class JavaMiddleOfTokenSplitter(
    text: String,
    random: Random,
    fastForwardNewlines: Boolean,
    emptyMiddleFraction: Int = 5,
    endStrategy: SplittingEndStrategy = SplittingEndStrategy.All,
) : JavaSubSplitter(text, random, fastForwardNewlines, emptyMiddleFraction, endStrategy) {
    private lateinit var root: Node
    private val comments = TokenSet.create(DOC_COMMENT, END_OF_LINE_COMMENT, C_STYLE_COMMENT)
    private val strings = TokenSet.create(STRING_LITERAL, TEXT_BLOCK_LITERAL)
    private val nodesToSkip = TokenSet.orSet(comments, strings)

    override val cutPoints = mutableListOf<CutPoint>()

    override fun processNode(node: Node) {
        if (!::root.isInitialized && isRoot(node)) root = node
        if (comments.contains(node.elementType)) {
            processComment(node)
            return
        }
        // Literal nodes produce no cuts here, neither at their edges nor inside them.
        if (strings.contains(node.elementType)) return
        if (
            node.children.isEmpty() &&
            !node.isInheritorOfAny(nodesToSkip)

        ) {
            processRange(TextRange(node.startOffset, node.endOffset))
        }
    }

    private fun processRange(range: TextRange) {
        // Ranges shorter than two characters have no interior offset. A token spanning 5 until 8
        // yields the candidates 6 and 7, never its own edges.
        if (range.length < 2) return
        (range.start + 1 until range.endExclusive).forEach(::processOffset)
    }

    private fun processOffset(offset: Int) {
        if (!offset.betweenNonWhiteSpaces()) return
        allAvailableCuts(root, SplittingStrategy.MiddleOfToken, offset).forEach(cutPoints::add)
    }

    private fun processComment(node: Node) {
        require(
            setOf(DOC_COMMENT, END_OF_LINE_COMMENT, C_STYLE_COMMENT)
                .contains(node.elementType)
        )
        val text = node.getText(text)
        StandardWordTokenizer.tokenize(text).forEach { token ->
            val startOffset = node.startOffset + token.interval.start
            processRange(TextRange(startOffset, startOffset + token.interval.length))
        }
    }

    /**
     * Requires non-whitespace on both sides of the offset. The bounds check also keeps both index
     * reads within the text, so offset 0 and offset text.length are rejected.
     */
    private fun Int.betweenNonWhiteSpaces() = this >= 1 && this <= text.length - 1 &&
        !text[this - 1].isWhitespace() && !text[this].isWhitespace()
}
