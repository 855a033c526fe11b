/*
 * Builds token sets that combine JavaScript token and element types with those of the TypeScript,
 * Flow and ES6 extensions. The static fields are filled in textual order when the class loads. Two
 * of them are gathered by scanning for element types of a given class instead of listing them, so
 * they hold only the types that exist at the moment of the scan.
 */
package fleet.com.intellij.lang.javascript;

import fleet.com.intellij.lang.ecmascript6.ES6StubElementTypes;
import fleet.com.intellij.lang.javascript.flow.FlowJSElementTypes;
import fleet.com.intellij.lang.javascript.types.JSBlockStatementElementTypeFactory;
import fleet.com.intellij.lang.javascript.types.JSBlockStatementLazyElementType;
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes;
import fleet.com.intellij.psi.tree.TokenSet;

public class JSExtendedLanguagesTokenSetProvider {
  /**
   * Filled first; its helper has the factory register the block statement types before scanning,
   * so the scan finds them.
   */
  public static final TokenSet BLOCK_STATEMENTS = getBlockStatementsTokenSet();
  public static final TokenSet MODULES = TokenSet.create(JSStubElementTypes.TYPESCRIPT_MODULE, TypeScriptStubElementTypes.IMPLICIT_MODULE,
                                                         FlowJSElementTypes.FLOW_MODULE);
  public static final TokenSet ES6_MODULE_IMPORTS_AND_EXPORTS = TokenSet.create(
    ES6StubElementTypes.EXPORT_DECLARATION, ES6StubElementTypes.IMPORT_DECLARATION, ES6StubElementTypes.EXPORT_DEFAULT_ASSIGNMENT,
    FlowJSElementTypes.DECLARE_EXPORT_DECLARATION);
  /**
   * Assignment operators plus every equals-sign type found by the scan; OPERATIONS below runs the
   * same scan a second time.
   */
  public static final TokenSet ASSIGNMENT_OPERATIONS = TokenSet.orSet(JSTokenTypes.ASSIGNMENT_OPERATIONS,
                                                                      getEqualSignTokenSet());
  public static final TokenSet OPERATIONS = TokenSet.orSet(JSTokenTypes.OPERATIONS,
                                                           getEqualSignTokenSet());
  public static final TokenSet ARGUMENT_LISTS = getArgumentListTokenSet();

  /**
   * Whitespace, punctuation, identifier, range and spread tokens, plus every operation token
   * except the is, as and in keywords, which are kept out of this set.
   */
  public static final TokenSet SKIP_WORDS_SCAN_SET = TokenSet.orSet(TokenSet.create(JSTokenTypes.WHITE_SPACE,
                                                                                    JSTokenTypes.DOT,
                                                                                    JSTokenTypes.SEMICOLON,
                                                                                    JSTokenTypes.LBRACE,
                                                                                    JSTokenTypes.RBRACE,
                                                                                    JSTokenTypes.LPAR,
                                                                                    JSTokenTypes.RPAR,
                                                                                    JSTokenTypes.COLON,
                                                                                    JSTokenTypes.COLON_COLON,
                                                                                    JSTokenTypes.ANY_IDENTIFIER,
                                                                                    JSTokenTypes.LBRACKET,
                                                                                    JSTokenTypes.RBRACKET,
                                                                                    JSTokenTypes.DOT_DOT,
                                                                                    JSTokenTypes.DOT_DOT_DOT),
                                                                    TokenSet.andNot(JSTokenTypes.OPERATIONS,
                                                                                    TokenSet.create(JSTokenTypes.IS_KEYWORD,
                                                                                                    JSTokenTypes.AS_KEYWORD,
                                                                                                    JSTokenTypes.IN_KEYWORD)));

  /**
   * Selects by class rather than by name, so any JSEqualElementType created before this call is
   * included whatever its debug name.
   */
  private static TokenSet getEqualSignTokenSet() {
    return TokenSet.forAllMatching(type -> type instanceof JSEqualElementType);
  }

  private static TokenSet getArgumentListTokenSet() {
    return TokenSet.create(JSElementTypes.ARGUMENT_LIST, JSElementTypes.E4X_FILTER_QUERY_ARGUMENT_LIST);
  }

  private static TokenSet getBlockStatementsTokenSet() {
    // Must come before the scan: forAllMatching picks only from element types that already exist,
    // so any type the factory has not yet made would be missing from BLOCK_STATEMENTS.
    JSBlockStatementElementTypeFactory.INSTANCE.registerAll();
    return TokenSet.forAllMatching(type -> type instanceof JSBlockStatementLazyElementType);
  }
}
