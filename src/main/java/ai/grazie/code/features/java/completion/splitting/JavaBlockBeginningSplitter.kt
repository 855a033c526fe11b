/*
 * Finds block-beginning cut points in a Java syntax tree. Each cut starts at the first meaningful
 * element after an opening brace and ends after the last content before a closing brace.
 * processNode picks a builder by element type. Each builder finds its code blocks through
 * direct-child helpers such as findFirst and findFirstAfter, then passes a start block and an end
 * block to createCutsForBraceOwner, which converts them to offsets for offsetsToCutPoint. Chained
 * constructs (if/else chains, try/catch/finally, braced switch rules) share one end, the content
 * end of their last block, so each cut runs from its own block to the end of the chain; results
 * accumulate in cutPoints.
 */
package ai.grazie.code.features.java.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy

import fleet.com.intellij.psi.impl.source.BasicElementTypes
import fleet.com.intellij.psi.java.JavaTokenType
import fleet.com.intellij.psi.java.impl.source.tree.JavaDocElementType
import fleet.com.intellij.psi.java.impl.source.tree.JavaElementType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.ParentAwareTokenSet
import fleet.com.intellij.psi.tree.java.IJavaElementType
import fleet.com.jetbrains.lang.parsing.builder.Node

import kotlin.random.Random

/**
 * Passes 0 and SplittingEndStrategy.All to the base constructor; fastForwardNewlines is later
 * forwarded through createCutPoint, the only place cuts are built.
 */
