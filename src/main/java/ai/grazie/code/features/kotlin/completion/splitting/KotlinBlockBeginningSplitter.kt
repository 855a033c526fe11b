package ai.grazie.code.features.kotlin.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SINGLE_LINE_CUT_KEY
import ai.grazie.code.features.common.cli.completion.splitting.SPLITTING_END_STRATEGY_KEY
import ai.grazie.code.features.common.cli.completion.splitting.SUFFIX_STARTS_IN_THE_CHILD_SCOPE_KEY
import ai.grazie.code.features.common.cli.completion.splitting.advanceBackThroughLineBreaks
import ai.grazie.code.features.common.cli.completion.splitting.advanceThroughLineBreaksIfEnabled
import ai.grazie.code.features.common.cli.completion.splitting.onTheSameLine
import ai.grazie.code.files.model.Documents
import ai.grazie.code.insight.psi.isRoot

import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.org.jetbrains.kotlin.KtNodeTypes
import fleet.org.jetbrains.kotlin.lexer.KtTokens

import kotlin.random.Random

/**
 * Splits Kotlin code by block beginnings.
 *
 * Produces prefixes ending at a block beginning, and suffixes containing everything before it (can be a single partially-completed line or several lines,
 * with the main part of the suffix being the block itself).
 *
 * Ignores brackets not associated with a block (e.g. call arguments braces, that is, `f | (g)`, but not `f (g | {})`).
 */
