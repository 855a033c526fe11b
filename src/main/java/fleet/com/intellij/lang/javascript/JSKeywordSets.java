/*
 * Defines the token sets that separate reserved words, soft keywords and plain identifiers for the
 * JS, ES6, AS, TS, Flow and QML dialects. Base sets list tokens one by one. Derived sets are built
 * from them with TokenSet union (orSet) and difference (andNot), so changing a base set changes
 * every set derived from it. Interface fields are initialized in textual order, and a set may be
 * built only from sets declared above it. The nested holder class keeps the dialect soft words,
 * which are folded into IDENTIFIER_NAMES when that field is initialized.
 */
package fleet.com.intellij.lang.javascript;

import fleet.com.intellij.psi.tree.TokenSet;

public interface JSKeywordSets {
  /**
   * Words that are never names in plain JS. JS_IDENTIFIER_TOKENS_SET subtracts exactly this set,
   * so a token added here drops out of that identifier set. The literal words true, false and null
   * are grouped in the middle, and class through super come last.
   */
  TokenSet JS_RESERVED_WORDS = TokenSet.create(
    JSTokenTypes.BREAK_KEYWORD,
    JSTokenTypes.CASE_KEYWORD,
    JSTokenTypes.CATCH_KEYWORD,
    JSTokenTypes.CONTINUE_KEYWORD,
    JSTokenTypes.DEBUGGER_KEYWORD,
    JSTokenTypes.DEFAULT_KEYWORD,
    JSTokenTypes.DELETE_KEYWORD,
    JSTokenTypes.DO_KEYWORD,
    JSTokenTypes.ELSE_KEYWORD,
    JSTokenTypes.FINALLY_KEYWORD,
    JSTokenTypes.FOR_KEYWORD,
    JSTokenTypes.FUNCTION_KEYWORD,
    JSTokenTypes.IF_KEYWORD,
    JSTokenTypes.IN_KEYWORD,
    JSTokenTypes.INSTANCEOF_KEYWORD,
    JSTokenTypes.NEW_KEYWORD,
    JSTokenTypes.RETURN_KEYWORD,
    JSTokenTypes.SWITCH_KEYWORD,
    JSTokenTypes.THIS_KEYWORD,
    JSTokenTypes.THROW_KEYWORD,
    JSTokenTypes.TRY_KEYWORD,
    JSTokenTypes.TYPEOF_KEYWORD,
    JSTokenTypes.VAR_KEYWORD,
    JSTokenTypes.VOID_KEYWORD,
    JSTokenTypes.WHILE_KEYWORD,
    JSTokenTypes.WITH_KEYWORD,

    JSTokenTypes.TRUE_KEYWORD,
    JSTokenTypes.FALSE_KEYWORD,
    JSTokenTypes.NULL_KEYWORD,

    JSTokenTypes.CLASS_KEYWORD,
    JSTokenTypes.CONST_KEYWORD,
    JSTokenTypes.ENUM_KEYWORD,
    JSTokenTypes.EXPORT_KEYWORD,
    JSTokenTypes.EXTENDS_KEYWORD,
    JSTokenTypes.IMPORT_KEYWORD,
    JSTokenTypes.SUPER_KEYWORD);


  /**
   * Words reserved only under strict rules. JS_IDENTIFIER_TOKENS_SET subtracts only
   * JS_RESERVED_WORDS, so tokens such as let or yield stay in that identifier set.
   */
  TokenSet JS_STRICT_KEYWORDS = TokenSet.create(
    JSTokenTypes.IMPLEMENTS_KEYWORD,
    JSTokenTypes.INTERFACE_KEYWORD,
    JSTokenTypes.LET_KEYWORD,
    JSTokenTypes.PACKAGE_KEYWORD,
    JSTokenTypes.PRIVATE_KEYWORD,
    JSTokenTypes.PROTECTED_KEYWORD,
    JSTokenTypes.PUBLIC_KEYWORD,
    JSTokenTypes.STATIC_KEYWORD,
    JSTokenTypes.YIELD_KEYWORD,
    JSTokenTypes.AWAIT_KEYWORD);

