/*
 * Raw-string lexer base that hands the given marker and content token types, together with the
 * fixed value 16, to CidrRawStringLexerBase.
 */
package fleet.com.intellij.cidr.cpp.lexer;

import fleet.com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class OCRawStringLexerBase extends CidrRawStringLexerBase {
  public OCRawStringLexerBase(@NotNull IElementType markerLiteralToken, @NotNull IElementType contentLiteralToken) {
    super(markerLiteralToken, contentLiteralToken, 16);
  }
}
