/*
 * Parses PHP through DefaultPsiParser over PhpParserDefinition, and through a fragment parser
 * derived from it. It checks tree shape, heredoc bounds and where error nodes fall. parsePhp swaps
 * § for $ and asserts that the leaves rebuild the text before each test's own checks. The fragment
 * parser overrides three parts of the definition: its file node type, PhpLexer(true) and
 * PhpExpressionCodeFragmentParser.
 */
package fleet.com.jetbrains.php.lang.parser

import ai.grazie.code.insight.psi.descendants
import ai.grazie.code.insight.psi.getText
import fleet.com.intellij.lang.ParserDefinition
import fleet.com.intellij.openapi.project.Project
import fleet.com.intellij.psi.DefaultPsiParser
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.IFileElementType
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.lang.parsing.builder.parse
import fleet.com.jetbrains.php.lang.PhpLanguage
import fleet.com.jetbrains.php.lang.lexer.PhpLexer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PhpParserDefinitionTest {
    /**
     * Text of the nodes without children, from left to right; a node without children contributes
     * its own slice.
     */
    private fun Node.leafText(text: String): String =
        if (children.isEmpty()) getText(text) else children.joinToString("") { it.leafText(text) }
    private fun Node.find(type: IElementType): List<Node> = descendants().filter { it.elementType == type }.toList()

    /** Parses [php] (with '§' for '$', which Kotlin strings would read as a template) and checks that the leaves rebuild it. */
    private fun parsePhp(php: String): Pair<String, Node> {
        val text = php.replace('§', '$')
        val root = parse(DefaultPsiParser(PhpParserDefinition()), text)
        assertEquals(text, root.leafText(text))
        return text to root
    }

    @Test
    fun `parses a file with inline HTML, functions, a class, if-else, a heredoc, a template loop and one syntax error`() {
        val (text, root) = parsePhp(
            """
            <html><body>
            <?php
            /** Greets. */
            function greet(?string §name, §times = 2): string {
                return "Hello " . §name;
            }
            abstract class Greeter extends Base implements A, \B\C {
                private const LIMIT = 3;
                protected static §count = 0, §names = ['a' => 1, 2,];
                public function run(int &§x, ...§rest) {
                    if (§x > 1 && !§this->done()) { echo greet(§x), PHP_EOL; } elseif (§x) { §x **= 2; } else { self::§count++; }
                    §text = <<<EOT
                      Dear §name, {§this->names['a']}
                      EOT;
                    §f = fn(§a) => §a ?? §text;
                }
            }
            §y = ;
            foreach (§rows as §r): ?><li><?= §r ?></li><?php endforeach ?>
            </body></html>
            """.trimIndent()
        )
        val top = root.children.map { it.elementType }
        assertEquals(TokenType.DUMMY_HOLDER, root.elementType)
        // containsAll checks presence only, so other top-level nodes may appear as well.
        assertTrue(top.containsAll(listOf(fleet.com.jetbrains.php.lang.lexer.PhpTokenTypes.HTML, PhpElementTypes.FUNCTION, PhpElementTypes.CLASS)), "$top")
        val cls = root.find(PhpElementTypes.CLASS).single()
        // Class references come in source order: the extends target, then each implemented
        // interface, the qualified one with its leading backslash.
        assertEquals(listOf("Base", "A", "\\B\\C"), cls.find(PhpElementTypes.CLASS_REFERENCE).map { it.getText(text) })
        assertEquals(1, cls.find(PhpElementTypes.CLASS_METHOD).size)
        val ifNode = root.find(PhpElementTypes.IF).single()
        assertEquals(listOf(PhpElementTypes.ELSE_IF, PhpElementTypes.ELSE), ifNode.children.map { it.elementType }.filter { it == PhpElementTypes.ELSE_IF || it == PhpElementTypes.ELSE })
        // The short echo tag inside the foreach body is its only ECHO node.
        assertEquals(1, root.find(PhpElementTypes.FOREACH).single().find(PhpElementTypes.ECHO).size)
        val heredoc = root.find(PhpElementTypes.HEREDOC).single()
        // The heredoc node starts at <<<EOT and a newline and ends at the indented closing label,
        // without the ; after it.
        assertTrue(heredoc.getText(text).startsWith("<<<EOT\n") && heredoc.getText(text).endsWith("  EOT"), heredoc.getText(text))
        // Of the interpolations, only $name and $this are variable references; {$this->names['a']}
        // contributes the single array access.
        assertEquals(listOf("\$name", "\$this"), heredoc.find(PhpElementTypes.VARIABLE_REFERENCE).map { it.getText(text) })
        assertEquals(1, heredoc.find(PhpElementTypes.ARRAY_ACCESS_EXPRESSION).size)
        val assignments = root.find(PhpElementTypes.ASSIGNMENT_EXPRESSION).map { it.getText(text).trim() }
        // The incomplete $y = is still an assignment node, and its text stops at the =.
        assertTrue(assignments.contains("\$x **= 2") && assignments.contains("\$y ="), "$assignments")
        // The only error is the missing expression in "$y = ;".
        val errors = root.find(TokenType.ERROR_ELEMENT)
        assertEquals(1, errors.size)
        // indexOf finds the =, and +2 skips the space to reach the ;, which is where the missing
        // expression should start.
        assertEquals(text.indexOf("= ;") + 2, errors.single().startOffset)
    }

    @Test
    fun `reports stray tokens and missing ends and still covers the text`() {
        // A stray }, an unclosed ( after $a, an empty argument between the commas, and a + with no
        // right operand at the end of input.
        val (text, root) = parsePhp("<?php } if (§a { foo(1,, 2) }\n§b = 1 + ")
        val errors = root.find(TokenType.ERROR_ELEMENT)
        // The stray "}" becomes an error node holding it; the others mark where something is missing.
        assertEquals("}", errors.first().getText(text))
        assertTrue(errors.size >= 4, "${errors.map { it.startOffset }}")
        // The root still ends at the text length, although the input stops mid-expression.
        assertEquals(text.length, root.endOffset)
    }

    @Test
    fun `closes heredocs only at their own label, nested ones included`() {
        // A line that starts with EOTX does not close EOT, but the indented EOT does. The input
        // also has a quoted "E" label, heredoc B nested in an interpolation of A, and a quoted 'N'
        // label.
        val (text, root) = parsePhp(
            "<?php §a = <<<EOT\nEOTX §v\n  EOT;\n§b = <<<\"E\"\nE;\n§c = <<<A\n{§{<<<B\nB}}\nA;\n§n = <<<'N'\n §raw\nN;\n§d = 1;"
        )
        assertTrue(root.find(TokenType.ERROR_ELEMENT).isEmpty())
        assertEquals(
            listOf("<<<EOT\nEOTX \$v\n  EOT", "<<<\"E\"\nE", "<<<A\n{\${<<<B\nB}}\nA", "<<<B\nB", "<<<'N'\n \$raw\nN"),
            root.find(PhpElementTypes.HEREDOC).map { it.getText(text) }
        )
        // The last assignment is $d = 1, so parsing carried on normally after all the heredocs.
        assertEquals("\$d = 1", root.find(PhpElementTypes.ASSIGNMENT_EXPRESSION).last().getText(text))
    }

    private val fragmentType = IFileElementType("PHP_EXPRESSION_FRAGMENT", PhpLanguage.INSTANCE)
    /**
     * Kotlin delegation forwards every other ParserDefinition method to a fresh
     * PhpParserDefinition.
     */
    private val fragmentParser = DefaultPsiParser(object : ParserDefinition by PhpParserDefinition() {
        override fun getFileNodeType() = fragmentType
        override fun createLexer(project: Project?) = PhpLexer(true)
        override fun createParser(project: Project?) = PhpExpressionCodeFragmentParser(object : Project {})
    })

    @Test
    fun `parses an expression code fragment and empty input`() {
        val text = "\$a->b(1) . strtoupper(\$c) ?: 'x'"
        val root = parse(fragmentParser, text)
        // The root holds only the ternary, so the concatenation before ?: is nested inside it, and
        // the node ends at the end of the text.
        assertEquals(listOf(PhpElementTypes.TERNARY_EXPRESSION), root.children.map { it.elementType })
        assertEquals(text.length, root.children.single().endOffset)
        assertTrue(root.find(TokenType.ERROR_ELEMENT).isEmpty())
        assertTrue(parse(fragmentParser, "").children.isEmpty())
        val stray = parse(fragmentParser, ")")
        // A lone ) becomes an error node as the first child.
        assertEquals(TokenType.ERROR_ELEMENT, stray.children.first().elementType)
        // A second expression is reported, not skipped.
        assertEquals(1, parse(fragmentParser, "1 2").find(TokenType.ERROR_ELEMENT).size)
    }
}
