// Stand-in for the host platform's language parsers: runs a tree-sitter grammar and builds the Node tree from its syntax tree.
package fleet.com.jetbrains.lang.treesitter

import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node
import org.treesitter.TSLanguage
import org.treesitter.TSNode
import org.treesitter.TSParser
import java.util.concurrent.ConcurrentHashMap

/** A tree-sitter node with character offsets, which a language's mapping may regroup before it is mapped. */
class TsNode(val type: String, var start: Int, var end: Int, val field: String?) {
    var parent: TsNode? = null
    val children = mutableListOf<TsNode>()

    val previous: TsNode? get() = parent?.children?.let { it.getOrNull(it.indexOf(this) - 1) }
    val parentType: String? get() = parent?.type

    /** Moves the children from [from] to [to] (inclusive) into a new node of [type] in their place. */
    fun group(from: Int, to: Int, type: String): TsNode {
        val moved = children.subList(from, to + 1)
        val node = TsNode(type, moved.first().start, moved.last().end, null)
        moved.forEach { it.parent = node }
        node.children += moved
        moved.clear()
        children.add(from, node)
        node.parent = this
        return node
    }
}

/**
 * A [FleetPsiParser] over a tree-sitter grammar. Each language maps the tree-sitter nodes onto its element
 * types with [map]; the converter hoists comments out of the nodes they end or start, attaches doc comments
 * to the declaration they precede and fills the gaps between tokens with whitespace leaves.
 */
abstract class TreeSitterPsiParser : FleetPsiParser {
    protected abstract val language: TSLanguage

    /** Tree-sitter types of comments: leaves, moved out of a node they start or end. */
    protected abstract val commentTypes: Set<String>

    /** A doc comment directly followed by one of [documentedTypes] becomes that node's first child. */
    protected open val docCommentType: IElementType? = null
    protected open val documentedTypes: TokenSet = TokenSet.EMPTY

    /**
     * The element types of [node], the outermost first: each wraps the next and the last holds the children.
     * Empty means the node is left out and its children go to its parent; null means a type named after the
     * tree-sitter type.
     */
    protected abstract fun map(node: TsNode, text: String): List<IElementType>?

    /** Regroups the children of [node] before mapping; called on every node, parents first. */
    protected open fun restructure(node: TsNode) {}

    /** Whether [node] becomes one leaf, whatever tree-sitter has inside it. */
    protected open fun isLeaf(node: TsNode): Boolean = node.type in commentTypes

    /** Adds to [out] the leaves of a run of whitespace between tokens under [parent]. */
    protected open fun whitespace(parent: Node, text: String, start: Int, end: Int, out: MutableList<Leaf>) {
        out += Leaf(TokenType.WHITE_SPACE, start, end)
    }

    /** The leaf type of non-whitespace text tree-sitter has no token for (string quotes, for instance). */
    protected open fun gapToken(parent: Node, start: Int, end: Int): IElementType = token("GAP")

    class Leaf(val type: IElementType, val start: Int, val end: Int)

    /** A type named after a tree-sitter type, shared by all parsers of this language. */
    protected fun token(name: String): IElementType =
        generic.computeIfAbsent("${javaClass.name}:$name") { IElementType(name, null) }

    override fun parse(text: CharSequence): Node {
        val source = text.toString()
        val parser = TSParser()
        parser.setLanguage(language)
        val tree = parser.parseString(null, source)
        val offsets = charOffsets(source)
        val root = convert(tree.rootNode, null, offsets)
        hoistComments(root)
        restructureAll(root)
        val rootBuild = Build(TokenType.DUMMY_HOLDER, 0, source.length)
        root.children.forEach { build(it, source, rootBuild.children) }
        attachDocs(rootBuild.children)
        return toNode(rootBuild, null, source)
    }

    private class Build(val type: IElementType, var start: Int, val end: Int) {
        val children = mutableListOf<Build>()
        var leaf = false
    }

