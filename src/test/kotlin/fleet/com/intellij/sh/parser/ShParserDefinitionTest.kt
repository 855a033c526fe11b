/*
 * Parses a shell script through DefaultPsiParser over ShParserDefinition. It checks which
 * composite nodes each command holds, which leaf types appear in the for loop, and the text of a
 * double-quoted string. parseSh also asserts that the leaves rebuild the whole input.
 */
package fleet.com.intellij.sh.parser

import ai.grazie.code.insight.psi.descendants
import ai.grazie.code.insight.psi.getText
import fleet.com.intellij.psi.DefaultPsiParser
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.sh.lexer.ShTokenTypes.*
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.lang.parsing.builder.parse
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ShParserDefinitionTest {
    private fun parseSh(text: String): Node {
        val root = parse(DefaultPsiParser(ShParserDefinition()), text)
        assertEquals(text, leaves(root).joinToString("") { it.getText(text) })
        return root
    }

    private fun leaves(node: Node): List<Node> = if (node.children.isEmpty()) listOf(node) else node.children.flatMap(::leaves)

    /**
     * Types of the children that have children of their own, so plain tokens and whitespace drop
     * out of the expected lists.
     */
    private fun Node.composites(): List<IElementType> = children.filter { it.children.isNotEmpty() }.map { it.elementType }

    @Test
    fun `parses a script into commands under the root`() {
        // ${'$'} is a Kotlin template for a literal $, so the script contains $1, $(whoami) and
        // $n.
        val text = """
            |#!/bin/sh
            |# greet and count
            |greet() { echo "Hello, ${'$'}1 ${'$'}(whoami)"; }
            |greet 'big world' | tr a-z A-Z > out.txt
            |if [ -f out.txt ]; then cat out.txt; else echo none; fi
            |for n in 1 2 3; do
            |  echo "${'$'}n" `date` # each
            |done
            |""".trimMargin()
        val root = parseSh(text)
        assertEquals(TokenType.DUMMY_HOLDER, root.elementType)
        // The shebang and the # comment line add no composite nodes, so only the four commands are
        // listed.
        assertEquals(listOf(FUNCTION_DEFINITION, PIPELINE, IF_COMMAND, FOR_COMMAND), root.composites())
        val (function, pipeline, ifCommand, forCommand) = root.children.filter { it.children.isNotEmpty() }
        assertEquals(listOf(BLOCK), function.composites())
        assertEquals(listOf(SIMPLE_COMMAND, SIMPLE_COMMAND), pipeline.composites())
        // The redirection > out.txt belongs to the second command of the pipeline.
        assertEquals(listOf(REDIRECTION), pipeline.children.last().composites())
        assertEquals(listOf(SIMPLE_COMMAND, SIMPLE_COMMAND, SIMPLE_COMMAND), ifCommand.composites())
        assertEquals(listOf(SIMPLE_COMMAND), forCommand.composites())
        val forLeaves = leaves(forCommand).map { it.elementType }
        // The quoted "$n", the backquoted date, the trailing comment and the line break all end up
        // as leaves under the for command.
        assertTrue(forLeaves.containsAll(listOf(STRING, COMMAND_SUBSTITUTION, COMMENT, LINEFEED)), forLeaves.toString())
        val strings = function.descendants().filter { it.elementType == STRING }.toList()
        // The whole double-quoted string, with its $1 and $(whoami), is one STRING node.
        assertEquals(listOf("\"Hello, \$1 \$(whoami)\""), strings.map { it.getText(text) })
        assertTrue(root.descendants().none { it.elementType == TokenType.ERROR_ELEMENT })
    }
}
