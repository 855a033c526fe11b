/*
 * Operators that merge token sets, turning a plain set of element types into a TokenSet before
 * taking the union with TokenSet.orSet.
 */
package ai.grazie.code.features.common.resolve

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet

operator fun TokenSet.plus(other: TokenSet): TokenSet = TokenSet.orSet(this, other)

operator fun TokenSet.plus(other: Set<IElementType>): TokenSet = TokenSet.orSet(this, TokenSet.create(*other.toTypedArray()))

operator fun Set<IElementType>.plus(other: TokenSet): TokenSet = TokenSet.orSet(TokenSet.create(*toTypedArray()), other)
