/*
 * Parses one C++ file with CppFleetDefaultParser and checks the tree it builds. The root is a
 * dummy holder, and the leaves cover the text without gaps. Declarations become dummy nodes or
 * containers headed by a keyword, and brace blocks become DUMMY_BLOCK nodes that are expanded down
 * to the innermost if.
 */
package com.obdeza

import com.obdeza.lexer.CppTokenTypes
import com.obdeza.psi.CppElementsTypes
import fleet.com.intellij.psi.TokenType
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.lang.parsing.builder.parse
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CppFleetDefaultParserTest {
    /**
     * Nodes without children, in depth-first order from left to right; a node without children is
     * its own single leaf.
     */
    private fun leaves(node: Node): List<Node> = if (node.children.isEmpty()) listOf(node) else node.children.flatMap(::leaves)

    /**
     * First DUMMY_BLOCK child; throws when there is none, which fails the test.
     */
    private fun Node.block() = children.first { it.elementType == CppElementsTypes.DUMMY_BLOCK }

    /**
     * Child types in order without WHITE_SPACE, so spacing never changes the expected lists.
     */
    private fun Node.types() = children.map { it.elementType }.filter { it != TokenType.WHITE_SPACE }

    @Test
    fun `parses a C++ file into containers, dummy nodes and expanded lazy blocks`() {
        val text = """
            |#include <vector>
            |// lead
            |namespace geo {
            |class Point {
            |public:
            |    int sum() const { if (x_ > 0) { return x_ + y_; } return y_; }
            |};
            |const char* name = "geo" "metry";
            |}
            |class Widget { int w; };
            |int main() { return 0; } // tail
            |""".trimMargin()
        val root = parse(CppFleetDefaultParser(), text)

        assertEquals(TokenType.DUMMY_HOLDER, root.elementType)
        // The leaf slices joined together must equal the source, so no character is lost or
        // repeated.
        assertEquals(text, leaves(root).joinToString("") { text.substring(it.startOffset, it.endOffset) })
        // Each leaf ends where the next one begins, so there are no gaps and no overlaps.
        assertTrue(leaves(root).zipWithNext().all { (a, b) -> a.endOffset == b.startOffset })
        // In source order: the include, the lead comment, the namespace and Widget containers, the
        // ; after Widget, main's header, main's body block, and the tail comment.
        assertEquals(
            listOf(CppElementsTypes.DUMMY_NODE, CppTokenTypes.EOL_COMMENT, CppTokenTypes.NAMESPACE_CPP_KEYWORD,
                CppTokenTypes.CLASS_KEYWORD, CppElementsTypes.DUMMY_NODE, CppElementsTypes.DUMMY_NODE, CppElementsTypes.DUMMY_BLOCK,
                CppTokenTypes.EOL_COMMENT),
            root.types(),
        )
        // A top-level class opens a container; the ; after it is a node of its own, and main's body a block.
        val widget = root.children.single { it.elementType == CppTokenTypes.CLASS_KEYWORD }
        assertEquals(listOf(CppTokenTypes.CLASS_KEYWORD, CppElementsTypes.DUMMY_NODE, CppElementsTypes.DUMMY_BLOCK), widget.types())
        assertEquals("{ return 0; }", root.block().let { text.substring(it.startOffset, it.endOffset) })

        val namespace = root.children.first { it.elementType == CppTokenTypes.NAMESPACE_CPP_KEYWORD }
        assertEquals(listOf(CppTokenTypes.NAMESPACE_CPP_KEYWORD, CppElementsTypes.DUMMY_NODE, CppElementsTypes.DUMMY_BLOCK), namespace.types())
        // Inside a block, class stays in a dummy node; the ; after the class body is a node of its own.
        val namespaceBlock = namespace.children.last()
        assertEquals(
            listOf(CppTokenTypes.LBRACE, CppElementsTypes.DUMMY_NODE, CppElementsTypes.DUMMY_BLOCK, CppElementsTypes.DUMMY_NODE,
                CppElementsTypes.DUMMY_NODE, CppTokenTypes.RBRACE),
            namespaceBlock.types(),
        )
        // The first dummy node in the namespace body opens with the class keyword of Point.
        assertEquals(CppTokenTypes.CLASS_KEYWORD, namespaceBlock.children.first { it.elementType == CppElementsTypes.DUMMY_NODE }.children[0].elementType)

        // Blocks are expanded however deep they nest: namespace, class, method, if.
        val ifBlock = namespaceBlock.block().block().block()
        // ifBlock comes from three block() steps below the namespace body: Point's body, then the
        // body of sum, then the if body.
        assertEquals("{ return x_ + y_; }", text.substring(ifBlock.startOffset, ifBlock.endOffset))
        assertEquals(listOf(CppTokenTypes.LBRACE, CppElementsTypes.DUMMY_NODE, CppTokenTypes.RBRACE), ifBlock.types())
        // Following parent links up from that block ends at this root, so the expanded blocks are
        // part of the same tree.
        assertTrue(generateSequence(ifBlock) { it.parent }.last() === root)

        // Leaves under string literal expressions. The first and last of them bound both adjacent
        // literals, so the checked slice also spans the space between them.
        val strings = leaves(root).filter { it.parent?.elementType == CppElementsTypes.STRING_LITERAL_EXPRESSION }
        assertEquals("\"geo\" \"metry\"", strings.let { text.substring(it.first().startOffset, it.last().endOffset) })
    }
}