class KotlinBlockBeginningSplitter(
    text: String,
    random: Random,
    fastForwardNewlines: Boolean
) : KotlinSubSplitter(text, random, fastForwardNewlines, SplittingEndStrategy.Block) {
    /**
     * Holds the first root node passed to processNode; later root nodes are ignored. Every cut
     * creation reads it, so a root must be processed before any node that yields a cut, or the
     * access throws.
     */
    private lateinit var root: Node

    override val cutPoints: MutableList<CutPoint> = mutableListOf()

    override fun processNode(node: Node) {
        if (!::root.isInitialized && node.isRoot()) {
            root = node
        }

        cutPoints.addAll(
            when {
                // Block can be inside either a class or an object declaration
                node.elementType == KtNodeTypes.CLASS ||
                        node.elementType == KtNodeTypes.OBJECT_DECLARATION -> listOfNotNull(createCutsForClass(node, text))

                // Includes functions without explicit body too,
                // but they'll be filtered out by the createCutsForFunction() filter
                node.elementType == KtNodeTypes.FUN -> listOfNotNull(createCutsForFunction(node, text))

                node.elementType == KtNodeTypes.FOR || node.elementType == KtNodeTypes.WHILE ->
                    listOfNotNull(createCutsForLoop(node, text))

                node.elementType == KtNodeTypes.DO_WHILE -> listOfNotNull(createCutsForDoWhile(node, text))

                // Includes if-else, if-else-if, etc
                node.elementType == KtNodeTypes.IF -> createCutsForIf(node, text)

                node.elementType == KtNodeTypes.WHEN -> createCutsForWhen(node, text)

                node.elementType == KtNodeTypes.TRY -> createCutsForTry(node, text)

                node.elementType == KtNodeTypes.LAMBDA_EXPRESSION -> createCutsForLambda(node, text)

                // Property with getter or setter
                node.elementType == KtNodeTypes.PROPERTY -> createCutsForProperty(node, text)

                else -> emptyList()
            }
        )
    }

    /**
     * E. g., created for body of a `class Foo { /* method 1 */ ; /* method 2 */ }`, i. e. starting after { and possibly after comments,
     * ending before }.
     */
    private fun createCutsForClass(node: Node, text: String): CutPoint? {
        require(node.elementType == KtNodeTypes.CLASS || node.elementType == KtNodeTypes.OBJECT_DECLARATION)

        // A declaration without a body, such as `class Foo`, yields no cut.
        val body = node.children.firstOrNull { it.elementType == KtNodeTypes.CLASS_BODY } ?: return null

        return blockToCutPoint(body, text)
    }

    private fun createCutsForFunction(node: Node, text: String): CutPoint? {
        require(node.elementType == KtNodeTypes.FUN)

        // Expression-bodied and abstract functions have no block and yield no cut.
        val body = node.children.firstOrNull { it.elementType == KtNodeTypes.BLOCK } ?: return null

        return blockToCutPoint(body, text)
    }

    private fun createCutsForLoop(node: Node, text: String): CutPoint? {
        require(node.elementType == KtNodeTypes.FOR || node.elementType == KtNodeTypes.WHILE)

        // Loops without a body or with a braceless body yield no cut.
        val body = node.children.firstOrNull { it.elementType == KtNodeTypes.BODY } ?: return null

        val block = body.children.firstOrNull { it.elementType == KtNodeTypes.BLOCK } ?: return null

        return blockToCutPoint(block, text)
    }

    private fun createCutsForDoWhile(node: Node, text: String): CutPoint? {
        require(node.elementType == KtNodeTypes.DO_WHILE)

        val body = node.children.firstOrNull { it.elementType == KtNodeTypes.BODY } ?: return null

        val block = body.children.firstOrNull { it.elementType == KtNodeTypes.BLOCK } ?: return null

        val blockCutPoint = blockToCutPoint(block, text) ?: return null

        // The cut extends to the end of the line holding the `while (...)` condition
        return CutPoint(
            blockCutPoint.start,
            advanceThroughLineBreaksIfEnabled(
                Documents.getCurrentLineEndExclusive(text, node.endOffset, fastForwardNewlines),
                text,
                fastForwardNewlines
            ),
            blockCutPoint.type
        ).apply {
            // These entries are recomputed because the end moved past the `while (...)` line. The
            // single-line check ignores the trailing line breaks taken in above.
            put(SPLITTING_END_STRATEGY_KEY, SplittingEndStrategy.Block)
            put(SUFFIX_STARTS_IN_THE_CHILD_SCOPE_KEY, suffixStartsInTheChildScope(this, text, root))
            put(SINGLE_LINE_CUT_KEY, onTheSameLine(start, advanceBackThroughLineBreaks(endExclusive, text), text))
        }
    }

    private fun createCutsForIf(node: Node, text: String): List<CutPoint> {
        require(node.elementType == KtNodeTypes.IF)

        // The branches of this nested if are reached from the outermost if in the chain, which
        // builds the cuts for the whole chain.
        if (node.parent?.elementType == KtNodeTypes.ELSE) {
            // Part of an 'else if' block
            return emptyList()
        }

        // Every then/else branch must be a braced block; a single braceless branch makes the whole
        // chain yield no cuts. The last branch sets where every cut ends.
        return node
            .ifChainChildren()
            .filter { child ->
                when (child.elementType) {
                    KtNodeTypes.THEN -> true
                    // An else whose only child is an if is the `else if` link, not a braced
                    // branch. Mapping it would give null and wipe out every cut for the chain, so
                    // it is skipped.
                    KtNodeTypes.ELSE -> child.children.singleOrNull()?.elementType != KtNodeTypes.IF
                    else -> false
                }
            }
            .map { thenOrElse ->
                thenOrElse.children.singleOrNull()?.takeIf { it.elementType == KtNodeTypes.BLOCK }
            }
            .toList().let { blocks ->
                blocksToCutPoints(blocks, text)
            }
    }

    private fun createCutsForWhen(node: Node, text: String): List<CutPoint> {
        require(node.elementType == KtNodeTypes.WHEN)

        val whenEntries = node.children.filter { it.elementType == KtNodeTypes.WHEN_ENTRY }

        @Suppress("NULLABLE_LIST_ELEMENT")
        val blocks: List<Node?> =
            whenEntries.map { whenEntry -> whenEntry.children.firstOrNull { it.elementType == KtNodeTypes.BLOCK } }

        // If the when body is a single line or there's a branch without a block,
        // treat when as a block
        return if (blocks.contains(null)) {
            // One cut covers everything from the first entry to the closing brace.
            listOfNotNull(blockToCutPoint(node, text))
        } else {
            // The when node is appended last, so each entry's cut ends just before the when's
            // closing brace rather than at its own entry.
            blocksToCutPoints(blocks + node, text)
        }
    }

    private fun createCutsForTry(node: Node, text: String): List<CutPoint> {
        require(node.elementType == KtNodeTypes.TRY)

        val blocks: MutableList<Node?> = mutableListOf()

        // Try body can be a single line
        blocks.add(node.children.firstOrNull { it.elementType == KtNodeTypes.BLOCK })

        val catches = node.children.filter { it.elementType == KtNodeTypes.CATCH }
        if (catches.isNotEmpty()) {
            // Non-block catch block is technically possible,
            // but I can't think of a case when it makes sense to include it as a possible generation target.
            blocks.addAll(catches.map { it.children.firstOrNull { it.elementType == KtNodeTypes.BLOCK } })
        }

        // Finally can be a single line too.
        // E. g., `try { /* ... */ } finally /* would ya look at that */ { /* ... */ }` is valid
        node.children
            .firstOrNull { it.elementType == KtNodeTypes.FINALLY }
            ?.also {
                blocks.add(it.children.firstOrNull { it.elementType == KtNodeTypes.BLOCK })
            }

        // The end of every cut comes from the last entry: finally if present, else the last catch,
        // else the try body. A braceless try body or finally adds null and yields no cuts.
        return blocksToCutPoints(blocks, text)
    }

    /**
     * E. g., created for ` foo.apply { /* ... */ }`'s `{ /* ... */ }` part
     */
    private fun createCutsForLambda(node: Node, text: String): List<CutPoint> {
        require(node.elementType == KtNodeTypes.LAMBDA_EXPRESSION)

        val literal = node.children.firstOrNull { it.elementType == KtNodeTypes.FUNCTION_LITERAL } ?: return emptyList()

        val parameters = literal.children.firstOrNull { it.elementType == KtNodeTypes.VALUE_PARAMETER_LIST }

        val body = literal.children.firstOrNull { it.elementType == KtNodeTypes.BLOCK } ?: return emptyList()

        // The parameter list is optional. When present, its cut starts at the parameters, so they
        // stay in the suffix.
        return blocksToCutPoints(listOfNotNull(parameters, body), text)
    }

    private fun createCutsForProperty(node: Node, text: String): List<CutPoint> {
        require(node.elementType == KtNodeTypes.PROPERTY)

        val accessors = node.children.filter { it.elementType == KtNodeTypes.PROPERTY_ACCESSOR }

        @Suppress("NULLABLE_LIST_ELEMENT")
        val blocks: List<Node?> =
            accessors.map { accessor -> accessor.children.firstOrNull { it.elementType == KtNodeTypes.BLOCK } }

        // If an accessor has no block body and the property isn't a one-liner, treat the property as a block
        return if (blocks.contains(null)) {
            // A one-line property with a braceless accessor yields no cuts. A multi-line one
            // becomes one cut from the first accessor to the end of the last.
            if (!onTheSameLine(node.startOffset, node.endOffset, text)) {
                listOfNotNull(blockToCutPoint(node, text, false))
            } else {
                emptyList()
            }
        } else {
            // A property with no accessors gives just [node], whose start is null, so it yields no
            // cuts.
            blocksToCutPoints(blocks + node, text, false)
        }
    }

    private fun blockToCutPoint(body: Node, text: String, rBraceCheck: Boolean = true): CutPoint? {
        val start = findBlockStart(body) ?: return null
        val endExclusive = findBlockEndExclusive(body) ?: return null

        return offsetsToCutPoint(
            start,
            endExclusive,
            SplittingStrategy.BlockBeginning,
            SplittingEndStrategy.Block,
            root,
            text,
            random,
            fastForwardNewlines,
            rBraceCheck
        )
    }

    /**
     * Converts a list of block like constructs into cut points.
     *
     * The last entry is used to include all prefix and suffix braces that need to be added to the prompt.
     * If any of the entries are missing or isn't a block, an empty list is returned.
     */
    private fun blocksToCutPoints(
        blocks: List<Node?>,
        text: String,
        rBraceCheck: Boolean = true
    ): List<CutPoint> {
        // Any null means some part of the construct is not a block, so the construct yields no
        // cuts. The empty check also keeps last() below from throwing.
        if (blocks.contains(null) || blocks.isEmpty()) {
            // At least one thing that should be a block isn't a block.
            return emptyList()
        }

        val lastBlock = blocks.last()!!

        // Each cut starts at its own block but ends at the last block's end. For `if {a} else {b}`
        // this gives two cuts: from `a` to the end of `b`, and from `b` to the end of `b`.
        return blocks.mapNotNull { blocksToCutPoint(it!!, lastBlock, text, rBraceCheck) }
    }

    private fun blocksToCutPoint(
        first: Node,
        second: Node,
        text: String,
        rBraceCheck: Boolean
    ): CutPoint? {
        val start = findBlockStart(first) ?: return null
        val endExclusive = findBlockEndExclusive(second) ?: return null

        return offsetsToCutPoint(
            start,
            endExclusive,
            SplittingStrategy.BlockBeginning,
            SplittingEndStrategy.Block,
            root,
            text,
            random,
            fastForwardNewlines,
            rBraceCheck
        )
    }

    /**
     * Finds the start of the scope of a block like structure.
     *
     * Skips the leading {, whitespace and comments of a block.
     */
    private fun findBlockStart(body: Node): Int? {
        require(
            body.elementType == KtNodeTypes.BLOCK ||
                    body.elementType == KtNodeTypes.CLASS_BODY ||
                    body.elementType == KtNodeTypes.WHEN ||
                    body.elementType == KtNodeTypes.PROPERTY ||
                    body.elementType == KtNodeTypes.VALUE_PARAMETER_LIST
        )

        // Starts at the first entry, so the subject and `{` stay in the prefix.
        return when (body.elementType) {
            KtNodeTypes.WHEN -> body.children
                .firstOrNull() { it.elementType == KtNodeTypes.WHEN_ENTRY }
                ?.startOffset

            KtNodeTypes.PROPERTY -> body.children
                .firstOrNull { it.elementType == KtNodeTypes.PROPERTY_ACCESSOR }
                ?.startOffset

            KtNodeTypes.VALUE_PARAMETER_LIST -> body.startOffset

            else -> body
                .children
                .firstOrNull() {
                    // An empty block `{}` has no such child, so the start is null and no cut is
                    // made.
                    it.elementType != KtTokens.LBRACE && it.elementType != KtTokens.WHITE_SPACE && it.elementType !in KtTokens.COMMENTS
                }
                .let { advanceCommentsAtBlockStart(it) }
                ?.startOffset
        }
    }

    /**
     * Walks down the first-child chain. At the first node whose first child is a comment, it
     * returns that node's first child that is neither whitespace nor a comment, or null if it has
     * none. If no comment is found, the input is returned unchanged.
     */
    private fun advanceCommentsAtBlockStart(blockStart: Node?): Node? {
        var current: Node? = blockStart

        while (current != null) {
            val children = current.children
            if (children.firstOrNull()?.elementType in KtTokens.COMMENTS) {
                return children.firstOrNull { it.elementType != KtTokens.WHITE_SPACE && it.elementType !in KtTokens.COMMENTS }
            }
            current = children.firstOrNull()
        }
        return blockStart
    }

    /**
     * Finds the end of the scope of a block like structure.
     *
     * Skips the trailing } and whitespace of a block.
     */
    private fun findBlockEndExclusive(body: Node): Int? {
        require(
            body.elementType == KtNodeTypes.BLOCK
                    || body.elementType == KtNodeTypes.CLASS_BODY
                    || body.elementType == KtNodeTypes.WHEN
                    || body.elementType == KtNodeTypes.PROPERTY
                    || body.elementType == KtNodeTypes.DO_WHILE
        )

        // Comments before the closing brace stay inside the cut. An empty block has no such child
        // and gives null.
        return when (body.elementType) {
            KtNodeTypes.PROPERTY -> body.children
                .lastOrNull { it.elementType == KtNodeTypes.PROPERTY_ACCESSOR }
                ?.endOffset

            KtNodeTypes.DO_WHILE -> body.endOffset

            else -> body
                .children
                .lastOrNull() { it.elementType !in listOf(KtTokens.LBRACE, KtTokens.RBRACE, KtTokens.WHITE_SPACE) }
                ?.endOffset
        }
    }
}

/**
 * The children of this if and of the ifs chained to it by `else if`, in order; ifs nested in a
 * branch stay out.
 */
private fun Node.ifChainChildren(): Sequence<Node> = children.asSequence().flatMap { child ->
    val elseIf = child.takeIf { it.elementType == KtNodeTypes.ELSE }?.children?.singleOrNull()
        ?.takeIf { it.elementType == KtNodeTypes.IF }
    sequenceOf(child) + (elseIf?.ifChainChildren() ?: emptySequence())
}
