/*
 * Tests KotlinSplitter.createAllCuts on small Kotlin sources. Each cut has a type from
 * SplittingStrategy, a start offset and an exclusive end offset into the text, and keyed values
 * such as the end strategy and whether the suffix starts in a child scope. The tests turn cuts
 * back into substrings of the text so that expectations read as code. middlesAt gives, for cuts of
 * one type at one offset, the pairs of middle text and end strategy that the assertions compare.
 */
package ai.grazie.code.features.kotlin.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.SPLITTING_END_STRATEGY_KEY
import ai.grazie.code.features.common.cli.completion.splitting.SUFFIX_STARTS_IN_THE_CHILD_SCOPE_KEY
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy.Block
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy.CurrentLine
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy.Immediate
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy.RandomLine
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.features.java.completion.splitting.config
import ai.grazie.code.features.java.completion.splitting.middlesAt
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class KotlinSplitterTest {
    /**
     * trimMargin strips the bars and the indentation before them, so offsets from indexOf match
     * the string that is given to the splitter.
     */
    private val text = """
        |fun f(x: Int) {
        |    if (x > 0) {
        |        a()
        |    } else {
        |        b("s")
        |    }
        |}
        |val y = 1
        |""".trimMargin()

    @Test
    fun `splits a file with all four strategies`() {
        // Enables the first four entries of SplittingStrategy, which this test uses as
        // BlockBeginning, LineBeginning, MiddleOfLine and MiddleOfToken.
        val cuts = KotlinSplitter.createAllCuts(text, config(*SplittingStrategy.entries.take(4).toTypedArray()))
        val ifStart = text.indexOf("if")
        val a = text.indexOf("a()")
        val b = text.indexOf("b(")
        // b + 6 is just past the six characters of b("s"). So the cut that starts at a() runs on
        // through "} else {" to the end of b("s"), and the first cut covers the whole if-else up
        // to the brace that closes the else.
        assertEquals(
            listOf(
                text.substring(ifStart, text.indexOf("}", b) + 1) to Block,
                text.substring(a, b + 6) to Block,
                "b(\"s\")" to Block,
            ),
            cuts.filter { it.type == SplittingStrategy.BlockBeginning }
                .map { text.substring(it.start, it.endExclusive) to it[SPLITTING_END_STRATEGY_KEY] },
        )
        // At the start of the a() line the cuts are the line itself, an empty middle and the same
        // block cut as above. Cuts with a random end are filtered out because their ends vary.
        assertEquals(
            listOf("a()" to CurrentLine, "" to Immediate, text.substring(a, b + 6) to Block),
            cuts.middlesAt(text, SplittingStrategy.LineBeginning, a).filter { it.second != RandomLine },
        )
        // The body of the if follows a cut that ends on its header.
        val header = cuts.single { it.type == SplittingStrategy.LineBeginning && it.start == ifStart && it[SPLITTING_END_STRATEGY_KEY] == CurrentLine }
        // The if header ends with an open brace, so what follows the middle begins inside the if's
        // body.
        assertEquals(true, header[SUFFIX_STARTS_IN_THE_CHILD_SCOPE_KEY])
        val y = text.indexOf("val")
        // The top-level val is the last statement, so its block cut at line start is the line
        // itself.
        assertEquals("val y = 1" to Block, cuts.middlesAt(text, SplittingStrategy.LineBeginning, y).last())
        // b + 3 is the s inside the string, counting b, the open paren and the quote as offsets 0,
        // 1 and 2. The middle runs from there to the end of the line.
        assertEquals("s\")" to CurrentLine, cuts.middlesAt(text, SplittingStrategy.MiddleOfLine, b + 3).first())
        // Offset 1 falls inside fun, so the token cut keeps the rest of the line, "un f(x: Int)
        // {".
        assertEquals("un f(x: Int) {" to CurrentLine, cuts.middlesAt(text, SplittingStrategy.MiddleOfToken, 1).first())
        val tokenStarts = cuts.filter { it.type == SplittingStrategy.MiddleOfToken }.map { it.start }.toSet()
        // Offset 0 is the start of the text, 3 is the space after fun, and b + 3 is the first
        // character inside the string literal. None of them may start a token cut.
        assertTrue(0 !in tokenStarts && 3 !in tokenStarts && b + 3 !in tokenStarts)
    }

    @Test
    fun `the end strategy keeps only its own cuts`() {
        // With the end strategy fixed to CurrentLine, each nonblank line gives exactly one cut,
        // trimmed of its indentation.
        val cuts = KotlinSplitter.createAllCuts(text, config(SplittingStrategy.LineBeginning, endStrategy = CurrentLine))
        assertEquals(text.lines().filter { it.isNotBlank() }.map { it.trim() }, cuts.map { text.substring(it.start, it.endExclusive) })
        assertTrue(cuts.all { it[SPLITTING_END_STRATEGY_KEY] == CurrentLine })
    }

    @Test
    fun `an if chain takes only its own branches, not those of an if nested in a branch`() {
        val nested = "fun f() {\n    if (a) {\n        if (b) x()\n    } else {\n        y()\n    }\n}\n"
        val starts = KotlinSplitter.createAllCuts(nested, config(SplittingStrategy.BlockBeginning)).map { it.start }
        // Three block cuts are expected: at the outer if, at the nested if, and at the else body
        // y(). The nested if adds no branch to the outer chain.
        assertEquals(listOf("if (a)", "if (b)", "y()").map { nested.indexOf(it) }, starts)
    }

    @Test
    fun `an empty last block gives the construct no cut`() {
        val empty = "fun f() {\n    try {\n        a()\n    } finally {\n    }\n}\n"
        val starts = KotlinSplitter.createAllCuts(empty, config(SplittingStrategy.BlockBeginning)).map { it.start }
        // Only the try gets a block cut, and the a() body inside it gets none.
        assertEquals(listOf(empty.indexOf("try")), starts)
    }

    @Test
    fun `an accessor on the line after its property is the property's block`() {
        // The getter sits on the line after val label, so the splitter has to tie the two together
        // across the line break.
        val shop = "class Shop(val name: String) {\n    val label: String\n        get() {\n            return \"Shop \$name\"\n        }\n    fun open() = true\n}\n"
        val cuts = KotlinSplitter.createAllCuts(shop, config(SplittingStrategy.BlockBeginning, SplittingStrategy.LineBeginning))
        val getter = shop.substring(shop.indexOf("get()"), shop.indexOf("\n    fun"))
        // The cuts are the property through fun open() = true, the getter's body from return to
        // its closing brace, and the whole getter.
        assertEquals(
            listOf(shop.substring(shop.indexOf("val label"), shop.indexOf("\n}")), getter.substringAfter("{\n").trimStart(), getter),
            cuts.filter { it.type == SplittingStrategy.BlockBeginning }.map { shop.substring(it.start, it.endExclusive) },
        )
        // At the return line, the last line-start cut is the getter body ending as a block.
        assertEquals(getter.substringAfter("{\n").trimStart() to Block, cuts.middlesAt(shop, SplittingStrategy.LineBeginning, shop.indexOf("return")).last())
    }
}
