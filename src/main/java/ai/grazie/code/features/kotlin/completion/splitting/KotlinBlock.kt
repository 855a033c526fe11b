/*
 * Decides, over a Kotlin syntax tree, where the block around an offset ends and whether two
 * offsets share a block and scope or nest one inside the other. A block is the nearest ancestor
 * that is the root, a class or object, a function, a loop, an outermost if, a when, a try, a
 * lambda, or a property with accessors. Its scope is the body child holding a leaf (class body,
 * function body, loop body, branch, when entry, try/catch/finally block, accessor body), or null
 * when the leaf lies elsewhere in the block. The offset checks compare the block and scope pairs
 * built by findEnclosingBlockAndScope for the leaves at their offsets.
 */
package ai.grazie.code.features.kotlin.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.advanceBackThroughLineBreaks
import ai.grazie.code.features.common.cli.completion.splitting.advanceThroughLineBreaksIfEnabled
import ai.grazie.code.features.common.cli.completion.splitting.singleOrRandom
import ai.grazie.code.files.model.getCurrentLineBeginning
import ai.grazie.code.files.model.lineRanges
import ai.grazie.code.insight.psi.findLeaf
import ai.grazie.code.insight.psi.isInside
import ai.grazie.code.insight.psi.isRoot
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.org.jetbrains.kotlin.KtNodeTypes.BLOCK
import fleet.org.jetbrains.kotlin.KtNodeTypes.BODY
import fleet.org.jetbrains.kotlin.KtNodeTypes.CATCH
import fleet.org.jetbrains.kotlin.KtNodeTypes.CLASS
import fleet.org.jetbrains.kotlin.KtNodeTypes.CLASS_BODY
import fleet.org.jetbrains.kotlin.KtNodeTypes.DO_WHILE
import fleet.org.jetbrains.kotlin.KtNodeTypes.ELSE
import fleet.org.jetbrains.kotlin.KtNodeTypes.FINALLY
import fleet.org.jetbrains.kotlin.KtNodeTypes.FOR
import fleet.org.jetbrains.kotlin.KtNodeTypes.FUN
import fleet.org.jetbrains.kotlin.KtNodeTypes.IF
import fleet.org.jetbrains.kotlin.KtNodeTypes.LAMBDA_EXPRESSION
import fleet.org.jetbrains.kotlin.KtNodeTypes.OBJECT_DECLARATION
import fleet.org.jetbrains.kotlin.KtNodeTypes.PROPERTY
import fleet.org.jetbrains.kotlin.KtNodeTypes.PROPERTY_ACCESSOR
import fleet.org.jetbrains.kotlin.KtNodeTypes.THEN
import fleet.org.jetbrains.kotlin.KtNodeTypes.TRY
import fleet.org.jetbrains.kotlin.KtNodeTypes.WHEN
import fleet.org.jetbrains.kotlin.KtNodeTypes.WHEN_ENTRY
import fleet.org.jetbrains.kotlin.KtNodeTypes.WHILE
import fleet.org.jetbrains.kotlin.lexer.KtTokens.WHITE_SPACE
import kotlin.random.Random

/**
 * Returns null when no leaf exists at offset or the splitter yields no cut point; otherwise the
 * end offset of one cut.
 */
fun findEnclosingBlockEnd(
    offset: Int,
    text: String,
    root: Node,
    random: Random,
    fastForwardNewlines: Boolean,
): Int? {
    val blockNode = findEnclosingBlock(offset, root) ?: return null
    if (isRoot(blockNode)) {
        // The offset is at the top level: take the start of the first following line
        // that lies in a non-root block, or the end of the root
        val nextNonRootBlock = text.lineRanges(true)
            .dropWhile { it.endExclusive <= offset }
            .map { lineRange -> lineRange to findEnclosingBlock(lineRange.start, root) }
            .firstOrNull { (_, block) -> block != null && !isRoot(block) }
        val nextNonRootBlockStart = nextNonRootBlock?.first?.start ?: root.endOffset
        // With fastForwardNewlines off, the result is moved back through the line breaks before
        // that line, ending right after the previous non-blank text.
        return if (fastForwardNewlines) nextNonRootBlockStart else {
            advanceBackThroughLineBreaks(nextNonRootBlockStart, text)
        }
    }

    // For a nested block, the splitter is fed the root first and then the block node. Its
    // collected cut points are reduced to one, chosen at random when there are several.
    val newSplitter = KotlinBlockBeginningSplitter(text, random, fastForwardNewlines)
    newSplitter.processNode(root)
    newSplitter.processNode(blockNode)
    val oneCutPoint = newSplitter.cutPoints.singleOrRandom(random)
    return oneCutPoint?.endExclusive
}

