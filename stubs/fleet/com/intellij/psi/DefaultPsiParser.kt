// Stand-in for the host platform's DefaultPsiParser: a FleetPsiParser that runs a ParserDefinition through a PsiBuilder.
package fleet.com.intellij.psi

import fleet.com.intellij.lang.ParserDefinition
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lexer.Lexer
import fleet.com.intellij.psi.tree.ILazyParseableElementType
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.lang.parsing.builder.PsiBuilderImpl

/**
 * Parses the text with the definition's file type (its `parse(builder)`, by default the definition's parser, through
 * `parseLight` where it has one), then gives the file node's contents to a [TokenType.DUMMY_HOLDER] root. Every leaf
 * of a lazy-parseable type is parsed in turn over its own text, with the type as root, and gets the contents.
 */
open class DefaultPsiParser(private val definition: ParserDefinition) : FleetPsiParser {
    /** Called on every builder, the file's and each chameleon's, before it is parsed. */
    open fun prepareBuilder(builder: PsiBuilder) {
        builder.putUserData(ILazyParseableElementType.CONTEXT_PARSER_KEY, definition.createParser(null))
    }

    override fun parse(text: CharSequence): Node {
        val root = Node(TokenType.DUMMY_HOLDER, 0, text.length, null)
        root.children = parseContents(definition.fileNodeType, text, null, root, 0)
        return root
    }

    private fun parseContents(type: ILazyParseableElementType, text: CharSequence, lexer: Lexer?, parent: Node, shift: Int): List<Node> {
        val builder = PsiBuilderImpl(text, lexer ?: definition.createLexer(null), definition.whitespaceTokens, definition.commentTokens)
        prepareBuilder(builder)
        type.parse(builder)
        return builder.buildNodes(type, parent, shift).onEach { expandChameleons(it, text, shift) }
    }

    private fun expandChameleons(node: Node, text: CharSequence, shift: Int) {
        val type = node.elementType
        if (node.children.isNotEmpty()) {
            node.children.forEach { expandChameleons(it, text, shift) }
        }
        else if (type is ILazyParseableElementType && node.textLength > 0) {
            val inner = text.subSequence(node.startOffset - shift, node.endOffset - shift)
            node.children = parseContents(type, inner, type.createInnerLexer(), node, node.startOffset)
        }
    }
}
