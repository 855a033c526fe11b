/*
 * Binds the Go one-line completion task to JVM providers, so callers supply only a root directory
 * and a text encoder.
 */
package ai.grazie.code.features.go.completion.context

import ai.grazie.code.features.completion.tasks.go.GoAiOneLineCompletionTask
import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMFileSystemProvider
import ai.grazie.code.insight.jvm.JVMWorkspaceProvider
import ai.grazie.model.nlp.encoder.TextEncoder

import java.io.File

/**
 * Same name as the task class; the workspace holds only `root`, and documents and file selection
 * come from the JVM providers.
 */
fun GoAiOneLineCompletionTask(
    root: File,
    encoder: TextEncoder,
): GoAiOneLineCompletionTask<File, File> = GoAiOneLineCompletionTask(
    JVMDocumentProvider, JVMWorkspaceProvider(setOf(root)), JVMFileSystemProvider.Select, encoder
)
