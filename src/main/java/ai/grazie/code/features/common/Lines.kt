package ai.grazie.code.features.common

import ai.grazie.code.files.model.Documents
import ai.grazie.text.TextRange

/**
 * [range] without its leading spaces and tabs; line breaks are kept, so a blank line stays on its own line.
 */
fun trimStart(range: TextRange, text: String): TextRange {
    var start = range.start
    while (start < range.endExclusive && text[start].isWhitespace() && text[start] != '\n' && text[start] != '\r') start++
    return TextRange(start, range.endExclusive)
}

/**
 * Whether the line holding [offset] (a line break belongs to the line it ends) has a non-whitespace character.
 */
fun String.containingLineIsNotBlank(offset: Int): Boolean =
    Documents.isNotBlank(TextRange(Documents.getCurrentLineBeginning(this, offset), Documents.getCurrentLineEndExclusive(this, offset, false)), this)
