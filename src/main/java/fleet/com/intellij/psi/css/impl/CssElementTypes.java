/*
 * Declares the CSS token and tree-node element types as shared constants, groups tokens into
 * TokenSets, and defines the reparseable declaration-block type. Each constant is a single
 * instance created when the interface is initialized, so code elsewhere identifies a token or node
 * by comparing it against these objects. The nested block type parses with a parser taken from the
 * PsiBuilder's user data when one is set, and with a CssParser otherwise. Its isParsable check
 * decides whether an edited token range can be reparsed on its own as one brace block.
 */
package fleet.com.intellij.psi.css.impl;

import fleet.com.intellij.lang.Language;
import fleet.com.intellij.lang.LightPsiParser;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.css.CSSLanguage;
import fleet.com.intellij.openapi.progress.ProgressManager;
import fleet.com.intellij.psi.ITokenSequence;
import fleet.com.intellij.psi.TokenType;
import fleet.com.intellij.psi.css.CssFileElementType;
import fleet.com.intellij.psi.css.CssParser;
import fleet.com.intellij.psi.css.CssParsingContextUtil;
import fleet.com.intellij.psi.css.impl.util.CssStylesheetLazyElementType;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.IFileElementType;
import fleet.com.intellij.psi.tree.ILazyParseableElementType;
import fleet.com.intellij.psi.tree.IReparseableElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends CssStubElementTypes, so the constants declared there can also be reached through this
 * interface. Every field here is implicitly public, static and final.
 */
