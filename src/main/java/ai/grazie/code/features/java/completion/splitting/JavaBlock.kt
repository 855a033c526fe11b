/*
 * Decides where a Java completion sample should end, and whether two offsets share a block and
 * scope, over a parsed tree of Node values. Both entry points start from the leaf at an offset and
 * climb its ancestors with findEnclosingBlock, where isBlock decides which node kinds count as
 * blocks. findEnclosingBlockEnd either scans lines for the root block or hands the block to
 * JavaBlockBeginningSplitter. hasSameBlockAndScope pairs each block with a range from
 * findEnclosingScope and matches blocks with eqNode, which compares element type and offsets.
 */
package ai.grazie.code.features.java.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.advanceBackThroughLineBreaks
import ai.grazie.code.features.common.cli.completion.splitting.singleOrRandom
import ai.grazie.code.files.model.Documents
import ai.grazie.code.insight.psi.findLeaf
import ai.grazie.code.insight.psi.isInside
import ai.grazie.code.insight.psi.isRoot
import ai.grazie.text.TextRange

import fleet.com.intellij.psi.java.JavaTokenType
import fleet.com.intellij.psi.java.impl.source.tree.ElementType
import fleet.com.intellij.psi.java.impl.source.tree.JavaElementType
import fleet.com.jetbrains.lang.parsing.builder.Node

import kotlin.random.Random

/**
 * Finds the offset where the block enclosing [offset] ends.
 * For the root block, this is the start of the next line that lies inside a non-root block, or the end of [root].
 */
fun findEnclosingBlockEnd(offset: Int, text: String, root: Node, random: Random, fastForwardNewlines: Boolean): Int? {
    // A null result means no leaf was found at the offset or no ancestor counts as a block.
    val block = findEnclosingBlock(offset, root) ?: return null
    if (block.isRoot()) {
        // Skips lines ending at or before the offset, then takes the start of the first later line
        // whose leaf lies in a non-root block, such as the next method or class.
        return (Documents.lineRanges(text, true).dropWhile { it.endExclusive <= offset }.map {
            it to findEnclosingBlock(it.start, root)
        }.firstOrNull {
            it.second != null && !it.second!!.isRoot()
        }?.first?.start
            ?: root.endOffset).let {
            // Without fast-forwarding, the offset is moved with advanceBackThroughLineBreaks
            // before it is returned.
            if (!fastForwardNewlines) it.advanceBackThroughLineBreaks(text) else it
        }
    }

    // For a non-root block the end comes from the splitter's cut points, picking one at random
    // when there are several.
    val splitter = JavaBlockBeginningSplitter(text, random, fastForwardNewlines)
    splitter.processNode(block)
    return splitter.cutPoints.singleOrRandom(random)?.endExclusive
}


/**
 * Check whether offsets are located in the same scope.
 * @return true if the offsets are located in the same scope, false otherwise.
 */
fun hasSameBlockAndScope(offset1: Int, offset2: Int, root: Node): Boolean {
    // Swapping makes offset1 the smaller offset, so the second check below always tests the
    // earlier offset against the later offset's scope.
    if (offset1 > offset2) return hasSameBlockAndScope(offset2, offset1, root)
    val node1 = findLeaf(root, offset1) ?: return false
    val node2 = findLeaf(root, offset2) ?: return false

    // Passing false lets an expression list count as a block here too.
    val (parent1, scope1) = findEnclosingBlockAndScope(node1, false) ?: return false
    val (parent2, scope2) = findEnclosingBlockAndScope(node2, false) ?: return false
    // Same block: the scopes must be equal, or the second offset has no scope, or its scope
    // contains the first scope.
    if (parent1.eqNode(parent2) &&
        (scope1 == scope2 || (scope1 != null && scope2 == null) || (scope1 != null && scope2 != null && scope2.contains(scope1)))
    ) {
        return true
    }

    // Otherwise the first offset's block may sit directly inside the second's, either with or
    // without expression lists counted as blocks; then offset1 must fall within scope2 when scope2
    // exists.
    if ((findEnclosingBlock(parent1, true).eqNode(parent2) || findEnclosingBlock(parent1, false).eqNode(parent2)) &&
        (scope2 == null || scope2.contains(offset1))
    ) {
        return true
    }
    return false
}

/**
 * Two nulls are equal, and a null never equals a non-null node.
 */
private fun Node?.eqNode(node2: Node?): Boolean {
    val node1 = this
    if (node1 == null && node2 == null) return true
    if (node1 == null || node2 == null) return false
    return node1.elementType == node2.elementType &&
            node1.startOffset == node2.startOffset &&
            node1.endOffset == node2.endOffset
}

private fun findEnclosingBlock(offset: Int, root: Node): Node? {
    val leaf = findLeaf(root, offset) ?: return null
    return findEnclosingBlock(leaf)
}

private fun findEnclosingBlock(node: Node, force: Boolean = true): Node? =
    generateSequence(node.parent) { it.parent }.firstOrNull { it.isBlock(force) }

/**
 * An if statement counts unless its isInsideElse is set, so an else-if branch resolves to the
 * outer if statement.
 */