internal class JavaBlockBeginningSplitter(
    text: String,
    random: Random,
    fastForwardNewlines: Boolean,
) : JavaSubSplitter(text, random, fastForwardNewlines, 0, SplittingEndStrategy.All) {
    /**
     * Only processNode appends to this list, one batch per node, and nothing here clears it.
     */
    override val cutPoints: MutableList<CutPoint> = arrayListOf()

    /**
     * Looks only at the node's own type, so nested constructs get cuts only when processNode sees
     * them. Builders that return one nullable cut are wrapped in listOfNotNull, so a missing block
     * adds nothing.
     */
    override fun processNode(node: Node) {
        val cuts =
            when (node.elementType) {
                // For classes the cut runs from the first member after the brace to the end of the
                // last member.
                JavaElementType.BASIC_CLASS, JavaElementType.BASIC_ANONYMOUS_CLASS ->
                    listOfNotNull(createCutsForBraceOwner(node, text))

                JavaElementType.METHOD -> listOfNotNull(createCutsForMethod(node, text))
                JavaElementType.IF_STATEMENT -> createCutsForIf(node, text)

                JavaElementType.BASIC_FOR_STATEMENT,
                JavaElementType.FOREACH_STATEMENT,
                JavaElementType.BASIC_FOREACH_PATTERN_STATEMENT,
                JavaElementType.WHILE_STATEMENT,
                -> listOfNotNull(createCutsForLoop(node, text))

                JavaElementType.DO_WHILE_STATEMENT -> listOfNotNull(createCutsForDoWhile(node, text))
                JavaElementType.LAMBDA_EXPRESSION -> createCutsForLambda(node, text)
                JavaElementType.SYNCHRONIZED_STATEMENT -> listOfNotNull(createCutsForSync(node, text))
                JavaElementType.TRY_STATEMENT -> createCutsForTry(node, text)

                JavaElementType.SWITCH_STATEMENT,
                JavaElementType.SWITCH_EXPRESSION,
                -> createCutsForSwitch(node, text)

                else -> emptyList()
            }

        cutPoints += cuts
    }

    private fun createCutsForSwitch(
        node: Node,
        text: String,
    ): Collection<CutPoint> {
        require(
            node.elementType == JavaElementType.SWITCH_EXPRESSION ||
                node.elementType == JavaElementType.SWITCH_STATEMENT,
        )

        val result = mutableListOf<CutPoint>()
        val mainBlock =
            findFirst(node, JavaElementType.BASIC_CODE_BLOCK) ?: return result
        // Cut over the whole switch body, from the first element after its brace to its last
        // content.
        mainBlock.run { createCutsForBraceOwner(this, text) }?.let(result::add)

        // The main block, last in the list, has its cut above.
        val cases = getBlocksForSwitch(node).dropLast(1)
        // No rule cuts when the switch has no braced rule bodies, or when any rule body is
        // unbraced, because getBlocksForSwitch then returns an empty list.
        if (cases.isEmpty()) return result

        val casesCuts =
            cases.mapNotNull {
                // Every rule cut ends at the last rule body, so rules A, B, C give A..C, B..C and
                // C..C.
                createCutsForBraceOwner(it, cases.last(), text)
            }

        result.addAll(casesCuts)

        return result
    }

    private fun createCutsForTry(
        node: Node,
        text: String,
    ): Collection<CutPoint> {
        require(node.elementType == JavaElementType.TRY_STATEMENT)

        // Blocks arrive as try body, catch bodies, then finally; try{a} catch{b} finally{c} yields
        // a..c, b..c and c..c.
        val blocks = getBlocksForTry(node)
        if (blocks.isEmpty()) return emptyList()
        return blocks.mapNotNull {
            createCutsForBraceOwner(it, blocks.last(), text)
        }
    }

    private fun createCutsForSync(
        node: Node,
        text: String,
    ): CutPoint? {
        require(node.elementType == JavaElementType.SYNCHRONIZED_STATEMENT)

        val block =
            findFirst(node, JavaElementType.BASIC_CODE_BLOCK) ?: return null
        return createCutsForBraceOwner(block, text)
    }

    private fun createCutsForLambda(
        node: Node,
        inputText: String,
    ): List<CutPoint> {
        require(node.elementType == JavaElementType.LAMBDA_EXPRESSION)

        if (node.children.isEmpty()) return emptyList()
        val last = node.children.last()
        // Expression lambdas have no code block as their last child and produce no cuts.
        if (last.elementType != JavaElementType.BASIC_CODE_BLOCK) return emptyList()
        val insideBody =
            createCutsForBraceOwner(last, inputText)
                ?: return emptyList()

        val result = arrayListOf(insideBody)

        val lambdaEndExclusive = findBlockEndExclusive(last)

        if (lambdaEndExclusive != null) {
            // This second cut starts at the lambda's own start offset, so it includes the
            // parameter list, and is not moved past comments.
            val fullLambdaBodyCut = createCutPoint(node.startOffset, lambdaEndExclusive, text)
            fullLambdaBodyCut?.let { result.add(it) }
        }

        return result
    }

    private fun createCutsForDoWhile(
        node: Node,
        text: String,
    ): CutPoint? {
        require(node.elementType == JavaElementType.DO_WHILE_STATEMENT)

        // Only a body whose first statement child has a direct code-block child qualifies; a
        // single-statement body gives null.
        val body = findFirst(node, BasicElementTypes.BASIC_JAVA_STATEMENT_BIT_SET) ?: return null
        val block =
            findFirst(body, JavaElementType.BASIC_CODE_BLOCK) ?: return null

        val blockStart = findBlockStart(block) ?: return null

        val blockEndExclusive = findBlockEndExclusive(block) ?: return null
        // An empty block such as "{}" puts its start at the closing brace and its end at the
        // opening brace's end, so end is not after start and no cut is made.
        if (blockEndExclusive <= blockStart) return null

        // The end is the whole statement's end, so the cut also covers "while (cond);" after the
        // block.
        val doWhileEnd = node.endOffset
        return createCutPoint(blockStart, doWhileEnd, text)
    }

    private fun createCutsForLoop(
        node: Node,
        text: String,
    ): CutPoint? {
        require(
            node.elementType == JavaElementType.BASIC_FOR_STATEMENT ||
                node.elementType == JavaElementType.FOREACH_STATEMENT ||
                node.elementType == JavaElementType.BASIC_FOREACH_PATTERN_STATEMENT ||
                node.elementType == JavaElementType.WHILE_STATEMENT,
        )

        // Loops with a single unbraced statement body have no BLOCK_STATEMENT child and give null.
        val blockStatement =
            findFirst(node, JavaElementType.BLOCK_STATEMENT) ?: return null
        val codeBlock =
            findFirst(blockStatement, JavaElementType.BASIC_CODE_BLOCK) ?: return null
        return createCutsForBraceOwner(codeBlock, text)
    }

    private fun createCutsForIf(
        node: Node,
        text: String,
    ): Collection<CutPoint> {
        require(node.elementType == JavaElementType.IF_STATEMENT)

        // An if that is the else branch of another if is covered when the outer if's chain is
        // walked, so it adds nothing itself.
        if (node.isInsideElse) return emptyList()

        // For "if (a) {x} else if (b) {y} else {z}" the list becomes [then-a, then-b, else-z]; a
        // missing branch is stored as null.
        val nodes = mutableListOf<Node?>()
        var currentNode: Node = node
        nodes.add(currentNode.findThen())

        // Follows else-if links until an else that is not an if, or no else at all.
        while (true) {
            val elseNode = currentNode.findElse() ?: break
            if (elseNode.elementType != JavaElementType.IF_STATEMENT) {
                nodes.add(elseNode)
                break
            }
            currentNode = elseNode
            nodes.add(currentNode.findThen())
        }

        val codeBlocks =
            nodes.map {
                it
                    ?.takeIf { it.elementType == JavaElementType.BLOCK_STATEMENT }
                    ?.let { findFirst(it, JavaElementType.BASIC_CODE_BLOCK) }
            }

        // A single unbraced or missing branch cancels every cut for the chain.
        if (codeBlocks.isEmpty() || codeBlocks.contains(null)) return emptyList()

        val last = codeBlocks.last() ?: return emptyList()

        // Each cut runs from its branch's first element to the end of the last branch, for example
        // x..z, y..z and z..z.
        return codeBlocks.mapNotNull { block ->
            block?.let { createCutsForBraceOwner(it, last, text) }
        }
    }

    private fun createCutsForMethod(
        node: Node,
        text: String,
    ): CutPoint? {
        require(node.elementType == JavaElementType.METHOD)

        // A method without a code-block child, such as an abstract one, gives null.
        val body =
            node.children.find { it.elementType == JavaElementType.BASIC_CODE_BLOCK }
                ?: return null

        return createCutsForBraceOwner(body, text)
    }

    private fun createCutsForBraceOwner(
        braceOwner: Node,
        text: String,
    ): CutPoint? = createCutsForBraceOwner(braceOwner, braceOwner, text)

    private fun createCutsForBraceOwner(
        braceOwner1: Node,
        braceOwner2: Node,
        text: String,
    ): CutPoint? {
        checkBracesOwners(braceOwner1)
        checkBracesOwners(braceOwner2)
        // Start comes from the first owner and end from the second. When both owners are the same
        // node, the cut stays inside that one block.
        val cutStart = findBlockStart(braceOwner1) ?: return null
        val cutEnd = findBlockEndExclusive(braceOwner2) ?: return null
        return createCutPoint(cutStart, cutEnd, text)
    }

    /**
     * Forwards offsets to offsetsToCutPoint with SplittingStrategy.BlockBeginning and the
     * constructor's fastForwardNewlines flag.
     */
    private fun createCutPoint(
        start: Int,
        endExclusive: Int,
        text: String,
    ) = offsetsToCutPoint(start, endExclusive, SplittingStrategy.BlockBeginning, text, fastForwardNewlines)

    /**
     * Throws IllegalArgumentException for any other type, including the synthetic OLD_SWITCH_CASE
     * nodes.
     */
    private fun checkBracesOwners(blockWithBraces: Node) {
        require(
            blockWithBraces.elementType == JavaElementType.BASIC_CLASS ||
                blockWithBraces.elementType == JavaElementType.BASIC_ANONYMOUS_CLASS ||
                blockWithBraces.elementType == JavaElementType.BASIC_CODE_BLOCK,
        )
    }

    /**
     * Returns null when there is no LBRACE child. A block holding only whitespace and comments
     * starts at its RBRACE, because the filter does not exclude it.
     */
    private fun findBlockStart(body: Node): Int? {
        checkBracesOwners(body)
        return body.children
            .dropWhile { it.elementType != JavaTokenType.LBRACE }
            .firstOrNull {
                it.elementType != JavaTokenType.LBRACE &&
                    it.elementType != JavaTokenType.WHITE_SPACE &&
                    !it.elementType.isComment
            }
            .let(::advanceCommentsAtBlockStart)
            ?.startOffset
    }

    // Descends through first children until one starts with a comment, then returns its first
    // child that is not whitespace or a comment; if none starts with a comment, returns blockStart.
    private fun advanceCommentsAtBlockStart(blockStart: Node?): Node? {
        var current = blockStart
        while (current != null) {
            val children = current.children
            val firstChildType = children.firstOrNull()?.elementType
            if (firstChildType?.isComment != true && firstChildType?.isJavaDoc != true) {
                current = children.firstOrNull()
                continue
            }
            // For a method whose first child is a doc comment, this returns the following child,
            // so the cut starts after the comment. Returns null if nothing but whitespace and
            // comments is found, and findBlockStart then returns null.
            return children.firstOrNull {
                it.elementType != JavaTokenType.WHITE_SPACE &&
                    !it.elementType.isComment &&
                    !it.elementType.isJavaDoc
            }
        }
        return blockStart
    }

    /**
     * Ordinary trailing comments stay inside the span; only javadoc, whitespace and the closing
     * brace are skipped. The chosen child's endOffset serves as the exclusive end.
     */
    private fun findBlockEndExclusive(body: Node): Int? {
        checkBracesOwners(body)
        return body.children.lastOrNull {
            it.elementType != JavaTokenType.RBRACE &&
                it.elementType != JavaTokenType.WHITE_SPACE &&
                !it.elementType.isJavaDoc
        }?.endOffset
    }
}

