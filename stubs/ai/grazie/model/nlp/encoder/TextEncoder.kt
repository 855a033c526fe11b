// Stand-in for the NLP model library's text encoder (the tokenizer a caller hands in).
package ai.grazie.model.nlp.encoder

/**
 * Turns text into the token ids of a model.
 */
interface TextEncoder {
    fun encode(text: String): List<Int>
}
