// Stand-in for the host platform's ASTNode: what a built tree node offers.
package fleet.com.intellij.lang

import fleet.com.intellij.psi.tree.IElementType

interface ASTNode {
    val elementType: IElementType
    val startOffset: Int
    val textLength: Int
}