  /**
   * Union of the two sets above: 36 + 10 = 46 tokens, since they share none.
   */
  TokenSet JS_RESERVED_AND_STRICT_KEYWORDS = TokenSet.orSet(JS_RESERVED_WORDS, JS_STRICT_KEYWORDS);

  /**
   * An alias of the same TokenSet object, not a copy, so the ES6 set and this union can never
   * differ. TYPESCRIPT_RESERVED_WORDS below is a third alias of it.
   */
  TokenSet ES6_RESERVED_WORDS = JS_RESERVED_AND_STRICT_KEYWORDS;

  /**
   * NATIVE_KEYWORD also appears in AS_SYNTACTIC_WORDS, and that overlap decides whether it counts
   * as an AS name.
   */
  TokenSet AS_RESERVED_WORDS = TokenSet.create(
    JSTokenTypes.AS_KEYWORD,
    JSTokenTypes.BREAK_KEYWORD,
    JSTokenTypes.CASE_KEYWORD,
    JSTokenTypes.CATCH_KEYWORD,
    JSTokenTypes.CLASS_KEYWORD,
    JSTokenTypes.CONST_KEYWORD,
    JSTokenTypes.CONTINUE_KEYWORD,
    JSTokenTypes.DEFAULT_KEYWORD,
    JSTokenTypes.DELETE_KEYWORD,
    JSTokenTypes.DO_KEYWORD,
    JSTokenTypes.ELSE_KEYWORD,
    JSTokenTypes.EXTENDS_KEYWORD,
    JSTokenTypes.FALSE_KEYWORD,
    JSTokenTypes.FOR_KEYWORD,
    JSTokenTypes.FUNCTION_KEYWORD,
    JSTokenTypes.IF_KEYWORD,
    JSTokenTypes.IMPLEMENTS_KEYWORD,
    JSTokenTypes.IMPORT_KEYWORD,
    JSTokenTypes.IN_KEYWORD,
    JSTokenTypes.INSTANCEOF_KEYWORD,
    JSTokenTypes.INTERFACE_KEYWORD,
    JSTokenTypes.INTERNAL_KEYWORD,
    JSTokenTypes.IS_KEYWORD,
    JSTokenTypes.NATIVE_KEYWORD,
    JSTokenTypes.NEW_KEYWORD,
    JSTokenTypes.NULL_KEYWORD,
    JSTokenTypes.PACKAGE_KEYWORD,
    JSTokenTypes.PRIVATE_KEYWORD,
    JSTokenTypes.PROTECTED_KEYWORD,
    JSTokenTypes.PUBLIC_KEYWORD,
    JSTokenTypes.RETURN_KEYWORD,
    JSTokenTypes.SUPER_KEYWORD,
    JSTokenTypes.SWITCH_KEYWORD,
    JSTokenTypes.THIS_KEYWORD,
    JSTokenTypes.THROW_KEYWORD,
    JSTokenTypes.TRUE_KEYWORD,
    JSTokenTypes.TRY_KEYWORD,
    JSTokenTypes.TYPEOF_KEYWORD,
    JSTokenTypes.USE_KEYWORD,
    JSTokenTypes.VAR_KEYWORD,
    JSTokenTypes.VOID_KEYWORD,
    JSTokenTypes.WHILE_KEYWORD,
    JSTokenTypes.WITH_KEYWORD);

  /**
   * A token listed both here and in AS_RESERVED_WORDS is kept as a valid AS name by
   * AS_IDENTIFIER_TOKENS_SET. The grouping is only for reading, since a set has no order.
   */
  TokenSet AS_SYNTACTIC_WORDS = TokenSet.create(
    JSTokenTypes.EACH_KEYWORD,
    JSTokenTypes.GET_KEYWORD,
    JSTokenTypes.SET_KEYWORD,
    JSTokenTypes.NAMESPACE_KEYWORD,
    JSTokenTypes.INCLUDE_KEYWORD,

    // modifiers
    JSTokenTypes.DYNAMIC_KEYWORD,
    JSTokenTypes.FINAL_KEYWORD,
    JSTokenTypes.NATIVE_KEYWORD,
    JSTokenTypes.OVERRIDE_KEYWORD,
    JSTokenTypes.STATIC_KEYWORD,

    JSTokenTypes.BOOLEAN_KEYWORD,
    JSTokenTypes.DEBUGGER_KEYWORD,
    JSTokenTypes.ENUM_KEYWORD,
    JSTokenTypes.EXPORT_KEYWORD,
    JSTokenTypes.VIRTUAL_KEYWORD);

