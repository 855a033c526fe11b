/*
 * Builds a shell one-line completion task backed by the JVM document, workspace and file-system
 * providers.
 */
package ai.grazie.code.features.shell.completion.context

import ai.grazie.code.features.completion.tasks.shell.ShellAiOneLineCompletionTask
import ai.grazie.code.files.jvm.JVMDocumentProvider
import ai.grazie.code.files.jvm.JVMFileSystemProvider
import ai.grazie.code.insight.jvm.JVMWorkspaceProvider
import ai.grazie.model.nlp.encoder.TextEncoder
import java.io.File

/**
 * The workspace covers exactly one root directory, and both paths and documents are typed as File.
 */
fun ShellAiOneLineCompletionTask(
  root: File,
  encoder: TextEncoder,
): ShellAiOneLineCompletionTask<File, File> =
  ShellAiOneLineCompletionTask(JVMDocumentProvider, JVMWorkspaceProvider(setOf(root)), JVMFileSystemProvider.Select, encoder)
