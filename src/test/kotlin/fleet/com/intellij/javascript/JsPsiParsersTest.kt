/*
 * Tests the JSX and TypeScript parsers, JsxPsiParser and TxPsiParser, through the shared parse
 * builder. The declarations helper parses, asserts full text coverage with no error nodes, and
 * reduces the tree to "TYPE name" strings that most checks compare. Other tests look for specific
 * node types and operator tokens, drive the lexer merge of string parts with a hand-made lexer,
 * and run broken input under a timeout.
 */
package fleet.com.intellij.javascript

import fleet.com.intellij.lang.ecmascript6.ES6ElementTypes
import fleet.com.intellij.lang.javascript.DialectOptionHolder
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider
import fleet.com.intellij.lang.javascript.JSFlexAdapter
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lexer.Lexer
import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.TokenType
import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.lang.parsing.builder.parse
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout

class JsPsiParsersTest {
    /**
     * Pre-order sequence of a node and all its descendants. It is lazy, so each use walks the tree
     * again.
     */
    private fun nodes(node: Node): Sequence<Node> = sequenceOf(node) + node.children.asSequence().flatMap { nodes(it) }

    /** Parses, checks that the leaves rebuild the text without errors, and lists "TYPE name" for nodes named by a direct IDENTIFIER. */
    private fun declarations(parser: FleetPsiParser, text: String): List<String> {
        val root = parse(parser, text)
        assertEquals(TokenType.DUMMY_HOLDER, root.elementType)
        assertEquals(text, nodes(root).filter { it.children.isEmpty() }.joinToString("") { text.substring(it.startOffset, it.endOffset) })
        assertTrue(nodes(root).none { it.elementType == TokenType.ERROR_ELEMENT }, "no error nodes")
        // Each node with a direct IDENTIFIER child adds one entry, named by the first such child.
        // References are then dropped, so only declaring nodes remain.
        return nodes(root).mapNotNull { node ->
            node.children.firstOrNull { it.elementType == JSTokenTypes.IDENTIFIER }?.let { "${node.elementType} ${text.substring(it.startOffset, it.endOffset)}" }
        }.filterNot { it.startsWith("REFERENCE_EXPRESSION") }.toList()
    }

    @Test
    fun `JSX parses into declarations, blocks and tags`() {
        val text = """
            function f(a, {b}, ...c) {
              let x = 1; const g = async (y) => await y;
              class K { m() {} static s = 1; #p = 2 }
              return <div a="1" {...p}>{x}<>t</></div>;
            }
            const o = { q: 1, r() {}, x };
        """.trimIndent()
        // Order follows the pre-order walk, so a function's name comes before its parameters and
        // body. The private #p field, the JSX and the shorthand x in o add no entries.
        assertEquals(
            listOf("FUNCTION_DECLARATION f", "FORMAL_PARAMETER a", "FORMAL_PARAMETER b", "FORMAL_PARAMETER c", "VARIABLE x", "VARIABLE g",
                   "FORMAL_PARAMETER y", "CLASS K", "FUNCTION_DECLARATION m", "FIELD s", "VARIABLE o", "PROPERTY q", "FUNCTION_PROPERTY r"),
            declarations(JsxPsiParser(), text))
        val root = parse(JsxPsiParser(), text)
        val function = root.children.first { it.elementType == JSElementTypes.FUNCTION_DECLARATION }
        // The function's last child, its body, must be one of the block statement types.
        assertTrue(function.children.last().elementType in JSExtendedLanguagesTokenSetProvider.BLOCK_STATEMENTS)
        val classNode = nodes(root).first { it.elementType == ES6ElementTypes.CLASS }
        // Methods sit directly under the class node, with no block node in between.
        assertTrue(classNode.children.any { it.elementType == JSElementTypes.FUNCTION_DECLARATION }, "class body is no block")
        assertTrue(nodes(root).any { it.elementType == JSElementTypes.JSX_XML_LITERAL_EXPRESSION })
        assertTrue(nodes(root).any { it.elementType == JSElementTypes.FUNCTION_EXPRESSION })
    }

