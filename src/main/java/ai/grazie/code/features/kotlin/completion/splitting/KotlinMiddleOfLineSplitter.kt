/*
 * Produces middle-of-line cut points for a Kotlin file while its syntax nodes are visited one by
 * one. processNode records the root, then sends comments to a word-by-word pass, string templates
 * to a quote-based pass and other leaf nodes to their start offset. Every chosen offset goes
 * through processOffset to the inherited allAvailableCuts with SplittingStrategy.MiddleOfLine. An
 * offset is kept only when isInsideLine accepts it against line bounds. Leaves under comments or
 * string templates are skipped because their parent nodes already produce those cuts.
 */
package ai.grazie.code.features.kotlin.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.features.common.cli.completion.splitting.buildLineBounds
import ai.grazie.code.features.common.cli.completion.splitting.isInsideLine
import ai.grazie.code.insight.psi.getText
import ai.grazie.code.insight.psi.isInheritorOfAny
import ai.grazie.code.insight.psi.isRoot
import ai.grazie.nlp.tokenizer.word.StandardWordTokenizer
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens
import kotlin.random.Random

internal class KotlinMiddleOfLineSplitter(
    text: String,
    random: Random,
    fastForwardNewlines: Boolean,
    endStrategy: SplittingEndStrategy = SplittingEndStrategy.All
) : KotlinSubSplitter(text, random, fastForwardNewlines, endStrategy) {
    /**
     * processOffset reads root, so the root node must reach processNode before any node that
     * yields an offset; otherwise the lateinit access throws.
     */
    private lateinit var root: Node
    private val bounds = text.buildLineBounds()
    private val comments = KtTokens.COMMENTS
    private val strings = TokenSet.create(KtNodeTypes.STRING_TEMPLATE)
    private val nodesToSkip = TokenSet.orSet(comments, strings)
    override val cutPoints: MutableList<CutPoint> = mutableListOf()

    override fun processNode(node: Node) {
        if (!::root.isInitialized && node.isRoot()) root = node
        if (comments.contains(node.elementType)) processComment(node)
        else if (strings.contains(node.elementType)) processStringTemplate(node)
        else if (node.children.isEmpty() && isInsideLine(node.startOffset, bounds) && !node.isInheritorOfAny(nodesToSkip)) {
            processOffset(node.startOffset)
        }
    }

    private fun processOffset(offset: Int) {
        cutPoints += allAvailableCuts(
            root = root,
            strategy = SplittingStrategy.MiddleOfLine,
            offset = offset
        )
    }

    private fun processComment(node: Node) {
        require(
            node.elementType == KtTokens.EOL_COMMENT
                    || node.elementType == KtTokens.BLOCK_COMMENT
                    || node.elementType == KtTokens.SHEBANG_COMMENT
                    || node.elementType == KtTokens.DOC_COMMENT
        )
        // Token offsets are relative to the comment text, so the line bounds are built from that
        // text and each kept offset is shifted by node.startOffset. A token 3 characters into a
        // comment that starts at 100 gives a cut at 103.
        val commentText = node.getText(text)
        val tokens = StandardWordTokenizer.tokenize(commentText)
        val localBounds = commentText.buildLineBounds()
        tokens.forEach {
            val offset = it.interval.start
            if (isInsideLine(offset, localBounds)) processOffset(node.startOffset + offset)
        }
    }

    private fun processStringTemplate(node: Node) {
        require(node.elementType == KtNodeTypes.STRING_TEMPLATE)
        // Cut around the opening quote and before the closing quote
        val set = mutableSetOf<Int>()
        val first = node.children.firstOrNull()
        if (first != null && first.elementType == KtTokens.OPEN_QUOTE) {
            set += first.startOffset
            set += first.endOffset
        }
        val last = node.children.lastOrNull()
        if (last != null && last.elementType == KtTokens.CLOSING_QUOTE) {
            set += last.startOffset
        }
        set.forEach { point ->
            if (isInsideLine(point, bounds))
                processOffset(point)
        }
    }
}
