/*
 * Checks the cut points the Java splitter makes. Each cut carries its splitting strategy as type,
 * a start, an exclusive end and an end strategy under SPLITTING_END_STRATEGY_KEY. config sets up a
 * whole-file split with ZeroRandom, and middlesAt picks the middle texts of one strategy's cuts at
 * one start. The tests cover four strategies on a nested method, BlockBeginning without a Block
 * end, a switch, and a cut running to the end of the file.
 */
package ai.grazie.code.features.java.completion.splitting

import ai.grazie.code.features.common.cli.completion.splitting.CutPoint
import ai.grazie.code.features.common.cli.completion.splitting.SPLITTING_END_STRATEGY_KEY
import ai.grazie.code.features.common.cli.completion.splitting.SplittingConfiguration
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy.Block
import ai.grazie.code.features.common.cli.completion.splitting.SplittingEndStrategy.CurrentLine
import ai.grazie.code.features.common.cli.completion.splitting.SplittingStrategy
import ai.grazie.code.features.kotlin.completion.splitting.KotlinSplitter
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlin.random.Random

/** Draws only zeros: no random closing braces, the first of several candidates. */
object ZeroRandom : Random() {
    override fun nextBits(bitCount: Int): Int = 0
}

/**
 * fastForwardNewlines is off, and the end strategy defaults to All unless a test passes Block or
 * CurrentLine.
 */
fun config(vararg strategies: SplittingStrategy, endStrategy: SplittingEndStrategy = SplittingEndStrategy.All) =
    SplittingConfiguration.File(strategies.toList(), ZeroRandom, fastForwardNewlines = false, endStrategy = endStrategy)

/** The middles of the cuts of [strategy] starting at [start], with their end strategies. */
fun List<CutPoint>.middlesAt(text: String, strategy: SplittingStrategy, start: Int) =
    filter { it.type == strategy && it.start == start }.map { text.substring(it.start, it.endExclusive) to it[SPLITTING_END_STRATEGY_KEY] }

class JavaSplitterTest {
    private val text = """
        |class A {
        |    void f(int x) {
        |        if (x > 0) {
        |            a();
        |        } else {
        |            b("s");
        |        }
        |    }
        |}
        |""".trimMargin()

    @Test
    fun `splits a file with all four strategies`() {
        // take(4) passes the first four strategy entries; the checks below look at BlockBeginning,
        // LineBeginning, MiddleOfLine and MiddleOfToken cuts.
        val cuts = JavaSplitter.createAllCuts(text, config(*SplittingStrategy.entries.take(4).toTypedArray()))
        val method = text.indexOf("void")
        val ifStart = text.indexOf("if")
        val a = text.indexOf("a();")
        val b = text.indexOf("b(")
        val blocks = cuts.filter { it.type == SplittingStrategy.BlockBeginning }
            .map { text.substring(it.start, it.endExclusive) to it[SPLITTING_END_STRATEGY_KEY] }
        // Searching back from length - 3 skips the class's last '}' and finds the method's. The if
        // cut ends at the first '}' after b(, so it takes in the else branch. b + 7 is just past
        // b("s"); so the a(); cut runs across '} else {'.
        assertEquals(
            listOf(
                text.substring(method, text.lastIndexOf("}", text.length - 3) + 1) to Block,
                text.substring(ifStart, text.indexOf("}", b) + 1) to Block,
                text.substring(a, b + 7) to Block,
                "b(\"s\");" to Block,
            ),
            blocks,
        )
        // RandomLine cuts are filtered out; at a, LineBeginning gives the current line plus a
        // Block end equal to the BlockBeginning cut from a.
        assertEquals(
            listOf("a();" to CurrentLine, text.substring(a, b + 7) to Block),
            cuts.middlesAt(text, SplittingStrategy.LineBeginning, a).filter { it.second != SplittingEndStrategy.RandomLine },
        )
        // ifStart + 3 is just after 'if ', so the cut begins at the parenthesis.
        assertEquals(
            listOf("(x > 0) {" to CurrentLine, text.substring(ifStart + 3, b + 7) to Block),
            cuts.middlesAt(text, SplittingStrategy.MiddleOfLine, ifStart + 3).filter { it.second != SplittingEndStrategy.RandomLine },
        )
        // Around the quotes of "s", but never inside a token of the string.
        assertEquals("s\");" to CurrentLine, cuts.middlesAt(text, SplittingStrategy.MiddleOfLine, b + 3).first())
        assertEquals("lass A {" to CurrentLine, cuts.middlesAt(text, SplittingStrategy.MiddleOfToken, 1).first())
        val tokenStarts = cuts.filter { it.type == SplittingStrategy.MiddleOfToken }.map { it.start }.toSet()
        // 'class' spans offsets 0 to 5 and b + 3 lies inside the string literal, so none of these
        // offsets may start a MiddleOfToken cut.
        assertTrue(0 !in tokenStarts && 5 !in tokenStarts && b + 3 !in tokenStarts)
    }

    @Test
    fun `BlockBeginning with another end strategy is refused`() {
        // Both splitters must throw as soon as cuts are created.
        for (splitter in listOf(JavaSplitter, KotlinSplitter)) {
            assertThrows(IllegalArgumentException::class.java) {
                splitter.createAllCuts(text, config(SplittingStrategy.BlockBeginning, endStrategy = CurrentLine))
            }
        }
    }

    @Test
    fun `a switch gives one cut per case and one for its body`() {
        val switch = "class A {\n    void f(int x) {\n        switch (x) {\n            case 1 -> {\n                a();\n            }\n" +
            "            default -> {\n                b();\n            }\n        }\n    }\n}\n"
        val starts = JavaSplitter.createAllCuts(switch, config(SplittingStrategy.BlockBeginning)).map { it.start }
        // Expected starts, in order: the method, the switch, the first case, then the statements
        // a(); and b(); in the case bodies.
        assertEquals(listOf("void", "switch", "case", "a();", "b();").map { switch.indexOf(it) }, starts)
    }

    @Test
    fun `a top-level line after a block ends its block cut at the end of the file`() {
        val file = "class A {\n    int x;\n}\n// end of A\nimport b;\n"
        val comment = file.indexOf("//")
        val cuts = JavaSplitter.createAllCuts(file, config(SplittingStrategy.LineBeginning, endStrategy = Block))
        // The class closes before the comment, so the cut from the top-level comment runs to the
        // end of the file, without the final newline.
        assertEquals(listOf("// end of A\nimport b;" to Block), cuts.middlesAt(file, SplittingStrategy.LineBeginning, comment))
    }
}
