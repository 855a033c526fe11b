package fleet.com.jetbrains.lang.parsing.builder

import com.obdeza.CppParserDefinition
import com.obdeza.lexer.CppTokenTypes
import fleet.com.intellij.lang.WhitespacesAndCommentsBinder
import fleet.com.intellij.lang.WhitespacesBinders
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PsiBuilderImplTest {
    private val types = "FILE X Y Z W M".split(" ").associateWith { IElementType(it, null) }

    private fun builder(text: String) =
        PsiBuilderImpl(text, CppParserDefinition().createLexer(null), CppTokenTypes.WHITESPACES, CppTokenTypes.COMMENTS)

    private fun shape(node: Node, text: CharSequence): String =
        if (node.children.isEmpty()) text.substring(node.startOffset, node.endOffset)
        else node.elementType.toString() + node.children.joinToString("", "[", "]") { shape(it, text) }

    private fun PsiBuilderImpl.shape() = buildNodes(TokenType.DUMMY_HOLDER, null, 0).joinToString("") { shape(it, originalText) }

    @Test
    fun `precede, rollbackTo and doneBefore nest markers as the parser meant`() {
        val b = builder("a b c d e")
        val file = b.mark()
        val x = b.mark()
        b.advanceLexer()
        x.done(types["X"]!!)
        val y = x.precede()
        b.advanceLexer()
        y.done(types["Y"]!!)
        val tried = b.mark()
        b.advanceLexer()
        b.advanceLexer()
        tried.rollbackTo()
        assertEquals("c", b.tokenText)
        val z = b.mark()
        b.advanceLexer()
        val w = b.mark()
        b.advanceLexer()
        z.doneBefore(types["Z"]!!, w)
        w.done(types["W"]!!)
        b.advanceLexer()
        file.done(types["FILE"]!!)
        assertEquals("FILE[Y[X[a] b] Z[c] W[d] e]", shape(b.treeBuilt as Node, b.originalText))
    }

    @Test
    fun `edge binders set after done decide where whitespace and comments go`() {
        val text = "/*x*/ a /*y*/\nb"
        fun marked(left: WhitespacesAndCommentsBinder?, right: WhitespacesAndCommentsBinder?) = builder(text).apply {
            val m = mark()
            advanceLexer()
            m.done(types["M"]!!)
            m.setCustomEdgeTokenBinders(left, right)
            advanceLexer()
        }.shape()

        assertEquals("/*x*/ M[a] /*y*/\nb", marked(null, null))
        assertEquals("M[/*x*/ a /*y*/\n]b", marked(WhitespacesBinders.GREEDY_LEFT_BINDER, WhitespacesBinders.GREEDY_RIGHT_BINDER))
        assertEquals("/*x*/ M[a /*y*/]\nb", marked(null) { tokens, _, getter -> tokens.indices.first { '\n' in getter[it] } })
        // A binder that throws or answers out of range gets the default.
        assertEquals("/*x*/ M[a] /*y*/\nb", marked({ _, _, _ -> 7 }) { tokens, _, _ -> tokens[5].hashCode() })
    }
}
