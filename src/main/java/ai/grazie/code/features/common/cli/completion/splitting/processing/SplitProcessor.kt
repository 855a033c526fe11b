package ai.grazie.code.features.common.cli.completion.splitting.processing

import ai.grazie.code.features.common.cli.completion.samples.AiCompletionFeatureSample

/**
 * Reworks a completion sample after the split, e.g. to drop parts of its prefix.
 */
interface SplitProcessor {
    fun process(split: AiCompletionFeatureSample): AiCompletionFeatureSample
}