/**
 * Collects the blocks of a switch: the bodies of its rules, optionally the old-style case groups, and the main block last.
 */
internal fun getBlocksForSwitch(node: Node, forceAllBlocksNotNull: Boolean = true, includeOldStyle: Boolean = false): List<Node> {
  require(node.elementType == JavaElementType.SWITCH_EXPRESSION || node.elementType == JavaElementType.SWITCH_STATEMENT)
  val mainBlock = findFirst(node, JavaElementType.BASIC_CODE_BLOCK) ?: return emptyList()

  val children = mainBlock.children
  val switchRules = children.filter { it.elementType == JavaElementType.BASIC_SWITCH_LABELED_RULE }
  // A rule whose body is an expression or another non-block statement maps to null here.
  val ruleStatements = switchRules.map { findFirst(it, JavaElementType.BLOCK_STATEMENT) }
  val nodes = (ruleStatements.map { findFirst(it, JavaElementType.BASIC_CODE_BLOCK) }).toMutableList()
  val oldStyleSwitchBlocks = mutableListOf<Node>()
  // Old-style groups are rebuilt as synthetic spans between consecutive boundaries: each
  // SWITCH_LABEL_STATEMENT, plus the closing RBRACE.
  if (includeOldStyle) {
    var start = -1
    for (i in children.indices) {
      val child = children[i]
      if (child.elementType == JavaElementType.SWITCH_LABEL_STATEMENT || child.elementType == JavaTokenType.RBRACE) {
        if (start == -1) {
          // The first boundary only opens a span; no span exists before the first label.
          start = child.endOffset
        }
        else {
          // Walks back over whitespace to find the last real child of the current group.
          var j = i - 1
          var previousNotWhiteSpace = children.getOrNull(j)
          while (previousNotWhiteSpace?.elementType == JavaTokenType.WHITE_SPACE) {
            j--
            previousNotWhiteSpace = children.getOrNull(j)
          }
          if (previousNotWhiteSpace == null) {
            oldStyleSwitchBlocks.clear()
            break
          }
          // For "case 1: foo(); case 2:" the span runs from the end of "case 1:" to the end of
          // "foo();". Adjacent labels produce a zero-length span.
          oldStyleSwitchBlocks.add(Node(OLD_SWITCH_CASE, start, previousNotWhiteSpace.endOffset, null))
          start = child.endOffset
        }
      }
    }
  }
  // When forced, one unbraced rule empties the result, including old-style spans and the main
  // block.
  if (forceAllBlocksNotNull && nodes.contains(null)) return emptyList()
  nodes += oldStyleSwitchBlocks
  // The main block goes last; createCutsForSwitch relies on this when it drops the last element.
  nodes += mainBlock
  return nodes.filterNotNull()
}

