/*
 * Checks the Java declarations provider on one class, with the private and import options off and
 * the class, function, property and comment options on.
 */
package ai.grazie.code.features.java.completion.context.providers

import ai.grazie.code.files.jvm.JVMDocumentProvider
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class PsiJavaDeclarationsProviderTest {
    @TempDir
    lateinit var root: File

    @Test
    fun `keeps what the options ask for, without bodies`() {
        // The class mixes multi-variable fields, doc, line and block comments, a constructor, a
        // private method, a method with a body and a nested interface.
        val file = root.resolve("A.java").apply {
            writeText(
                """
                |package a.b;
                |
                |import java.util.List;
                |
                |/** A doc. */
                |public class A {
                |    private int a, b;
                |    public int c = 1; // trailing
                |    int d, e = 2;
                |
                |    /** Made. */
                |    public A(int c) {
                |        this.c = c;
                |    }
                |
                |    /* block */
                |    private void hidden() {}
                |
                |    int sum(List<Integer> xs) {
                |        return 0;
                |    }
                |
                |    interface I {
                |        void f();
                |    }
                |}
                |""".trimMargin()
            )
        }
        // private = false also drops hidden(); the public constructor and the package-private sum
        // stay as signatures.
        val options = DeclarationOptions(
            private = false, imports = false, classesAndObjects = true, functionAndConstructors = true, properties = true, comments = true,
        )
        val result = runBlocking { PsiJavaDeclarationsProvider(JVMDocumentProvider).collectDeclarations(file, options) }
        // `private int a, b;` goes as a whole, `int d, e = 2;` stays as written; comments stay, imports and bodies go.
        val expected = """
            |/** A doc. */
            |public class A {
            |    public int c = 1; // trailing
            |    int d, e = 2;
            |    /** Made. */
            |    public A(int c)
            |    /* block */
            |    int sum(List<Integer> xs)
            |    interface I {
            |        void f();
            |    }
            |}""".trimMargin()
        assertEquals(expected, result)
    }
}