fun hasSameBlockAndScope(offset1: Int, offset2: Int, root: Node): Boolean {
    // Swapping makes offset1 the earlier offset, so the checks below handle only one order.
    if (offset1 > offset2) return hasSameBlockAndScope(offset2, offset1, root)

    val leaf1 = findLeaf(root, offset1) ?: return false
    val leaf2 = findLeaf(root, offset2) ?: return false
    val (block1, scope1) = findEnclosingBlockAndScope(leaf1) ?: return false
    val (block2, scope2) = findEnclosingBlockAndScope(leaf2) ?: return false
    // Same block and scope, or the earlier offset sits inside a scope while the later one lies in
    // the same block outside any scope.
    if (block1 == block2 && (scope1 == scope2 || scope1 != null && scope2 == null)) return true

    // offset1 is in a block nested directly inside the block of offset2
    val block1Container = findEnclosingBlock(block1)
    // Example: offset1 inside a for loop that sits directly in a function body, and offset2 later
    // in that same body, gives true; if block2 has a scope, offset1 must lie inside it.
    if (block1Container == block2 && (scope2 == null || isInside(offset1, scope2))) return true

    return false
}

/**
 * Checks whether the text after [cut] starts in a child scope of some position
 * on the last non-blank line before the end of [cut], not going before the start of [cut].
 */
fun suffixStartsInTheChildScope(cut: CutPoint, text: String, root: Node): Boolean {
    val prefixLastNonBlankLineEnd = advanceBackThroughLineBreaks(cut.endExclusive, text)
    val suffixFirstNonBlankLineStart = advanceThroughLineBreaksIfEnabled(cut.endExclusive, text, true)

    var pos = prefixLastNonBlankLineEnd
    // The lower limit keeps the scan on the last non-blank prefix line and never before the start
    // of the cut.
    val lowerLimit = maxOf(cut.start, text.getCurrentLineBeginning(prefixLastNonBlankLineEnd))
    // The first position may be a line break or the end of text, where findLeaf can fail; such
    // positions only yield false, and the scan goes on leftwards.
    while (pos >= lowerLimit) {
        if (secondOffsetStartsInTheChildScope(pos, suffixFirstNonBlankLineStart, root)) {
            return true
        }
        pos--
    }
    return false
}

/**
 * True when offset2 moves into a scope that opens under offset1: an entered body, or a block
 * nested directly in offset1's block.
 */
private fun secondOffsetStartsInTheChildScope(offset1: Int, offset2: Int, root: Node): Boolean {
    val leaf1 = findLeaf(root, offset1) ?: return false
    val leaf2 = findLeaf(root, offset2) ?: return false
    val (block1, scope1) = findEnclosingBlockAndScope(leaf1) ?: return false
    val (block2, scope2) = findEnclosingBlockAndScope(leaf2) ?: return false
    // Example: offset1 in a function's signature (no scope) and offset2 in its body BLOCK.
    if (block1 == block2 && scope1 == null && scope2 != null) return true

    // offset2 is in a block nested directly inside the non-root block of offset1
    val block2Container = findEnclosingBlock(block2)
    // A root container is excluded, so offset1 at top level and offset2 inside a top-level class
    // do not count.
    if (block2Container != null && !isRoot(block2Container) && block2Container == block1) {
        return true
    }

    return false
}

private fun findEnclosingBlock(offset: Int, root: Node): Node? {
    val leafContainingOffset = findLeaf(root, offset) ?: return null
    return findEnclosingBlock(leafContainingOffset)
}

/**
 * Starts at the parent, so a block passed in yields its container rather than itself; null when no
 * ancestor is a block.
 */