public interface CssElementTypes extends CssStubElementTypes {
   /**
    * Each CssElementTypeImpl takes a debug name, but code such as isParsable below compares types
    * with ==, so the object, not the string, identifies a type.
    */
   IElementType CSS_UNICODE_RANGE = new CssElementTypeImpl("CSS_UNICODE_RANGE");
   IElementType CSS_IDENT = new CssElementTypeImpl("CSS_IDENT");
   IElementType CSS_LBRACE = new CssElementTypeImpl("CSS_LBRACE");
   IElementType CSS_RBRACE = new CssElementTypeImpl("CSS_RBRACE");
   IElementType CSS_COLON = new CssElementTypeImpl("CSS_COLON");
   IElementType CSS_SEMICOLON = new CssElementTypeImpl("CSS_SEMICOLON");
   IElementType CSS_NUMBER = new CssElementTypeImpl("CSS_NUMBER");
   IElementType CSS_COMMA = new CssElementTypeImpl("CSS_COMMA");
   IElementType CSS_PERCENT = new CssElementTypeImpl("CSS_PERCENT");
   IElementType CSS_PERIOD = new CssElementTypeImpl("CSS_PERIOD");
   IElementType CSS_GT = new CssElementTypeImpl("CSS_GT");
   IElementType CSS_LT = new CssElementTypeImpl("CSS_LT");
   IElementType CSS_LE = new CssElementTypeImpl("CSS_LE");
   IElementType CSS_GE = new CssElementTypeImpl("CSS_GE");
   IElementType CSS_GT_GT_GT = new CssElementTypeImpl("CSS_GT_GT_GT");
   IElementType CSS_SLASHED_COMBINATOR = new CssElementTypeImpl("CSS_SLASHED_COMBINATOR");
   IElementType CSS_CAT = new CssElementTypeImpl("CSS_CAT");
   IElementType CSS_HAT = new CssElementTypeImpl("CSS_HAT");
   IElementType CSS_PLUS = new CssElementTypeImpl("CSS_PLUS");
   IElementType CSS_ASTERISK = new CssElementTypeImpl("CSS_ASTERISK");
   IElementType CSS_HASH = new CssElementTypeImpl("CSS_HASH");
   IElementType CSS_COMMENT = new CssElementTypeImpl("CSS_COMMENT");
   IElementType CSS_HACK = new CssElementTypeImpl("CSS_HACK");
   IElementType CSS_MINUS = new CssElementTypeImpl("CSS_MINUS");
   IElementType CSS_STRING_TOKEN = new CssElementTypeImpl("CSS_STRING_TOKEN");
   IElementType CSS_LBRACKET = new CssElementTypeImpl("CSS_LBRACKET");
   IElementType CSS_RBRACKET = new CssElementTypeImpl("CSS_RBRACKET");
   IElementType CSS_TILDA = new CssElementTypeImpl("CSS_TILDA");
   IElementType CSS_EQ = new CssElementTypeImpl("CSS_EQ");
   IElementType CSS_AMPERSAND = new CssElementTypeImpl("CSS_AMPERSAND");
   IElementType CSS_JQUERY_NOT_EQUALS = new CssElementTypeImpl("CSS_JQUERY_NOT_EQUALS");
   IElementType CSS_IMPORTANT = new CssElementTypeImpl("CSS_IMPORTANT");
   IElementType CSS_URI_START = new CssElementTypeImpl("CSS_URI_START");
   IElementType CSS_URL = new CssElementTypeImpl("CSS_URL");
   IElementType CSS_MEDIA_SYM = new CssElementTypeImpl("CSS_MEDIA_SYM");
   IElementType CSS_CUSTOM_PROPERTY_AT_RULE_SYM = new CssElementTypeImpl("CSS_CUSTOM_PROPERTY_AT_RULE_SYM");
   IElementType CSS_CONTAINER_SYM = new CssElementTypeImpl("CSS_CONTAINER_SYM");
   IElementType CSS_LAYER_SYM = new CssElementTypeImpl("CSS_LAYER_SYM");
   IElementType CSS_PAGE_SYM = new CssElementTypeImpl("CSS_PAGE_SYM");
   IElementType CSS_APPLY_SYM = new CssElementTypeImpl("CSS_APPLY_SYM");
   /**
    * Reuses the platform's shared whitespace type instead of a CSS-specific one, so an identity
    * test against TokenType.WHITE_SPACE also matches CSS whitespace. WHITESPACES below wraps this
    * same object.
    */
   IElementType CSS_WHITE_SPACE = TokenType.WHITE_SPACE;
   IElementType CSS_CDO = new CssElementTypeImpl("CSS_CDO");
   IElementType CSS_CDC = new CssElementTypeImpl("CSS_CDC");
   IElementType CSS_IMPORT_SYM = new CssElementTypeImpl("CSS_IMPORT_SYM");
   IElementType CSS_SUPPORTS_SYM = new CssElementTypeImpl("CSS_SUPPORT_SYM");
   IElementType CSS_VIEWPORT_SYM = new CssElementTypeImpl("CSS_VIEWPORT_SYM");
   IElementType CSS_DOCUMENT_SYM = new CssElementTypeImpl("CSS_DOCUMENT_SYM");
   IElementType CSS_REGION_SYM = new CssElementTypeImpl("CSS_REGION_SYM");
   IElementType CSS_INCLUDES = new CssElementTypeImpl("CSS_INCLUDES");
   IElementType CSS_BEGINS_WITH = new CssElementTypeImpl("CSS_BEGINS_WITH");
   IElementType CSS_ENDS_WITH = new CssElementTypeImpl("CSS_ENDS_WITH");
   IElementType CSS_CONTAINS = new CssElementTypeImpl("CSS_CONTAINS");
   IElementType CSS_DASHMATCH = new CssElementTypeImpl("CSS_DASHMATCH");
   IElementType CSS_PIPE = new CssElementTypeImpl("CSS_PIPE");
   IElementType CSS_SLASH = new CssElementTypeImpl("CSS_SLASH");
   IElementType CSS_LPAREN = new CssElementTypeImpl("CSS_LPAREN");
   IElementType CSS_RPAREN = new CssElementTypeImpl("CSS_RPAREN");
   IElementType CSS_FUNCTION_TOKEN = new CssElementTypeImpl("CSS_FUNCTION_TOKEN");

   //rule
   IElementType CSS_CHARSET_SYM = new CssElementTypeImpl("CSS_CHARSET_SYM");
   IElementType CSS_PAGE_MARGIN_SYM = new CssElementTypeImpl("CSS_PAGE_MARGIN_SYM");
   IElementType CSS_FONTFACE_SYM = new CssElementTypeImpl("CSS_FONTFACE_SYM");

