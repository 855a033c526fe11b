/*
 * Builds a Rust one-line completion task for a local directory. It wires JVM file-based document
 * and file-system providers, a workspace and the given text encoder together.
 */
package ai.grazie.code.features.rust.completion.context

import ai.grazie.code.features.completion.tasks.rust.RustAiOneLineCompletionTask
import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMFileSystemProvider
import ai.grazie.code.insight.jvm.JVMWorkspaceProvider
import ai.grazie.model.nlp.encoder.TextEncoder
import java.io.File

fun RustAiOneLineCompletionTask(root: File, encoder: TextEncoder): RustAiOneLineCompletionTask<File, File> {
    // The workspace spans only the single root directory passed in.
    val workspaceProvider = JVMWorkspaceProvider(setOf(root))
    return RustAiOneLineCompletionTask(
        JVMDocumentProvider, workspaceProvider, JVMFileSystemProvider.Select, encoder,
    )
}