private fun findEnclosingBlock(node: Node): Node? {
    var blockNode: Node? = node.parent
    while (blockNode != null && !isBlock(blockNode)) {
        blockNode = blockNode.parent
    }
    return blockNode
}

private fun isBlock(node: Node): Boolean {
    if (isRoot(node)) return true
    return when (node.elementType) {
        CLASS, OBJECT_DECLARATION -> true

        FUN -> true

        FOR, WHILE, DO_WHILE -> true

        // An if that is the else branch of another if is not its own block, so an else-if chain
        // forms one block at the outermost if; findEnclosingScope descends into the inner ifs.
        IF -> node.parent?.elementType != ELSE

        WHEN, TRY, LAMBDA_EXPRESSION -> true

        // A property counts as a block only when it has an accessor, whose BLOCK bodies become its
        // scopes.
        PROPERTY -> node.children.any { it.elementType == PROPERTY_ACCESSOR }

        else -> false
    }
}

private fun findEnclosingBlockAndScope(leaf: Node): Pair<Node, Node?>? {
    // Only leaves are accepted; a node with children makes require throw IllegalArgumentException.
    require(leaf.children.isEmpty())

    val blockNode = findEnclosingBlock(leaf) ?: return null
    val scopeNode = findEnclosingScope(blockNode, leaf)
    return blockNode to scopeNode
}

/**
 * Each singleOrNull yields null when no child, or more than one child, matches.
 */
private fun findEnclosingScope(block: Node, leaf: Node): Node? {
    return when (block.elementType) {
        CLASS, OBJECT_DECLARATION -> {
            block.children
                .singleOrNull { it.elementType == CLASS_BODY && leaf.isInside(it) }
        }

        FUN -> {
            block.children
                .singleOrNull { it.elementType == BLOCK && leaf.isInside(it) }
        }

        PROPERTY -> {
            val accessorBodies = block.children
                .filter { it.elementType == PROPERTY_ACCESSOR }
                .mapNotNull { accessor -> accessor.children.find { it.elementType == BLOCK } }
            accessorBodies.singleOrNull { leaf.isInside(it) }
        }

        FOR, WHILE, DO_WHILE -> {
            block.children
                .singleOrNull { it.elementType == BODY && leaf.isInside(it) }
        }

        IF -> {
            val containingChild = block.children.find { leaf.isInside(it) } ?: return null
            when (containingChild.elementType) {
                THEN -> containingChild
                ELSE -> {
                    // For an else-if, the recursion returns the THEN or ELSE of the nested if that
                    // holds the leaf.
                    val indirectElseIf = containingChild.children.singleOrNull()?.takeIf { it.elementType == IF }
                    if (indirectElseIf != null) findEnclosingScope(indirectElseIf, leaf) else containingChild
                }

                WHITE_SPACE -> {
                    // use the scope of the child that follows the whitespace
                    val iter = block.children.iterator()
                    while (iter.hasNext()) {
                        if (iter.next() == containingChild && iter.hasNext()) {
                            val nextChild = iter.next()
                            // The sibling after the whitespace stands in for the leaf; the result
                            // is null when the whitespace is the last child.
                            return findEnclosingScope(block, nextChild)
                        }
                    }
                    null
                }

                else -> null
            }
        }

        WHEN -> {
            // Each when entry is a separate scope, so two branches of one when never share a
            // scope.
            block.children
                .singleOrNull { it.elementType == WHEN_ENTRY && leaf.isInside(it) }
        }

        TRY -> {
            val blockPredicate: (Node) -> Boolean = { it.elementType == BLOCK }

            // The try body is a direct BLOCK child, while catch and finally bodies are BLOCKs
            // nested one level deeper.
            val tryBlocks = block.children.asSequence().filter(blockPredicate)
            val catchBlocks = block.children.asSequence()
                .filter { it.elementType == CATCH }
                .mapNotNull { catch -> catch.children.find(blockPredicate) }
            val finallyBlocks = block.children.asSequence()
                .filter { it.elementType == FINALLY }
                .mapNotNull { finally -> finally.children.find(blockPredicate) }
            (tryBlocks + catchBlocks + finallyBlocks)
                .singleOrNull { leaf.isInside(it) }
        }
        else -> null
    }
}
