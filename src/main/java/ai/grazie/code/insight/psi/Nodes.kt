package ai.grazie.code.insight.psi

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node

/** The parent, its parent and so on up to the root; the node itself is not included. */
fun Node.ancestors(): Sequence<Node> = generateSequence(parent) { it.parent }

/**
 * The node and every node below it, in pre-order. Every node reached is yielded; [descendInto] only
 * decides whether the children of a node are walked too.
 */
fun Node.descendants(descendInto: (Node) -> Boolean = { true }): Sequence<Node> = sequence {
    val stack = ArrayDeque<Node>()
    stack.addLast(this@descendants)
    while (stack.isNotEmpty()) {
        val node = stack.removeLast()
        yield(node)
        if (descendInto(node)) for (i in node.children.indices.reversed()) stack.addLast(node.children[i])
    }
}

/**
 * Visits the node and the nodes below it in pre-order; a node rejected by [filterNode] is neither
 * visited nor entered.
 */
fun Node.visitDescendants(filterNode: (Node) -> Boolean = { true }, visitor: (Node) -> Unit) {
    if (!filterNode(this)) return
    visitor(this)
    children.forEach { it.visitDescendants(filterNode, visitor) }
}

/** The direct children matching [predicate], in order. */
fun Node.findChildren(predicate: (Node) -> Boolean): List<Node> = children.filter(predicate)

/** The first direct child of [type]. */
fun Node.findFirstChild(type: IElementType): Node? = children.firstOrNull { it.elementType == type }

/** The text the node spans in [text], the text it was parsed from. */
fun Node.getText(text: String): String = text.substring(startOffset, endOffset)

fun Node.isRoot(): Boolean = parent == null

@JvmName("isRootNode")
fun isRoot(node: Node): Boolean = node.isRoot()

/** Whether the range of this node lies within the range of [other]. */
fun Node.isInside(other: Node): Boolean = other.startOffset <= startOffset && endOffset <= other.endOffset

/** Whether [offset] lies within the range of [node] (its end excluded). */
fun isInside(offset: Int, node: Node): Boolean = offset >= node.startOffset && offset < node.endOffset

/** The non-empty leaf under [root] that holds [offset], or null when there is none. */
fun findLeaf(root: Node, offset: Int): Node? {
    var node = root.takeIf { isInside(offset, it) } ?: return null
    while (node.children.isNotEmpty()) node = node.children.firstOrNull { isInside(offset, it) } ?: return null
    return node
}

/** Whether the node or one of its ancestors has a type in [types]. */
fun Node.isInheritorOfAny(types: TokenSet): Boolean = types.contains(elementType) || ancestors().any { types.contains(it.elementType) }