  /**
   * Every AS keyword, reserved or syntactic. A token found in both lists is held once, because a
   * set keeps no duplicates.
   */
  TokenSet AS_KEYWORDS = TokenSet.orSet(AS_RESERVED_WORDS, AS_SYNTACTIC_WORDS);

  /**
   * Every token that can spell a name in any dialect: the plain identifier tokens, the MODIFIERS
   * set from JSTokenTypes, and all keyword and soft-word sets. Reading the holder's fields here
   * starts the holder's class initialization, so those sets exist before this union is built.
   * ES6_RESERVED_WORDS repeats tokens already added and changes nothing.
   */
  TokenSet IDENTIFIER_NAMES = TokenSet.orSet(TokenSet.create(JSTokenTypes.IDENTIFIER, JSTokenTypes.PRIVATE_IDENTIFIER, JSTokenTypes.GWT_FIELD_OR_METHOD), JSTokenTypes.MODIFIERS,
                                             JS_RESERVED_WORDS, SpecialWordsHolder.JS_SPECIAL_WORDS, JS_STRICT_KEYWORDS,
                                             AS_RESERVED_WORDS, AS_SYNTACTIC_WORDS, SpecialWordsHolder.AS_SPECIAL_WORDS, SpecialWordsHolder.TYPESCRIPT_ONLY_SPECIAL_WORDS,
                                             ES6_RESERVED_WORDS, SpecialWordsHolder.ES6_SPECIAL_WORDS,
                                             SpecialWordsHolder.FLOW_SPECIAL_WORDS,
                                             SpecialWordsHolder.QML_SPECIAL_WORDS );

  /**
   * For example, DEFAULT_KEYWORD is in QML_SPECIAL_WORDS but also in JS_RESERVED_WORDS, so it is
   * removed. LET_KEYWORD appears only in the strict set, so it stays.
   */
  TokenSet JS_IDENTIFIER_TOKENS_SET = TokenSet.andNot(IDENTIFIER_NAMES, JS_RESERVED_WORDS);

  /**
   * The same object as the JS set, so any change to the JS identifier rules applies to ES6 as
   * well.
   */
  TokenSet ES6_IDENTIFIER_TOKENS_SET = JS_IDENTIFIER_TOKENS_SET;

  /**
   * Only the AS reserved words that are not also syntactic words are subtracted. For example,
   * NATIVE_KEYWORD is in both lists, so the inner andNot drops it, the outer andNot keeps it, and
   * it stays a valid AS name. BREAK_KEYWORD is only reserved, so it is removed.
   */
  TokenSet AS_IDENTIFIER_TOKENS_SET = TokenSet.andNot(IDENTIFIER_NAMES, TokenSet.andNot(AS_RESERVED_WORDS, AS_SYNTACTIC_WORDS));

  /**
   * orSet builds a new set object here, unlike the plain aliases around it, so later changes to
   * the JS set's definition are picked up only through this expression.
   */
  TokenSet GWT_IDENTIFIER_TOKENS_SET = TokenSet.orSet(JS_IDENTIFIER_TOKENS_SET, TokenSet.create(JSTokenTypes.GWT_FIELD_OR_METHOD));

  /**
   * An alias of the JS identifier set, so TS accepts exactly the same name tokens as JS.
   */
  TokenSet TS_IDENTIFIERS_TOKENS_SET = JS_IDENTIFIER_TOKENS_SET;

  /**
   * Literal tokens that can still serve as property keys, such as 1 or "a-b".
   */
  TokenSet NON_IDENTIFIER_PROPERTY_NAMES = TokenSet.create(JSTokenTypes.NUMERIC_LITERAL,
                                                           JSTokenTypes.STRING_LITERAL);
  /**
   * IDENTIFIER_NAMES includes the reserved words, so a keyword such as class is accepted here as a
   * property name.
   */
  TokenSet PROPERTY_NAMES = TokenSet.orSet(IDENTIFIER_NAMES, NON_IDENTIFIER_PROPERTY_NAMES);