   IElementType CSS_FONT_PALETTE_VALUES_SYM = new CssElementTypeImpl("CSS_FONT_PALETTE_VALUES_SYM");

   IElementType CSS_NAMESPACE_SYM = new CssElementTypeImpl("CSS_NAMESPACE_SYM");
   IElementType CSS_SCOPE_SYM = new CssElementTypeImpl("CSS_SCOPE_SYM");
   IElementType CSS_COUNTER_STYLE_SYM = new CssElementTypeImpl("CSS_COUNTER_STYLE_SYM");
   IElementType CSS_ATKEYWORD = new CssElementTypeImpl("CSS_ATKEYWORD"); // unknown @ rule

   IElementType CSS_SUPPORTS = new CssElementTypeImpl("CSS_SUPPORTS");
   IElementType CSS_SUPPORTS_CONDITION  = new CssElementTypeImpl("CSS_SUPPORTS_CONDITION");
   IElementType CSS_SUPPORTS_CONDITION_UNKNOWN_LIST  = new CssElementTypeImpl("CSS_SUPPORTS_CONDITION_UNKNOWN_LIST");

   IElementType CSS_SUPPORTS_CONDITION_AND_LIST = new CssElementTypeImpl("CSS_SUPPORTS_CONDITION_AND_LIST");
   IElementType CSS_SUPPORTS_CONDITION_OR_LIST = new CssElementTypeImpl("CSS_SUPPORTS_CONDITION_OR_LIST");

   IElementType CSS_BINARY_OPERATION = new CssElementTypeImpl("CSS_BINARY_OPERATION");
   IElementType CSS_UNARY_OPERATION = new CssElementTypeImpl("CSS_UNARY_OPERATION");
   IElementType CSS_SELECTOR_SUFFIX_LIST = new CssElementTypeImpl("CSS_SELECTOR_SUFFIX_LIST");

   IElementType CSS_MEDIA_FEATURE = new CssElementTypeImpl("CSS_MEDIA_FEATURE");

   // property values
   IElementType CSS_TERM = new CssElementTypeImpl("CSS_TERM");
   IElementType CSS_NUMBER_TERM = new CssElementTypeImpl("CSS_NUMBER_TERM");
   IElementType CSS_TERM_LIST = new CssElementTypeImpl("CSS_TERM_LIST");
   IElementType CSS_URI = new CssElementTypeImpl("CSS_URI");
   IElementType CSS_VIEWPORT = new CssElementTypeImpl("CSS_VIEWPORT");

   // media
   IElementType CSS_MEDIUM_LIST = new CssElementTypeImpl("CSS_MEDIUM_LIST");
   IElementType CSS_MEDIA_QUERY = new CssElementTypeImpl("CSS_MEDIA_QUERY");
   IElementType CSS_MEDIA_EXPRESSION_LIST = new CssElementTypeImpl("CSS_MEDIA_EXPRESSION_LIST");
   IElementType CSS_MEDIA_EXPRESSION = new CssElementTypeImpl("CSS_MEDIA_EXPRESSION");

   // custom at-rules
   IElementType CSS_CUSTOM_PROPETY = new CssElementTypeImpl("CSS_CUSTOM_PROPETY");

   IElementType CSS_PAGE = new CssElementTypeImpl("CSS_PAGE");

   IElementType CSS_CONTAINER = new CssElementTypeImpl("CSS_CONTAINER");

   IElementType CSS_LAYER = new CssElementTypeImpl("CSS_LAYER");
   IElementType CSS_IMPORT_LAYER = new CssElementTypeImpl("CSS_IMPORT_LAYER");

   IElementType CSS_APPLY = new CssElementTypeImpl("CSS_APPLY");

   IElementType CSS_SCOPE_RULE = new CssElementTypeImpl("CSS_SCOPE");

   IElementType CSS_COUNTER_STYLE_RULE = new CssElementTypeImpl("CSS_COUNTER_STYLE_RULE");

   IElementType CSS_PAGE_MARGIN_RULE = new CssElementTypeImpl("CSS_PAGE_MARGIN_RULE");

