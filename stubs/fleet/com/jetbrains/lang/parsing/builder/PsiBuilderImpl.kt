// Stand-in for the host platform's PsiBuilder implementation: lexes the text once, records markers, builds Node trees.
package fleet.com.jetbrains.lang.parsing.builder

import fleet.com.intellij.lang.ASTNode
import fleet.com.intellij.lang.ITokenTypeRemapper
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.WhitespacesAndCommentsBinder
import fleet.com.intellij.lexer.Lexer
import fleet.com.intellij.openapi.util.Key
import fleet.com.intellij.psi.ITokenSequence
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet

/**
 * The cursor skips the [whitespaces] and [comments] tokens. Markers are kept in one ordered list of starts and
 * dones; node edges are bound to the surrounding whitespace and comments only when the tree is built, so binders
 * set after `done` count. Offsets of the built nodes are those of [text] plus the shift given to [buildNodes].
 */
class PsiBuilderImpl(
    private val text: CharSequence,
    lexer: Lexer,
    private val whitespaces: TokenSet,
    private val comments: TokenSet,
) : PsiBuilder, ITokenSequence {
    private val types: Array<IElementType>
    /** Token starts, with the text length after the last token. */
    private val starts: IntArray
    private val count: Int
    private var current = 0
    private val productions = ArrayList<Any>()
    private val userData = HashMap<Key<*>, Any?>()
    private var tree: Node? = null

    init {
        val typeList = ArrayList<IElementType>()
        val startList = ArrayList<Int>()
        fun add(type: IElementType, start: Int) {
            typeList.add(type)
            startList.add(start)
        }
        // Text the lexer skips becomes BAD_CHARACTER tokens and empty tokens are dropped, so tokens cover the text.
        var offset = 0
        lexer.start(text, 0, text.length, 0)
        while (true) {
            val type = lexer.tokenType ?: break
            val end = minOf(lexer.tokenEnd, text.length)
            if (end > offset) {
                val start = maxOf(lexer.tokenStart, offset)
                if (start > offset) add(TokenType.BAD_CHARACTER, offset)
                add(type, start)
                offset = end
            }
            lexer.advance()
        }
        if (offset < text.length) add(TokenType.BAD_CHARACTER, offset)
        count = typeList.size
        types = typeList.toTypedArray()
        starts = IntArray(count + 1) { if (it < count) startList[it] else text.length }
    }

    private fun isSkipped(index: Int) = types[index].let { it in whitespaces || it in comments }

    private fun skip() {
        while (current < count && isSkipped(current)) current++
    }

    override fun getOriginalText(): CharSequence = text

    override fun getTokenType(): IElementType? {
        skip()
        return if (current < count) types[current] else null
    }

    override fun getTokenText(): String? {
        skip()
        return if (current < count) text.subSequence(starts[current], starts[current + 1]).toString() else null
    }

    override fun getCurrentOffset(): Int {
        skip()
        return starts[current]
    }

    override fun advanceLexer() {
        skip()
        if (current < count) current++
    }

    override fun eof(): Boolean {
        skip()
        return current >= count
    }

    override fun lookAhead(steps: Int): IElementType? {
        skip()
        var index = current
        repeat(steps) {
            index++
            while (index < count && isSkipped(index)) index++
        }
        return if (index < count) types[index] else null
    }

    override fun rawLookup(steps: Int): IElementType? {
        skip()
        val index = current + steps
        return if (index in 0 until count) types[index] else null
    }

    override fun rawTokenTypeStart(steps: Int): Int {
        skip()
        return starts[(current + steps).coerceIn(0, count)]
    }

    override fun rawTokenIndex(): Int {
        skip()
        return current
    }

    override fun remapCurrentToken(type: IElementType) {
        skip()
        if (current < count) types[current] = type
    }

    override fun setTokenTypeRemapper(remapper: ITokenTypeRemapper) {
        for (i in current until count) types[i] = remapper.filter(types[i], starts[i], starts[i + 1], text)
    }

    override fun mark(): PsiBuilder.Marker {
        skip()
        return StartMarker(current).also { productions.add(it) }
    }

    override fun error(messageText: String) {
        mark().error(messageText)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getUserData(key: Key<T>): T? = userData[key] as T?

    override fun <T> putUserData(key: Key<T>, value: T?) {
        userData[key] = value
    }

    override fun lexType(index: Int): IElementType = types[index]

    /** A node over the whole text: the single top-level node's type and contents if there is one, else DUMMY_HOLDER. */
    override fun getTreeBuilt(): ASTNode = tree ?: run {
        val type = drafts().filter { !it.isToken }.singleOrNull()?.type ?: TokenType.DUMMY_HOLDER
        Node(type, 0, text.length, null).also {
            it.children = buildNodes(type, it, 0)
            tree = it
        }
    }

    /**
     * The top-level nodes, under [parent] and shifted by [shift]. When exactly one top-level node has [rootType]
     * (the parser's root marker), its children take its place.
     */
    fun buildNodes(rootType: IElementType, parent: Node?, shift: Int): List<Node> {
        val top = drafts()
        val root = top.filter { !it.isToken && !it.collapsed && it.type == rootType }.singleOrNull()
        val content = if (root == null) top else top.flatMap { if (it === root) it.children else listOf(it) }
        return content.map { toNode(it, parent, shift) }
    }

    private fun toNode(draft: Draft, parent: Node?, shift: Int): Node {
        val node = Node(draft.type, starts[draft.start] + shift, starts[draft.end] + shift, parent)
        if (!draft.collapsed && draft.children.isNotEmpty()) node.children = draft.children.map { toNode(it, node, shift) }
        return node
    }

    private class Draft(val type: IElementType, val start: Int, var end: Int, val isToken: Boolean, val collapsed: Boolean) {
        var children: List<Draft> = emptyList()
            private set

        fun add(child: Draft) {
            if (children.isEmpty()) children = ArrayList()
            (children as ArrayList).add(child)
        }
    }

    /**
     * Walks the productions in order; each edge is clamped to be no earlier than the one before, which keeps the
     * nesting valid whatever the binders answered. Tokens between edges go to the innermost open node.
     */
    private fun drafts(): List<Draft> {
        val stack = ArrayList<Draft>()
        stack.add(Draft(TokenType.DUMMY_HOLDER, 0, count, isToken = false, collapsed = false))
        var position = 0
        var edge = 0
        fun emitUpTo(index: Int) {
            while (position < index) {
                stack.last().add(Draft(types[position], position, position + 1, isToken = true, collapsed = false))
                position++
            }
        }
        for (production in productions) {
            if (production is StartMarker) {
                val type = production.type ?: throw IllegalStateException("Unbalanced tree: a marker was never done")
                edge = maxOf(edge, production.startEdge())
                emitUpTo(edge)
                val draft = Draft(type, edge, edge, isToken = false, collapsed = production.collapsed)
                stack.last().add(draft)
                stack.add(draft)
            }
            else {
                edge = maxOf(edge, (production as DoneMarker).start.endEdge(production.lexeme))
                emitUpTo(edge)
                stack.removeAt(stack.size - 1).end = edge
            }
        }
        emitUpTo(count)
        return stack[0].children
    }

    /** How many of the skipped tokens [from, to) the binder answers; its default if it fails or answers out of range. */
    private fun bind(binder: WhitespacesAndCommentsBinder?, from: Int, to: Int, atStreamEdge: Boolean, default: Int): Int {
        if (binder == null || from == to) return default
        val answer = try {
            binder.getEdgePosition(types.asList().subList(from, to), atStreamEdge) { text.subSequence(starts[from + it], starts[from + it + 1]) }
        }
        catch (e: RuntimeException) {
            default
        }
        return if (answer in 0..to - from) answer else default
    }

    private class DoneMarker(val start: StartMarker, val lexeme: Int)

    private inner class StartMarker(val lexeme: Int) : PsiBuilder.Marker {
        var type: IElementType? = null
        var collapsed = false
        private var left: WhitespacesAndCommentsBinder? = null
        private var right: WhitespacesAndCommentsBinder? = null

        fun startEdge(): Int {
            var from = lexeme
            while (from > 0 && isSkipped(from - 1)) from--
            return from + bind(left, from, lexeme, from == 0, lexeme - from)
        }

        fun endEdge(doneLexeme: Int): Int {
            var end = doneLexeme
            while (end > lexeme && isSkipped(end - 1)) end--
            var to = end
            while (to < count && isSkipped(to)) to++
            return end + bind(right, end, to, to == count, 0)
        }

        private fun index(marker: PsiBuilder.Marker): Int =
            productions.lastIndexOf(marker).also { check(it >= 0) { "The marker is no longer in the builder" } }

        override fun done(type: IElementType) {
            check(this.type == null) { "The marker is already done" }
            var i = productions.size - 1
            while (productions[i] !== this) {
                val production = productions[i--]
                check(production !is StartMarker || production.type != null) { "Another marker started after this one is not done" }
            }
            this.type = type
            productions.add(DoneMarker(this, current))
        }

        override fun precede(): PsiBuilder.Marker = StartMarker(lexeme).also { productions.add(index(this), it) }

        override fun drop() {
            productions.removeAt(index(this))
        }

        override fun rollbackTo() {
            val index = index(this)
            productions.subList(index, productions.size).clear()
            current = lexeme
        }

        override fun collapse(type: IElementType) {
            done(type)
            collapsed = true
        }

        override fun error(message: String) = done(TokenType.ERROR_ELEMENT)

        override fun setCustomEdgeTokenBinders(left: WhitespacesAndCommentsBinder?, right: WhitespacesAndCommentsBinder?) {
            if (left != null) this.left = left
            if (right != null) this.right = right
        }
    }
}
