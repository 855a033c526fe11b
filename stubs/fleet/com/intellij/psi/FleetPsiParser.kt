// Stand-in for the host platform's FleetPsiParser: a language's parser from text to a Node tree.
package fleet.com.intellij.psi

import fleet.com.jetbrains.lang.parsing.builder.Node

interface FleetPsiParser {
    /**
     * Parses [text] into a root of type [TokenType.DUMMY_HOLDER] spanning the text, whose children are the
     * top-level constructs; every token, whitespace and comments included, is a leaf.
     */
    fun parse(text: CharSequence): Node
}