   // other
   IElementType CSS_IMPORT_LIST = new CssElementTypeImpl("CSS_IMPORT_LIST");
   IElementType CSS_STRING = new CssElementTypeImpl("CSS_STRING");
   IElementType CSS_FUNCTION = new CssElementTypeImpl("CSS_FUNCTION");
   IElementType CSS_EXPRESSION = new CssElementTypeImpl("CSS_EXPRESSION");
   IElementType CSS_EXPRESSION_PARAMETER = new CssElementTypeImpl("CSS_EXPRESSION_PARAMETER");
   IElementType CSS_CHARSET = new CssElementTypeImpl("CSS_CHARSET");
   IElementType CSS_FONTFACE = new CssElementTypeImpl("CSS_FONTFACE");
   IElementType CSS_FONT_PALETTE_VALUES = new CssElementTypeImpl("CSS_FONT_PALETTE_VALUES");

   IElementType CSS_REGION_RULE = new CssElementTypeImpl("CSS_REGION_RULE");
   IElementType CSS_DOCUMENT_RULE = new CssElementTypeImpl("CSS_DOCUMENT_RULE");
   IElementType CSS_GENERIC_AT_RULE = new CssElementTypeImpl("CSS_GENERIC_AT_RULE");
   /**
    * An alias, not a new type: CSS_BAD_AT_RULE and CSS_GENERIC_AT_RULE are the same object, so a
    * node built with either one compares equal to both.
    */
   IElementType CSS_BAD_AT_RULE = CSS_GENERIC_AT_RULE;
   IElementType CSS_ATTRIBUTE_RSIDE = new CssElementTypeImpl("CSS_ATTRIBUTE_RSIDE");
   /**
    * Like CSS_WHITE_SPACE, this is the platform's shared bad-character type, so identity checks
    * against TokenType.BAD_CHARACTER match it.
    */
   IElementType CSS_BAD_CHARACTER = TokenType.BAD_CHARACTER;
   IElementType CSS_NAMESPACE_LIST = new CssElementTypeImpl("CSS_NAMESPACE_LIST");
   IElementType CSS_KEYFRAMES_RULE = new CssElementTypeImpl("CSS_KEYFRAMES_RULE");
   IElementType CSS_KEYFRAMES_SYM = new CssElementTypeImpl("CSS_KEYFRAMES_SYM");
   IElementType CSS_KEYFRAMES_SELECTOR = new CssElementTypeImpl("CSS_KEYFRAMES_SELECTOR");
   IElementType CSS_NAMESPACE = new CssElementTypeImpl("CSS_NAMESPACE");

   // css module values
   IElementType CSS_VALUE_RULE = new CssElementTypeImpl("CSS_VALUE_RULE");
   IElementType CSS_VALUE_SYM = new CssElementTypeImpl("CSS_VALUE_SYM");
   IElementType CSS_VALUE_IMPORT = new CssElementTypeImpl("CSS_VALUE_IMPORT");
   IElementType CSS_VALUE_IMPORTED_ALIAS_LIST = new CssElementTypeImpl("CSS_VALUE_IMPORTED_ALIAS_LIST");
   IElementType CSS_VALUE_IMPORTED_ALIAS = new CssElementTypeImpl("CSS_VALUE_IMPORTED_ALIAS");
   IElementType CSS_VALUE_DECLARATION = new CssElementTypeImpl("CSS_VALUE_DECLARATION");
   IElementType CSS_VALUE_VALUE = new CssElementTypeImpl("CSS_VALUE_VALUE");

   IElementType CSS_COLOR = new CssElementTypeImpl("CSS_COLOR");
   IElementType CSS_PSEUDO = new CssElementTypeImpl("CSS_PSEUDO");
   IElementType CSS_CLASS_NAME = new CssElementTypeImpl("CSS_CLASS_NAME");
   IElementType CSS_ATTRIBUTE_NAME = new CssElementTypeImpl("CSS_ATTRIBUTE_NAME");
   IElementType CSS_PROPERTY_NAME = new CssElementTypeImpl("CSS_PROPERTY_NAME");
   IElementType CSS_PROPERTY_VALUE = new CssElementTypeImpl("CSS_PROPERTY_VALUE");
   IElementType CSS_UNIT = new CssElementTypeImpl("CSS_UNIT");
   IElementType CSS_TAG_NAME = new CssElementTypeImpl("CSS_TAG_NAME");
   IElementType CSS_KEYWORD = new CssElementTypeImpl("CSS_KEYWORD");
   IElementType CSS_BRACKETED_LIST = new CssElementTypeImpl("CSS_BRACKETED_LIST");

