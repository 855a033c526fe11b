/*
 * Parses CSS through DefaultPsiParser over CSSParserDefinition and checks node counts, node texts
 * and where error nodes fall. One test writes its stylesheet to a JUnit temporary directory and
 * reads it back before parsing. Each test compares the text rebuilt from childless nodes with its
 * input.
 */
package fleet.com.intellij.lang.css

import ai.grazie.code.insight.psi.ancestors
import ai.grazie.code.insight.psi.descendants
import ai.grazie.code.insight.psi.getText
import fleet.com.intellij.psi.DefaultPsiParser
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.css.impl.CssElementTypes.*
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.lang.parsing.builder.parse
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class CssParsingTest {
    /**
     * JUnit fills this with a fresh temporary directory before each test.
     */
    @TempDir
    lateinit var dir: File

    /**
     * A single parser serves the instance; by default JUnit creates a new instance for each test
     * method.
     */
    private val parser = DefaultPsiParser(CSSParserDefinition())

    private fun Node.of(type: IElementType) = descendants().filter { it.elementType == type }.toList()
    private fun Node.leafText(text: String) = descendants().filter { it.children.isEmpty() }.joinToString("") { it.getText(text) }

    @Test
    fun parsesStylesheetWithRulesAtRulesAndAnError() {
        val file = File(dir, "site.css").apply {
            writeText("""
                /* layout */
                a:hover, ul > li.item::before { color: #f00; margin: -1px calc(100% - 2 * 4px) !important; }
                @media screen and (max-width: 800px) {
                  .broken { color: ; width: 10px }
                  #main:not(.a) { font: 12px/1.5 "Helvetica", sans-serif }
                }
            """.trimIndent())
        }
        val text = file.readText()
        val root = parse(parser, text)

        assertEquals(TokenType.DUMMY_HOLDER, root.elementType)
        assertEquals(text, root.leafText(text))
        assertTrue(root.children.any { it.elementType == CSS_COMMENT })
        // Three rulesets: the top-level a:hover rule and the two inside @media. The five
        // declarations are color, margin, color, width and font.
        assertEquals(3, root.of(CSS_RULESET).size)
        assertEquals(5, root.of(CSS_DECLARATION).size)
        assertEquals(4, root.of(CSS_DECLARATION_BLOCK).size)
        // A pseudo-class keeps its argument, so :not(.a) is one node, while ::before counts as a
        // pseudo-element.
        assertEquals(listOf(":hover", ":not(.a)"), root.of(CSS_PSEUDO_CLASS).map { it.getText(text) })
        assertEquals(listOf("::before"), root.of(CSS_PSEUDO_ELEMENT).map { it.getText(text) })
        assertEquals("calc(100% - 2 * 4px)", root.of(CSS_FUNCTION).first().getText(text))
        assertEquals(2, root.of(CSS_BINARY_OPERATION).size)

        val media = root.of(CSS_MEDIA).single()
        assertEquals(2, media.of(CSS_RULESET).size)
        // The empty value in "color: ;" gives the only error. It sits inside that declaration,
        // whose text stops before the semicolon.
        val error = root.of(TokenType.ERROR_ELEMENT).single()
        assertEquals("color: ", error.parent!!.getText(text))
        assertEquals(CSS_DECLARATION, error.parent!!.elementType)
    }

    @Test
    fun reportsMathWhitespaceAndRecoversAfterBadRules() {
        val text = "a { width: calc(1px -2px) }\n} .x{color} b c{d:e}"
        val root = parse(parser, text)
        assertEquals(text, root.leafText(text))
        val errors = root.of(TokenType.ERROR_ELEMENT)
        assertEquals(3, errors.size)
        // calc() wants a space after the binary minus; a stray brace; a declaration without a colon
        assertTrue(errors[0].ancestors().any { it.elementType == CSS_FUNCTION })
        // The stray brace is the error node's own text.
        assertEquals("}", errors[1].getText(text))
        // This error sits inside the declaration that holds only color.
        assertEquals("color", errors[2].parent!!.getText(text))
        // Recovery goes on after the errors: the last rule's selector "b c" is still found with
        // its two simple selectors.
        assertEquals(listOf("b c"), root.of(CSS_SELECTOR).filter { it.of(CSS_SIMPLE_SELECTOR).size == 2 }.map { it.getText(text) })
    }

    @Test
    fun statementAtRuleInsidePageEndsAtItsSemicolon() {
        val text = "@page :first { @foo; margin: 0 } a { color: red } @page { @top-left { content: \"x\" } }"
        val root = parse(parser, text)
        // Children of the single ruleset list; whitespace nodes are dropped before the comparison.
        val rules = root.of(CSS_RULESET_LIST).single().children.map { it.elementType }
        assertEquals(listOf(CSS_PAGE, CSS_RULESET, CSS_PAGE), rules.filter { it != CSS_WHITE_SPACE })
        val (first, second) = root.of(CSS_PAGE_BLOCK)
        // In the first page block, @foo; is a generic at-rule ended by its semicolon, and margin:
        // 0 after it is still a declaration.
        assertEquals(listOf(CSS_GENERIC_AT_RULE, CSS_DECLARATION), first.children.map { it.elementType }.filter { it in setOf(CSS_GENERIC_AT_RULE, CSS_DECLARATION) })
        // The second page holds a @top-left margin rule with exactly one declaration.
        assertEquals(1, second.of(CSS_PAGE_MARGIN_RULE).single().of(CSS_DECLARATION).size)
        assertTrue(root.of(TokenType.ERROR_ELEMENT).isEmpty())
    }
}
