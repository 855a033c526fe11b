// Stand-in for the host platform's parse tree node: a typed range of the text with its children (identity equality).
package fleet.com.jetbrains.lang.parsing.builder

import fleet.com.intellij.lang.ASTNode
import fleet.com.intellij.psi.tree.IElementType

class Node(override val elementType: IElementType, override val startOffset: Int, val endOffset: Int, val parent: Node?) : ASTNode {
    /** Empty for leaves; set once while the tree is built. */
    var children: List<Node> = emptyList()

    override val textLength: Int get() = endOffset - startOffset

    override fun toString(): String = "$elementType[$startOffset, $endOffset)"
}
