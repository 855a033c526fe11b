package com.obdeza.psi

import com.obdeza.CppLanguage
import com.obdeza.CppParser
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.IFileElementType
import fleet.com.intellij.psi.tree.ILazyParseableElementType

/**
 * The node kinds [CppParser] builds.
 */
object CppElementsTypes {
    /** The file root; parsed by the definition's parser, [CppParser]. */
    @JvmField
    val FILE = IFileElementType("CPP_FILE", CppLanguage)

    /** A run of tokens up to a brace or `;`, with its `;`. */
    @JvmField
    val DUMMY_NODE = IElementType("DUMMY_NODE", CppLanguage)

    /**
     * A balanced `{ }` block, left collapsed by the first pass and parsed over its own text by the definition's
     * parser, [CppParser].
     */
    @JvmField
    val DUMMY_BLOCK = ILazyParseableElementType("DUMMY_BLOCK", CppLanguage)

    /** Adjacent string literals. */
    @JvmField
    val STRING_LITERAL_EXPRESSION = IElementType("STRING_LITERAL_EXPRESSION", CppLanguage)
}