/**
 * A try statement has several blocks: the main one, the catch blocks and the finally block
 */
internal fun getBlocksForTry(node: Node): List<Node> {
  require(node.elementType == JavaElementType.TRY_STATEMENT)
  val blocks = mutableListOf<Node>()

  // The try body is the first code-block child and precedes the catch sections, so findFirst picks
  // it.
  val body = findFirst(node, JavaElementType.BASIC_CODE_BLOCK) ?: return emptyList()
  blocks.add(body)
  val catchSections = node.children.filter { it.elementType == JavaElementType.BASIC_CATCH_SECTION }
  blocks.addAll(catchSections.mapNotNull { findFirst(it, JavaElementType.BASIC_CODE_BLOCK) })
  // Only a code block after the finally keyword counts, which excludes the try body and catch
  // blocks.
  val finallyBlock = findFirstAfter(node, ParentAwareTokenSet.create(JavaElementType.BASIC_CODE_BLOCK), JavaTokenType.FINALLY_KEYWORD)
  finallyBlock?.let { blocks.add(it) }
  return blocks
}

internal fun isInsideElse(node: Node): Boolean {
  val parent = node.parent
  // True only for an else branch; an if used as a then branch returns false.
  return parent != null && parent.elementType == JavaElementType.IF_STATEMENT && findElse(parent) == node
}

