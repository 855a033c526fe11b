/*
 * Builds a PHP one-line completion task over the local file system, with the given directory as
 * its single workspace root and the given text encoder.
 */
package ai.grazie.code.features.php.completion.context

import ai.grazie.code.features.completion.tasks.php.PhpAiOneLineCompletionTask
import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMFileSystemProvider
import ai.grazie.code.insight.jvm.JVMWorkspaceProvider
import ai.grazie.model.nlp.encoder.TextEncoder

import java.io.File

fun PhpAiOneLineCompletionTask(
    root: File, encoder: TextEncoder
): PhpAiOneLineCompletionTask<File, File> = PhpAiOneLineCompletionTask(
    JVMDocumentProvider,
    JVMWorkspaceProvider(setOf(root)),
    JVMFileSystemProvider.Select,
    encoder,
)
