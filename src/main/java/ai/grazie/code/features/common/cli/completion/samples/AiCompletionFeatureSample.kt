package ai.grazie.code.features.common.cli.completion.samples

/**
 * A completion sample: the text before the completion, the text to complete and the text after it.
 */
data class AiCompletionFeatureSample(val parts: Parts) {
    data class Parts(val prefix: String, val middle: String, val suffix: String)
}
