/*
 * Builds a CSS one-line AI completion task over a single project root on the local file system.
 * The workspace holds only root, documents and files use the JVM providers, and the encoder is
 * passed through as given.
 */
package ai.grazie.code.features.css.completion.context

import ai.grazie.code.features.completion.tasks.css.CssAiOneLineCompletionTask
import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMFileSystemProvider
import ai.grazie.code.insight.jvm.JVMWorkspaceProvider
import ai.grazie.model.nlp.encoder.TextEncoder

import java.io.File

public fun CssAiOneLineCompletionTask(
    root: File,
    encoder: TextEncoder,
): CssAiOneLineCompletionTask<File, File> {
    val workspaceProvider = JVMWorkspaceProvider(setOf(root))

    return CssAiOneLineCompletionTask(
        JVMDocumentProvider,
        workspaceProvider,
        JVMFileSystemProvider.Select,
        encoder,
    )
}