private fun Node.isBlock(force: Boolean = true): Boolean {
    if (isRoot()) return true
    return when (elementType) {
        JavaElementType.BASIC_EXPRESSION_LIST -> !force
        JavaElementType.BASIC_CLASS,
        JavaElementType.BASIC_ANONYMOUS_CLASS,
        JavaElementType.METHOD,
        JavaElementType.BASIC_FOR_STATEMENT,
        JavaElementType.FOREACH_STATEMENT,
        JavaElementType.BASIC_FOREACH_PATTERN_STATEMENT,
        JavaElementType.WHILE_STATEMENT,
        JavaElementType.DO_WHILE_STATEMENT -> true
        JavaElementType.IF_STATEMENT -> !this.isInsideElse
        JavaElementType.SWITCH_STATEMENT,
        JavaElementType.SWITCH_EXPRESSION,
        JavaElementType.TRY_STATEMENT,
        JavaElementType.SYNCHRONIZED_STATEMENT -> true
        JavaElementType.LAMBDA_EXPRESSION -> true
        else -> false
    }
}

private fun findEnclosingBlockAndScope(leaf: Node, force: Boolean = true): Pair<Node, TextRange?>? {
    // Throws IllegalArgumentException when given a node that has children.
    require(leaf.children.isEmpty())
    val block = findEnclosingBlock(leaf, force) ?: return null
    return block to findEnclosingScope(block, leaf)
}

/**
 * Returns the part of the block that holds the leaf, or null when the leaf lies in a header,
 * keyword or other part with no scope.
 */
private fun findEnclosingScope(block: Node, leaf: Node): TextRange? {
    when (block.elementType) {
        JavaElementType.BASIC_CLASS,
        JavaElementType.BASIC_ANONYMOUS_CLASS -> {
            // The filter runs before takeWhile, so the body range is returned when the first child
            // holding the leaf is at or after the left brace and is not the right brace itself.
            return if (block.children
                    .dropWhile { it.elementType != JavaTokenType.LBRACE }
                    .filter { leaf.isInside(it) }
                    .takeWhile { it.elementType != JavaTokenType.RBRACE }
                    .firstOrNull() != null
            ) classBodyRange(block) else null
        }
        JavaElementType.METHOD -> {
            // A leaf in the signature finds no code block and gives null.
            return block.children.firstOrNull {
                it.elementType == JavaElementType.BASIC_CODE_BLOCK && leaf.isInside(it)
            }.toTextRange()
        }
        JavaElementType.BASIC_FOR_STATEMENT,
        JavaElementType.FOREACH_STATEMENT,
        JavaElementType.BASIC_FOREACH_PATTERN_STATEMENT,
        JavaElementType.WHILE_STATEMENT,
        JavaElementType.DO_WHILE_STATEMENT -> {
            return block.children.firstOrNull {
                it.elementType in ElementType.JAVA_STATEMENT_BIT_SET && leaf.isInside(it)
            }.toTextRange()
        }
        JavaElementType.SYNCHRONIZED_STATEMENT -> {
            return block.children.firstOrNull {
                it.elementType in ElementType.JAVA_STATEMENT_BIT_SET && leaf.isInside(it)
            }.toTextRange()
        }
        JavaElementType.IF_STATEMENT -> {
            // When the leaf lies in the else branch and that branch is another if, the recursion
            // returns the scope from that inner chain.
            val child = block.children.firstOrNull { leaf.isInside(it) } ?: return null
            return when (child) {
                block.findThen() -> child.toTextRange()
                block.findElse() -> if (child.elementType == JavaElementType.IF_STATEMENT) {
                    findEnclosingScope(child, leaf)
                } else {
                    child.toTextRange()
                }
                else -> {
                    // Whitespace between children takes the scope of the child after it; any other
                    // child, such as the condition, gives null.
                    if (child.elementType != JavaTokenType.WHITE_SPACE) return null
                    // Whitespace between children: use the scope of the following child
                    return block.children.zipWithNext().firstOrNull { (it, _) -> it == child }?.second?.let {
                        findEnclosingScope(block, it)
                    }
                }
            }
        }
        JavaElementType.SWITCH_STATEMENT,
        JavaElementType.SWITCH_EXPRESSION -> {
            val expr = when (leaf.elementType) {
                // Only whitespace that is a direct child of the switch is replaced by the child
                // after it; otherwise the leaf itself is matched.
                JavaTokenType.WHITE_SPACE -> block.children.zipWithNext().firstOrNull { (it, _) -> it == leaf }?.second ?: leaf
                else -> leaf
            }
            return block.getBlocksForSwitch(false, true)
                .firstOrNull { expr.isInside(it) }
                .toTextRange()
        }
        JavaElementType.TRY_STATEMENT -> {
            return block
                .getBlocksForTry()
                .firstOrNull { leaf.isInside(it) }
                .toTextRange()
        }
        else -> return null
    }
}

private fun Node?.toTextRange(): TextRange? = this?.let { TextRange(it.startOffset, it.endOffset) }

/**
 * The range excludes both braces: with the left brace at 8 and the right at 17, the result runs
 * from 9 to 17. Either brace missing gives null.
 */
private fun classBodyRange(classNode: Node): TextRange? {
    val leftBrace =
        classNode.children.firstOrNull { it.elementType == JavaTokenType.LBRACE } ?: return null
    val rightBrace =
        classNode.children.firstOrNull { it.elementType == JavaTokenType.RBRACE } ?: return null
    return TextRange(leftBrace.endOffset, rightBrace.startOffset)
}