   /**
    * The TokenSets from here on are built from the constants declared above, and each is created
    * once when the interface is initialized.
    */
   TokenSet PUNCTUATION = TokenSet.create(
           CSS_LBRACE,
           CSS_RBRACE,
           CSS_LBRACKET,
           CSS_RBRACKET,
           CSS_LPAREN,
           CSS_RPAREN,
           CSS_COMMA
   );

   /**
    * Collects the at-rule symbol tokens together with the catch-all CSS_ATKEYWORD, so a single
    * membership test covers all of them.
    */
   TokenSet KEYWORDS = TokenSet.create(
           CSS_IMPORT_SYM,
           CSS_DOCUMENT_SYM,
           CSS_REGION_SYM,
           CSS_PAGE_SYM,
           CSS_PAGE_MARGIN_SYM,
           CSS_CHARSET_SYM,
           CSS_MEDIA_SYM,
           CSS_CUSTOM_PROPERTY_AT_RULE_SYM,
           CSS_FONTFACE_SYM,
           CSS_NAMESPACE_SYM,
           CSS_SUPPORTS_SYM,
           CSS_SCOPE_SYM,
           CSS_ATKEYWORD,
           CSS_VIEWPORT_SYM,
           CSS_COUNTER_STYLE_SYM,
           CSS_VALUE_SYM,
           CSS_CONTAINER_SYM,
           CSS_LAYER_SYM,
           CSS_FONT_PALETTE_VALUES_SYM
   );

   /**
    * Groups the operator tokens in one set. COMPARISON_OPERATORS and ATTRIBUTE_OPERATORS below
    * hold only members of this set.
    */
   TokenSet OPERATORS = TokenSet.create(
           CSS_PLUS,
           CSS_MINUS,
           CSS_SLASH,
           CSS_ASTERISK,
           CSS_EQ,
           CSS_JQUERY_NOT_EQUALS,
           CSS_TILDA,
           CSS_HAT,
           CSS_CAT,
           CSS_PERCENT,
           CSS_GT,
           CSS_LT,
           CSS_GE,
           CSS_LE,
           CSS_GT_GT_GT,
           CSS_SLASHED_COMBINATOR,
           CSS_INCLUDES,
           CSS_DASHMATCH,
           CSS_BEGINS_WITH,
           CSS_ENDS_WITH,
           CSS_CONTAINS,
           CSS_JQUERY_NOT_EQUALS
   );

   /**
    * Holds the five comparison tokens, and the next set holds the six attribute-match tokens.
    * CSS_EQ belongs to both sets.
    */
   TokenSet COMPARISON_OPERATORS = TokenSet.create(CSS_EQ, CSS_GT, CSS_LT, CSS_GE, CSS_LE);
   TokenSet ATTRIBUTE_OPERATORS = TokenSet.create(CSS_EQ, CSS_INCLUDES, CSS_DASHMATCH, CSS_BEGINS_WITH, CSS_CONTAINS, CSS_ENDS_WITH);
   /**
    * Pairs CSS_IDENT with CSS_FUNCTION_TOKEN so that one membership test accepts either.
    */
   TokenSet NAME_TOKEN_TYPES = TokenSet.create(CSS_IDENT, CSS_FUNCTION_TOKEN);

   /**
    * Typed as CssStylesheetLazyElementType rather than IElementType, so callers can use that
    * class's own members without a cast.
    */
   CssStylesheetLazyElementType CSS_LAZY_STYLESHEET = new CssStylesheetLazyElementType("CSS_LAZY_STYLESHEET", CSSLanguage.INSTANCE);