/**
 * The first statement after the else keyword, or null when there is no else.
 */
internal fun findElse(node: Node): Node? = findFirstAfter(node, BasicElementTypes.BASIC_JAVA_STATEMENT_BIT_SET, JavaTokenType.ELSE_KEYWORD)

private fun findFirst(node: Node?, type: IElementType): Node? = findFirst(node, ParentAwareTokenSet.create(type))

internal fun findThen(node: Node): Node? {
  require(node.elementType == JavaElementType.IF_STATEMENT)
  return findFirst(node, BasicElementTypes.BASIC_JAVA_STATEMENT_BIT_SET)
}

/**
 * Searches direct children only, never deeper descendants.
 */
private fun findFirst(node: Node?, tokenSet: ParentAwareTokenSet): Node? {
  if (node == null) return null
  return node.children.firstOrNull { tokenSet.contains(it.elementType) }
}

/**
 * Children in the set are ignored until the first `after` token is seen; returns null if `after`
 * is absent or nothing follows it.
 */
private fun findFirstAfter(node: Node, tokenSet: ParentAwareTokenSet, after: IElementType): Node? {
  var afterFound = false
  for (child in node.children) {
    when {
      child.elementType == after -> afterFound = true
      afterFound && tokenSet.contains(child.elementType) -> return child
    }
  }
  return null
}

/**
 * Javadoc is tested separately through isJavaDoc.
 */
private val IElementType.isComment: Boolean get() = this == JavaTokenType.C_STYLE_COMMENT || this == JavaTokenType.END_OF_LINE_COMMENT

private val IElementType.isJavaDoc: Boolean get() = this == JavaDocElementType.DOC_COMMENT

/**
 * Synthetic type that marks the old-style case spans built in getBlocksForSwitch.
 */
private val OLD_SWITCH_CASE = IJavaElementType("OLD_SWITCH_CASE")

// The forms JavaBlock.kt and the splitter call the helpers above in.
@get:JvmName("isInsideElseNode")
internal val Node.isInsideElse: Boolean get() = isInsideElse(this)

/**
 * Each extension compiles to the same JVM signature as the top-level function it wraps, so JvmName
 * gives it a distinct name.
 */
@JvmName("findThenOf")
internal fun Node.findThen(): Node? = findThen(this)

@JvmName("findElseOf")
internal fun Node.findElse(): Node? = findElse(this)

@JvmName("getBlocksForSwitchOf")
internal fun Node.getBlocksForSwitch(forceAllBlocksNotNull: Boolean = true, includeOldStyle: Boolean = false): List<Node> =
    getBlocksForSwitch(this, forceAllBlocksNotNull, includeOldStyle)

@JvmName("getBlocksForTryOf")
internal fun Node.getBlocksForTry(): List<Node> = getBlocksForTry(this)