    private fun charOffsets(text: String): IntArray? {
        val bytes = text.toByteArray(Charsets.UTF_8)
        if (bytes.size == text.length) return null
        val offsets = IntArray(bytes.size + 1)
        var byte = 0
        var char = 0
        while (char < text.length) {
            val codePoint = text.codePointAt(char)
            val length = when {
                codePoint < 0x80 -> 1
                codePoint < 0x800 -> 2
                codePoint < 0x10000 -> 3
                else -> 4
            }
            repeat(length) { offsets[byte + it] = char }
            byte += length
            char += Character.charCount(codePoint)
        }
        offsets[bytes.size] = text.length
        return offsets
    }

    /** The tree-sitter [node] with character offsets, without its empty descendants. */
    private fun convert(node: TSNode, field: String?, offsets: IntArray?): TsNode {
        val start = node.startByte.let { offsets?.get(it) ?: it }
        val end = node.endByte.let { offsets?.get(it) ?: it }
        val result = TsNode(node.type, start, end, field)
        for (i in 0 until node.childCount) {
            val child = convert(node.getChild(i), node.getFieldNameForChild(i), offsets)
            if (child.start == child.end) continue
            child.parent = result
            result.children += child
        }
        return result
    }

    private fun hoistComments(node: TsNode) {
        node.children.toList().forEach(::hoistComments)
        var i = 0
        while (i < node.children.size) {
            val child = node.children[i]
            while (child.children.size > 1 && child.children.last().type in commentTypes) {
                val comment = child.children.removeAt(child.children.lastIndex)
                comment.parent = node
                node.children.add(i + 1, comment)
                child.end = child.children.last().end
            }
            while (child.children.size > 1 && child.children.first().type in commentTypes) {
                val comment = child.children.removeAt(0)
                comment.parent = node
                node.children.add(i, comment)
                child.start = child.children.first().start
                i++
            }
            i++
        }
    }

    private fun restructureAll(node: TsNode) {
        restructure(node)
        node.children.toList().forEach(::restructureAll)
    }

    private fun build(node: TsNode, text: String, out: MutableList<Build>) {
        val types = map(node, text) ?: listOf(token(node.type))
        if (node.children.isEmpty() || isLeaf(node)) {
            val chain = chain(types.ifEmpty { listOf(token(node.type)) }, node, out)
            chain.leaf = true
            return
        }
        val children = mutableListOf<Build>()
        node.children.forEach { build(it, text, children) }
        attachDocs(children)
        if (types.isEmpty()) out += children else chain(types, node, out).children += children
    }

    /** Adds nested nodes of [types] spanning [node] to [out] and returns the innermost. */
    private fun chain(types: List<IElementType>, node: TsNode, out: MutableList<Build>): Build {
        var siblings = out
        var last: Build? = null
        for (type in types) {
            last = Build(type, node.start, node.end)
            siblings += last
            siblings = last.children
        }
        return last!!
    }

    private fun attachDocs(children: MutableList<Build>) {
        val doc = docCommentType ?: return
        var i = 0
        while (i < children.size - 1) {
            val next = children[i + 1]
            if (children[i].type == doc && documentedTypes.contains(next.type)) {
                next.start = children[i].start
                next.children.add(0, children.removeAt(i))
            } else {
                i++
            }
        }
    }

    private fun toNode(build: Build, parent: Node?, text: String): Node {
        val node = Node(build.type, build.start, build.end, parent)
        if (build.leaf) return node
        val children = mutableListOf<Node>()
        var position = build.start
        for (child in build.children) {
            if (child.start > position) fillGap(node, text, position, child.start, children)
            children += toNode(child, node, text)
            position = child.end
        }
        if (position < build.end) fillGap(node, text, position, build.end, children)
        node.children = children
        return node
    }

    private fun fillGap(parent: Node, text: String, start: Int, end: Int, out: MutableList<Node>) {
        var runStart = start
        while (runStart < end) {
            val blank = text[runStart].isWhitespace()
            var runEnd = runStart + 1
            while (runEnd < end && text[runEnd].isWhitespace() == blank) runEnd++
            if (blank) {
                val leaves = mutableListOf<Leaf>()
                whitespace(parent, text, runStart, runEnd, leaves)
                leaves.forEach { out += Node(it.type, it.start, it.end, parent) }
            } else {
                out += Node(gapToken(parent, runStart, runEnd), runStart, runEnd, parent)
            }
            runStart = runEnd
        }
    }

    private companion object {
        val generic = ConcurrentHashMap<String, IElementType>()
    }
}