    @Test
    fun `TypeScript parses into its declarations`() {
        val text = """
            abstract class A<T> implements I { private x: number = 1; constructor(private readonly y: string) {} m<U>(p?: U): T | null { return null } }
            interface I { a: string }
            type X = { [K in keyof T]?: T[K] };
            enum E { A, B = 2 }
            namespace N { export const z = 1 }
            declare module "m" {}
            let v = f<string>(a as B)!; const h = <T,>(t: T): T => t;
            const w = v satisfies B;
        """.trimIndent()
        // Only membership is checked, so extra entries or a different order do not fail the test.
        val found = declarations(TxPsiParser(), text)
        // single throws unless there is exactly one satisfies expression.
        val satisfies = nodes(parse(TxPsiParser(), text)).single { it.elementType == JSElementTypes.TYPE_SATISFIES_EXPRESSION }
        assertTrue(satisfies.elementType in JSElementTypes.EXPRESSIONS, "a satisfies expression is an expression")
        for (expected in listOf("TYPESCRIPT_CLASS A", "TYPESCRIPT_FIELD x", "TYPESCRIPT_FUNCTION constructor", "TYPESCRIPT_PARAMETER y",
                                "TYPESCRIPT_FUNCTION m", "TYPESCRIPT_PARAMETER p", "TYPESCRIPT_INTERFACE I", "TYPESCRIPT_TYPE_ALIAS X",
                                "TYPESCRIPT_ENUM E", "TYPESCRIPT_ENUM_FIELD A", "TYPESCRIPT_ENUM_FIELD B", "TYPESCRIPT_VARIABLE z",
                                "TYPESCRIPT_VARIABLE v", "TYPESCRIPT_VARIABLE h", "TYPESCRIPT_PARAMETER t")) {
            assertTrue(expected in found, "$expected in $found")
        }
    }

    @Test
    fun `contextual keywords are names and split greater-than signs are merged`() {
        // of, get and async are accepted as variable names. Their later uses are references and
        // are filtered out.
        assertEquals(listOf("VARIABLE of", "VARIABLE get", "VARIABLE async"), declarations(JsxPsiParser(), "let of = 1, get = 2, async = 3; of + get;"))
        val text = "a >>= 1; b >= 2; x = y >>> 3;"
        // Each of >>=, >= and >>> must come back, in order, as exactly one node of its compound
        // type, with no separate GT pieces left.
        val operators = nodes(parse(JsxPsiParser(), text)).filter { it.elementType.toString().run { startsWith("GT") || this == "GE" } }
        assertEquals(listOf("GTGTEQ", "GE", "GTGTGT"), operators.map { it.elementType.toString() }.toList())
    }

    @Test
    fun `a run of string literal parts merges into one literal`() {
        // Hand-made lexer over "abc". Its token spans index to index+1 and each advance adds one.
        // It reports STRING_LITERAL_PART while index is below 3, which gives two parts, 1..2 and
        // 2..3, and then null.
        val threeParts = object : Lexer() {
            var index = 1
            override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {}
            override fun getState() = 0
            override fun getTokenType() = if (index < 3) JSTokenTypes.STRING_LITERAL_PART else null
            override fun getTokenStart() = index
            override fun getTokenEnd() = index + 1
            override fun advance() { index++ }
            override fun getBufferSequence(): CharSequence = "abc"
            override fun getBufferEnd() = 3
        }
        // The expected pair shows that merge returns STRING_LITERAL and leaves the lexer past both
        // parts, where tokenType is null.
        val merged = JSFlexAdapter(DialectOptionHolder.JSX).mergeFunction.merge(JSTokenTypes.STRING_LITERAL_PART, threeParts)
        assertEquals(JSTokenTypes.STRING_LITERAL to null, merged to threeParts.tokenType)
    }

    @Test
    @Timeout(10)
    fun `broken input still ends and keeps every character`() {
        // Each input breaks off inside a construct or is stray punctuation. The 10-second timeout
        // turns a parser that never finishes on one of them into a failure.
        val inputs = listOf("function (", "class { get", "<div a={1", "x = `a${", "}{)(<", "let [a, {b: = ", "a ? : ;", "/* open", "'unterminated\nnext")
        for (text in inputs) {
            for (parser in listOf(JsxPsiParser(), TxPsiParser())) {
                val root = parse(parser, text)
                // Only text coverage is checked here. Error nodes are allowed, unlike in
                // declarations.
                assertEquals(text, nodes(root).filter { it.children.isEmpty() }.joinToString("") { text.substring(it.startOffset, it.endOffset) })
            }
        }
    }
}