  /**
   * The module and namespace keywords. The set on the next line adds global to these.
   */
  TokenSet MODULES = TokenSet.create(JSTokenTypes.MODULE_KEYWORD, JSTokenTypes.NAMESPACE_KEYWORD);
  TokenSet MODULES_AND_GLOBAL_KEYWORDS = TokenSet.create(JSTokenTypes.MODULE_KEYWORD, JSTokenTypes.NAMESPACE_KEYWORD, JSTokenTypes.GLOBAL_KEYWORD);

  // tokens that can't be used as identifiers in TS
  TokenSet TYPESCRIPT_RESERVED_WORDS = JS_RESERVED_AND_STRICT_KEYWORDS;


  /**
   * Tokens that spell built-in types across the dialects. Void and null are also JS reserved
   * words, so they fall outside JS_IDENTIFIER_TOKENS_SET. Number and string are not reserved, so
   * they remain identifiers.
   */
  TokenSet PRIMITIVE_TYPES = TokenSet.create(JSTokenTypes.INT_KEYWORD, JSTokenTypes.UINT_KEYWORD,
                                             JSTokenTypes.VOID_KEYWORD, JSTokenTypes.ANY_IDENTIFIER, JSTokenTypes.STRING_KEYWORD,
                                             JSTokenTypes.BOOLEAN_KEYWORD, JSTokenTypes.ANY_KEYWORD, JSTokenTypes.NUMBER_KEYWORD,
                                             JSTokenTypes.SYMBOL_KEYWORD, JSTokenTypes.BIGINT_KEYWORD,
                                             JSTokenTypes.NULL_KEYWORD, JSTokenTypes.UNDEFINED_KEYWORD,
                                             JSTokenTypes.NEVER_KEYWORD, JSTokenTypes.OBJECT_TYPE_KEYWORD,
                                             JSTokenTypes.UNKNOWN_KEYWORD, JSTokenTypes.INTRINSIC_KEYWORD
  );


  /**
   * A deprecated name that points to the AS identifier set, not the JS one.
   */
  @Deprecated
  TokenSet IDENTIFIER_TOKENS_SET = AS_IDENTIFIER_TOKENS_SET;

  /**
   * As a member of an interface, this class is implicitly public and static. Its fields declared
   * without a modifier stay package-private, and their sets are built the first time
   * IDENTIFIER_NAMES reads them.
   */
  static final class SpecialWordsHolder {
     /**
      * None of these words is in JS_RESERVED_WORDS, so undefined, each, get and set all remain JS
      * identifiers.
      */
     static final TokenSet JS_SPECIAL_WORDS = TokenSet.create(JSTokenTypes.UNDEFINED_KEYWORD,
                                                                       JSTokenTypes.EACH_KEYWORD,
                                                                       JSTokenTypes.GET_KEYWORD,
                                                                       JSTokenTypes.SET_KEYWORD);

     /**
      * Await and yield also sit in JS_STRICT_KEYWORDS. Either membership is enough to put them in
      * IDENTIFIER_NAMES.
      */
     static final TokenSet ES6_SPECIAL_WORDS = TokenSet.create(JSTokenTypes.FROM_KEYWORD,
                                                                       JSTokenTypes.OF_KEYWORD,
                                                                       JSTokenTypes.DECORATOR_KEYWORD,
                                                                       JSTokenTypes.ASYNC_KEYWORD,
                                                                       JSTokenTypes.AWAIT_KEYWORD,
                                                                       JSTokenTypes.YIELD_KEYWORD,
                                                                       JSTokenTypes.ASSERT_KEYWORD,
                                                                       JSTokenTypes.ACCESSOR_KEYWORD,
                                                                       JSTokenTypes.USING_KEYWORD);

     /**
      * None of these words appears in any reserved set above, so all of them stay in every
      * identifier set.
      */
     static final TokenSet FLOW_SPECIAL_WORDS = TokenSet.create(JSTokenTypes.MIXED_KEYWORD,
                                                                        JSTokenTypes.MIXINS_KEYWORD,
                                                                        JSTokenTypes.OPAQUE_KEYWORD,
                                                                        JSTokenTypes.PROTO_KEYWORD);

