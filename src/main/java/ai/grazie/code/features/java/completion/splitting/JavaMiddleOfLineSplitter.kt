/*
 * Collects middle-of-line cut points in Java source from three kinds of places: the starts of code
 * leaves, the starts of words inside comments, and the edges of string and text-block literals.
 * processNode is fed nodes in tree order. It remembers the first root it sees for later
 * allAvailableCuts calls, sends comments and literals to their own handlers, and otherwise uses
 * the start of each leaf. Every candidate offset is kept only if isInsideLine accepts it against
 * line bounds built from the text.
 */
package ai.grazie.code.features.java.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.features.common.cli.completion.splitting.buildLineBounds
import ai.grazie.code.features.common.cli.completion.splitting.isInsideLine
import ai.grazie.code.insight.psi.getText
import ai.grazie.code.insight.psi.isInheritorOfAny
import ai.grazie.code.insight.psi.isRoot
import ai.grazie.nlp.tokenizer.word.StandardWordTokenizer

import fleet.com.intellij.psi.impl.source.BasicJavaDocElementType.DOC_COMMENT
import fleet.com.intellij.psi.java.JavaTokenType.C_STYLE_COMMENT
import fleet.com.intellij.psi.java.JavaTokenType.END_OF_LINE_COMMENT
import fleet.com.intellij.psi.java.JavaTokenType.STRING_LITERAL
import fleet.com.intellij.psi.java.JavaTokenType.TEXT_BLOCK_LITERAL
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node

import java.util.TreeMap

import kotlin.random.Random

class JavaMiddleOfLineSplitter(
    text: String,
    random: Random,
    fastForwardNewlines: Boolean,
    emptyMiddleFraction: Int = 5,
    endStrategy: SplittingEndStrategy = SplittingEndStrategy.All,
) : JavaSubSplitter(text, random, fastForwardNewlines, emptyMiddleFraction, endStrategy) {
    /**
     * Assigned from the first root node seen. processOffset reads it, so no cut can be produced
     * before a root node has reached processNode.
     */
    private lateinit var root: Node
    /**
     * File-wide line bounds used by isInsideLine for code leaves and literals; comments build
     * their own.
     */
    private val bounds: TreeMap<Int, Int> = buildLineBounds(text)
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
        if (strings.contains(node.elementType)) {
            processStringTemplate(node)
            return
        }
        // A node counts only when it is a leaf, its start lies inside a line, and isInheritorOfAny
        // rejects it for the comment and literal types handled above.
        if (
            node.children.isEmpty() &&
            node.startOffset.isInsideLine(bounds) &&
            !node.isInheritorOfAny(nodesToSkip)

        ) {
            processOffset(node.startOffset)
        }
    }

    private fun processOffset(offset: Int) = allAvailableCuts(root, SplittingStrategy.MiddleOfLine, offset).forEach(cutPoints::add)

    private fun processComment(node: Node) {
        require(
            setOf(DOC_COMMENT, END_OF_LINE_COMMENT, C_STYLE_COMMENT)
                .contains(node.elementType)
        )
        // The local text shadows the file text with the comment's own text. Token offsets and the
        // local bounds are therefore relative to the comment start, and each one is shifted by
        // node.startOffset before it becomes a cut.
        val text = node.getText(text)
        val bounds = buildLineBounds(text)
        StandardWordTokenizer.tokenize(text).forEach { token ->
            val startOffset = token.interval.start
            if (startOffset.isInsideLine(bounds)) {
                processOffset(node.startOffset + startOffset)
            }
        }
    }

    private fun processStringTemplate(node: Node) {
        require(
            setOf(STRING_LITERAL, TEXT_BLOCK_LITERAL).contains(node.elementType)
        )
        // Text blocks open and close with three quotes, plain literals with one
        val quotes = if (text.startsWith("\"\"\"", startIndex = node.startOffset)) 3 else 1
        // Here text and bounds are the file-wide fields. The set drops duplicates: an empty
        // literal "" from offset 10 to endOffset 12 gives 10, 11 and 11, so only 10 and 11 are
        // tried.
        setOf(
            node.startOffset,
            node.startOffset + quotes,
            node.endOffset - quotes,
        )
            .filter { it.isInsideLine(bounds) }
            .forEach(::processOffset)
    }
}
