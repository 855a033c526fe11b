package ai.grazie.code.features.completion.tasks.php

import ai.grazie.code.features.completion.tasks.AiOneLineCompletionTask
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.FileSystemProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.insight.model.WorkspaceProvider
import ai.grazie.model.nlp.encoder.TextEncoder

/**
 * Context collection for AI one-line completion in PHP.
 */
class PhpAiOneLineCompletionTask<Path, Document>(
    documentProvider: DocumentProvider<Path, Document>,
    workspaceProvider: WorkspaceProvider<Path>,
    fileSystemProviderSelect: FileSystemProvider.Select<Path>,
    encoder: TextEncoder,
) : AiOneLineCompletionTask<Path, Document>(Language.PHP, documentProvider, workspaceProvider, fileSystemProviderSelect, encoder)
