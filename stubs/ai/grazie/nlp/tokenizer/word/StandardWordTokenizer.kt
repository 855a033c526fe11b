// Stand-in for the NLP library's word tokenizer: words are the maximal runs of letters, digits and '_'.
package ai.grazie.nlp.tokenizer.word

import ai.grazie.text.TextRange

object StandardWordTokenizer {
    class Token(val interval: TextRange)

    fun tokenize(text: String): List<Token> =
        Regex("[\\p{L}\\p{N}_]+").findAll(text).map { Token(TextRange(it.range.first, it.range.last + 1)) }.toList()
}
