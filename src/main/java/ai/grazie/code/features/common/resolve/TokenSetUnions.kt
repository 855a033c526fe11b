package ai.grazie.code.features.common.resolve

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet

/** The union of [first] and [second]. */
fun plus(first: Set<IElementType>, second: TokenSet): TokenSet = first + second

/** The union of [first] and [second]. */
fun plus(first: TokenSet, second: Set<IElementType>): TokenSet = first + second