   /**
    * Two separate instances of the same reparseable block class. They parse identically and differ
    * only in identity and debug name, so a tree can tell a page block apart from an ordinary
    * declaration block.
    */
   ILazyParseableElementType CSS_DECLARATION_BLOCK = new CssDeclarationBlockElementType("CSS_DECLARATION_BLOCK");
   ILazyParseableElementType CSS_PAGE_BLOCK = new CssDeclarationBlockElementType("CSS_PAGE_BLOCK");

   /**
    * Root type for a whole CSS file, bound to the same CSSLanguage instance as the block types.
    */
   IFileElementType CSS_FILE = new CssFileElementType(CSSLanguage.INSTANCE);

   /**
    * CSS_HACK counts as a comment alongside CSS_COMMENT, so any code that filters on COMMENTS
    * treats both the same way.
    */
   TokenSet COMMENTS = TokenSet.create(CSS_COMMENT, CSS_HACK);
   TokenSet WHITESPACES = TokenSet.create(CSS_WHITE_SPACE);

  // granular incremental parsing

  class CssDeclarationBlockElementType extends IReparseableElementType {
    /**
     * Defaults the language to CSSLanguage.INSTANCE. The two-argument form lets a caller bind the
     * same block behavior to another Language.
     */
    public CssDeclarationBlockElementType(final String debugName) {
      this(debugName, CSSLanguage.INSTANCE);
    }

    public CssDeclarationBlockElementType(final String debugName, final Language language) {
      super(debugName, language);
    }

    /**
     * Chooses the block parser on each call, then parseLight parses the builder's tokens with this
     * type as the root node.
     */
    @Override
    public void parse(@NotNull PsiBuilder builder) {
      // A factory is present only if something stored one on this builder under
      // BLOCK_PARSER_FACTORY_KEY; if so, it receives the builder and may return a parser of a
      // different kind.
      Function<PsiBuilder, LightPsiParser> delegateFactory = builder.getUserData(CssParsingContextUtil.BLOCK_PARSER_FACTORY_KEY);
      // When no factory is set, a new CssParser is created for each call.
      LightPsiParser blockParser = delegateFactory != null? delegateFactory.apply(builder) : new CssParser();
      blockParser.parseLight(this, builder);
    }

    /**
     * Accepts a token range for standalone reparsing only when it is exactly one brace block with
     * no nested braces: it must open with CSS_LBRACE and end on the matching CSS_RBRACE, with no
     * other brace inside. Example: LBRACE IDENT COLON IDENT RBRACE with lexemeCount 5 brings
     * balance to 0 on the last token and returns true. LBRACE IDENT RBRACE IDENT returns false
     * when the scan reaches the fourth token.
     */
    @Override
    public boolean isParsable(@Nullable IElementType parentType,
                              @NotNull CharSequence charSequence,
                              @NotNull ITokenSequence tokenSequence,
                              int startLexeme,
                              int lexemeCount) {

      int idx = startLexeme;
      // A range that does not start with an opening brace cannot be a single block, so it is
      // rejected at once.
      if (tokenSequence.lexType(idx) != CSS_LBRACE) return false;
      ++idx;

      // Counts the opening brace already consumed. Any further CSS_LBRACE returns false, so
      // balance can only go from 1 to 0.
      int balance = 1;
      while(idx - startLexeme < lexemeCount) {
        // Lets a cancelled operation stop a long scan. checkCanceled throws instead of returning
        // when cancellation was requested.
        ProgressManager.checkCanceled();

        final IElementType type = tokenSequence.lexType(idx);

        // the block closed before the end of the range
        if (balance == 0) return false;

        // children need to be rebuilt
        if (type == CSS_LBRACE) return false;
        // Reaching the closing brace sets balance to 0. If another token follows, the balance
        // check at the top of the next pass returns false.
        if (type == CSS_RBRACE) --balance;

        ++idx;
      }

      // Also false when the range ends before its closing brace. For example, LBRACE IDENT with
      // lexemeCount 2 leaves balance at 1, and a lone CSS_LBRACE never enters the loop, so it
      // fails the same way.
      return balance == 0;
    }
  }
}