    /**
     * The only holder field declared public. Its entries become names unless a reserved set
     * removes them, as JS_RESERVED_WORDS does for default.
     */
    public static final  TokenSet QML_SPECIAL_WORDS = TokenSet.create(JSTokenTypes.ALIAS_KEYWORD,
                                                                      JSTokenTypes.PROPERTY_KEYWORD,
                                                                      JSTokenTypes.READONLY_KEYWORD,
                                                                      JSTokenTypes.DEFAULT_KEYWORD,
                                                                      JSTokenTypes.SIGNAL_KEYWORD,
                                                                      JSTokenTypes.REAL_KEYWORD,
                                                                      JSTokenTypes.PRAGMA_KEYWORD,
                                                                      JSTokenTypes.SINGLETON_KEYWORD,
                                                                      JSTokenTypes.LIST_KEYWORD,
                                                                      JSTokenTypes.URL_KEYWORD,
                                                                      JSTokenTypes.BOOL_KEYWORD,
                                                                      JSTokenTypes.DOUBLE_KEYWORD,
                                                                      JSTokenTypes.ON_KEYWORD,
                                                                      JSTokenTypes.REQUIRED_KEYWORD,
                                                                      JSTokenTypes.COMPONENT_KEYWORD
                                                                     );

    /**
     * AS_KEYWORD is listed here and is also AS-reserved without being syntactic. It therefore
     * remains a JS and TS identifier but is removed from AS_IDENTIFIER_TOKENS_SET. MODULE_KEYWORD
     * and NAMESPACE_KEYWORD also make up MODULES.
     */
    static final TokenSet TYPESCRIPT_ONLY_SPECIAL_WORDS = TokenSet.create(JSTokenTypes.MODULE_KEYWORD,
                                                                                  JSTokenTypes.NAMESPACE_KEYWORD,
                                                                                  JSTokenTypes.DECLARE_KEYWORD,
                                                                                  JSTokenTypes.REQUIRE_KEYWORD,
                                                                                  JSTokenTypes.NUMBER_KEYWORD,
                                                                                  JSTokenTypes.BOOLEAN_KEYWORD,
                                                                                  JSTokenTypes.STRING_KEYWORD,
                                                                                  JSTokenTypes.ANY_KEYWORD,
                                                                                  JSTokenTypes.TYPE_KEYWORD,
                                                                                  JSTokenTypes.AS_KEYWORD,
                                                                                  JSTokenTypes.SATISFIES_KEYWORD,
                                                                                  JSTokenTypes.SYMBOL_KEYWORD,
                                                                                  JSTokenTypes.BIGINT_KEYWORD,
                                                                                  JSTokenTypes.ABSTRACT_KEYWORD,
                                                                                  JSTokenTypes.READONLY_KEYWORD,
                                                                                  JSTokenTypes.GLOBAL_KEYWORD,
                                                                                  JSTokenTypes.NEVER_KEYWORD,
                                                                                  JSTokenTypes.OBJECT_TYPE_KEYWORD,
                                                                                  JSTokenTypes.KEYOF_KEYWORD,
                                                                                  JSTokenTypes.AWAITED_KEYWORD,
                                                                                  JSTokenTypes.INFER_KEYWORD,
                                                                                  JSTokenTypes.UNKNOWN_KEYWORD,
                                                                                  JSTokenTypes.ASSERTS_KEYWORD,
                                                                                  JSTokenTypes.INTRINSIC_KEYWORD,
                                                                                  JSTokenTypes.OUT_KEYWORD);

    /**
     * INT_KEYWORD and UINT_KEYWORD are also in PRIMITIVE_TYPES. None of the three is AS-reserved,
     * so each stays an AS name.
     */
    static final TokenSet AS_SPECIAL_WORDS = TokenSet.create(JSTokenTypes.INT_KEYWORD,
                                                                     JSTokenTypes.UINT_KEYWORD,
                                                                     JSTokenTypes.GOTO_KEYWORD);
}
}
