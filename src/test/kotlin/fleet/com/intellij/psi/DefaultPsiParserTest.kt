package fleet.com.intellij.psi

import com.obdeza.CppParserDefinition
import com.obdeza.lexer.CppTokenTypes
import fleet.com.intellij.lang.ParserDefinition
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.PsiBuilderUtil
import fleet.com.intellij.lang.PsiParser
import fleet.com.intellij.openapi.project.Project
import fleet.com.intellij.openapi.util.Key
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.IFileElementType
import fleet.com.intellij.psi.tree.ILazyParseableElementType
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.lang.parsing.builder.parse
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class DefaultPsiParserTest {
    private val itemsWanted = Key.create<Boolean>("itemsWanted")
    private val item = IElementType("ITEM", null)
    private val brace = IElementType("BRACE", null)

    /** Builds no root marker, like an embedded expression: one item per token, the opening brace remapped. */
    private val lazy = object : ILazyParseableElementType("LAZY") {
        override fun parse(builder: PsiBuilder) {
            builder.setTokenTypeRemapper { source, start, _, _ -> if (start == 0) brace else source }
            while (!builder.eof()) {
                val marker = builder.mark()
                builder.advanceLexer()
                if (builder.getUserData(itemsWanted) == true) marker.done(item) else marker.drop()
            }
        }
    }

    private val definition = object : ParserDefinition by CppParserDefinition() {
        override fun getFileNodeType() = IFileElementType("F", null)

        override fun createParser(project: Project?) = PsiParser { root, builder ->
            val file = builder.mark()
            while (!builder.eof()) {
                PsiBuilderUtil.parseBlockLazy(builder, CppTokenTypes.LBRACE, CppTokenTypes.RBRACE, lazy) ?: builder.advanceLexer()
            }
            file.done(root)
            builder.treeBuilt
        }
    }

    private fun shape(node: Node, text: String): String =
        if (node.children.isEmpty()) text.substring(node.startOffset, node.endOffset)
        else node.elementType.toString() + node.children.joinToString("", "[", "]") { shape(it, text) }

    @Test
    fun `lazy leaves are parsed over their own text with the builder data the parser prepares`() {
        val parser = object : DefaultPsiParser(definition) {
            override fun prepareBuilder(builder: PsiBuilder) {
                super.prepareBuilder(builder)
                builder.putUserData(itemsWanted, true)
            }
        }
        val text = "a { b { c } } d"
        val root = parse(parser, text)
        assertEquals("DUMMY_HOLDER[a LAZY[ITEM[{] ITEM[b] ITEM[{] ITEM[c] ITEM[}] ITEM[}]] d]", shape(root, text))
        assertEquals(brace, root.children[2].children[0].children[0].elementType)
        assertEquals(CppTokenTypes.LBRACE, root.children[2].children[4].children[0].elementType)
    }
}
