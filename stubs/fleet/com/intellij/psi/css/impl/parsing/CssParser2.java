// Stand-in for the CSS plugin's brace-syntax parser: rulesets, selectors, declarations, at-rules and functions.
package fleet.com.intellij.psi.css.impl.parsing;

import fleet.com.intellij.lang.ASTNode;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.WhitespacesAndCommentsBinder;
import fleet.com.intellij.psi.css.CssBundle;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static fleet.com.intellij.psi.css.impl.CssElementTypes.*;

/**
 * A stylesheet is CSS_STYLESHEET > CSS_RULESET_LIST > rules. Every {...} block is collapsed by
 * CssBlockSkipper into a lazy CSS_DECLARATION_BLOCK (CSS_PAGE_BLOCK for @page), whose own parse,
 * with or without the braces, yields declarations, nested rules and at-rules.
 */
public class CssParser2 implements CssParser {
  public static final TokenSet SELECTORS_HIERARCHY_TOKENS =
    TokenSet.create(CSS_GT, CSS_PLUS, CSS_TILDA, CSS_GT_GT_GT, CSS_SLASHED_COMBINATOR, CSS_HAT, CSS_CAT);

  private static final Map<IElementType, IElementType> AT_RULES = new HashMap<>();
  private static final Set<String> MATH_FUNCTIONS = Set.of("calc", "-webkit-calc", "-moz-calc", "min", "max", "clamp");

  static {
    AT_RULES.put(CSS_CHARSET_SYM, CSS_CHARSET);
    AT_RULES.put(CSS_IMPORT_SYM, CSS_IMPORT);
    AT_RULES.put(CSS_NAMESPACE_SYM, CSS_NAMESPACE);
    AT_RULES.put(CSS_MEDIA_SYM, CSS_MEDIA);
    AT_RULES.put(CSS_PAGE_SYM, CSS_PAGE);
    AT_RULES.put(CSS_PAGE_MARGIN_SYM, CSS_PAGE_MARGIN_RULE);
    AT_RULES.put(CSS_FONTFACE_SYM, CSS_FONTFACE);
    AT_RULES.put(CSS_KEYFRAMES_SYM, CSS_KEYFRAMES_RULE);
    AT_RULES.put(CSS_SUPPORTS_SYM, CSS_SUPPORTS);
    AT_RULES.put(CSS_LAYER_SYM, CSS_LAYER);
    AT_RULES.put(CSS_CONTAINER_SYM, CSS_CONTAINER);
    AT_RULES.put(CSS_CUSTOM_PROPERTY_AT_RULE_SYM, CSS_CUSTOM_PROPERTY_AT_RULE);
    AT_RULES.put(CSS_COUNTER_STYLE_SYM, CSS_COUNTER_STYLE_RULE);
    AT_RULES.put(CSS_SCOPE_SYM, CSS_SCOPE_RULE);
    AT_RULES.put(CSS_FONT_PALETTE_VALUES_SYM, CSS_FONT_PALETTE_VALUES);
    AT_RULES.put(CSS_VIEWPORT_SYM, CSS_VIEWPORT);
    AT_RULES.put(CSS_DOCUMENT_SYM, CSS_DOCUMENT_RULE);
    AT_RULES.put(CSS_REGION_SYM, CSS_REGION_RULE);
    AT_RULES.put(CSS_APPLY_SYM, CSS_APPLY);
    AT_RULES.put(CSS_VALUE_SYM, CSS_VALUE_RULE);
    AT_RULES.put(CSS_ATKEYWORD, CSS_GENERIC_AT_RULE);
  }

  /** Puts the comments just before a node inside it; the whitespace before the first comment stays out. */
  private static final WhitespacesAndCommentsBinder COMMENTS_BEFORE_BINDER = new WhitespacesAndCommentsBinder() {
    @Override
    public int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
      for (int i = 0; i < tokens.size(); i++) {
        if (COMMENTS.contains(tokens.get(i))) return i;
      }
      return tokens.size();
    }
  };

  protected PsiBuilder myBuilder;
  private int myErrorCount;

  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    myBuilder = builder;
    parse(root);
    return builder.getTreeBuilt();
  }

  /** Leaves one node of type root over all tokens: block content for the block types, else a stylesheet. */
  public void parse(IElementType root) {
    PsiBuilder.Marker rootMarker = myBuilder.mark();
    if (root == CSS_DECLARATION_BLOCK || root == CSS_PAGE_BLOCK) {
      parseBlockContent();
    }
    else {
      parseStylesheet();
    }
    rootMarker.done(root);
  }

  private void parseStylesheet() {
    PsiBuilder.Marker stylesheet = mark();
    PsiBuilder.Marker rules = mark();
    while (!isDone()) {
      IElementType type = getTokenType();
      if (type == CSS_CDO || type == CSS_CDC) {
        addSingleToken();
      }
      else if (type == CSS_SEMICOLON || type == CSS_RBRACE) {
        errorToken("parsing.error.unexpected.token");
      }
      else if (AT_RULES.containsKey(type)) {
        parseAtRule();
      }
      else {
        parseRuleset();
      }
    }
    rules.done(CSS_RULESET_LIST);
    stylesheet.done(CSS_STYLESHEET);
  }

  /** The inside of a block, with its braces (a collapsed block) or without them (a style attribute). */
  private void parseBlockContent() {
    boolean braces = getTokenType() == CSS_LBRACE;
    if (braces) addSingleToken();
    while (!isDone() && !(braces && getTokenType() == CSS_RBRACE)) {
      IElementType type = getTokenType();
      if (type == CSS_SEMICOLON) {
        addSingleToken();
      }
      else if (type == CSS_RBRACE) {
        errorToken("parsing.error.unexpected.token");
      }
      else if (AT_RULES.containsKey(type)) {
        parseAtRule();
      }
      else if (isRuleAhead()) {
        parseRuleset();
      }
      else {
        parseDeclaration();
        if (!isDone() && getTokenType() != CSS_SEMICOLON && getTokenType() != CSS_RBRACE) error("parsing.error.semicolon.expected");
      }
    }
    if (braces) {
      if (getTokenType() == CSS_RBRACE) {
        addSingleToken();
      }
      else {
        error("parsing.error.rbrace.expected");
      }
    }
    if (!isDone()) {
      PsiBuilder.Marker rest = mark();
      while (!isDone()) addSingleToken();
      rest.error(CssBundle.message("parsing.error.unexpected.token"));
    }
  }

  /** A nested rule: a '{' comes before the next ';' or '}'. A custom property (--x: {...}) is a declaration. */
  private boolean isRuleAhead() {
    if (getTokenType() == CSS_IDENT && getTokenText().startsWith("--")) return false;
    PsiBuilder.Marker start = mark();
    boolean rule = false;
    while (!isDone()) {
      IElementType type = getTokenType();
      if (type == CSS_LBRACE) {
        rule = true;
        break;
      }
      if (type == CSS_SEMICOLON || type == CSS_RBRACE) break;
      addSingleToken();
    }
    start.rollbackTo();
    return rule;
  }

  private void parseRuleset() {
    PsiBuilder.Marker ruleset = mark();
    parseSelectorList();
    if (getTokenType() != CSS_LBRACE) {
      PsiBuilder.Marker error = mark();
      advanceUntil(CSS_LBRACE, CSS_SEMICOLON, CSS_RBRACE);
      if (getTokenType() == CSS_LBRACE) {
        error.error(CssBundle.message("parsing.error.unexpected.token"));
      }
      else {
        if (getTokenType() == CSS_SEMICOLON) addSingleToken();
        error.error(CssBundle.message("parsing.error.lbrace.expected"));
      }
    }
    CssBlockSkipper.skipDeclarationBlockAndCollapse(this, CSS_DECLARATION_BLOCK);
    ruleset.done(CSS_RULESET);
  }

  private void parseSelectorList() {
    PsiBuilder.Marker list = mark();
    while (true) {
      if (!parseSelector()) error("parsing.error.selector.expected");
      if (getTokenType() != CSS_COMMA) break;
      addSingleToken();
    }
    list.done(CSS_SELECTOR_LIST);
  }

  /** Simple selectors joined by combinator tokens or, for descendants, by whitespace. */
  private boolean parseSelector() {
    PsiBuilder.Marker selector = mark();
    boolean parsed = false;
    while (true) {
      boolean combinator = SELECTORS_HIERARCHY_TOKENS.contains(getTokenType());
      if (combinator) addSingleToken();
      if (!parseSimpleSelector()) {
        if (combinator) error("parsing.error.selector.expected");
        parsed |= combinator;
        break;
      }
      parsed = true;
    }
    if (parsed) {
      selector.done(CSS_SELECTOR);
    }
    else {
      selector.drop();
    }
    return parsed;
  }

  private boolean parseSimpleSelector() {
    IElementType type = getTokenType();
    if (type == CSS_NUMBER) {
      PsiBuilder.Marker keyframe = mark();
      addSingleToken();
      if (getTokenType() == CSS_PERCENT) addSingleToken();
      keyframe.done(CSS_KEYFRAMES_SELECTOR);
      return true;
    }
    PsiBuilder.Marker simple = mark();
    boolean head = type == CSS_IDENT || type == CSS_ASTERISK || type == CSS_AMPERSAND;
    if (head) {
      addSingleToken();
      if (getTokenType() == CSS_PIPE && !hasWhitespaceBefore()) {
        addSingleToken();
        if (getTokenType() == CSS_IDENT || getTokenType() == CSS_ASTERISK) addSingleToken();
      }
    }
    PsiBuilder.Marker suffixes = mark();
    boolean anySuffix = false;
    while ((!head && !anySuffix || !hasWhitespaceBefore()) && parseSelectorSuffix()) {
      anySuffix = true;
    }
    if (anySuffix) {
      suffixes.done(CSS_SELECTOR_SUFFIX_LIST);
    }
    else {
      suffixes.drop();
    }
    if (!head && !anySuffix) {
      simple.drop();
      return false;
    }
    simple.done(CSS_SIMPLE_SELECTOR);
    return true;
  }

  private boolean parseSelectorSuffix() {
    IElementType type = getTokenType();
    PsiBuilder.Marker suffix = mark();
    if (type == CSS_PERIOD) {
      addSingleToken();
      addIdentOrError();
      suffix.done(CSS_CLASS);
    }
    else if (type == CSS_HASH) {
      addSingleToken();
      suffix.done(CSS_ID_SELECTOR);
    }
    else if (type == CSS_LBRACKET) {
      parseAttribute();
      suffix.done(CSS_ATTRIBUTE);
    }
    else if (type == CSS_COLON) {
      addSingleToken();
      boolean element = getTokenType() == CSS_COLON;
      if (element) addSingleToken();
      if (getTokenType() == CSS_FUNCTION_TOKEN) {
        parsePseudoFunction();
      }
      else {
        addIdentOrError();
      }
      suffix.done(element ? CSS_PSEUDO_ELEMENT : CSS_PSEUDO_CLASS);
    }
    else {
      suffix.drop();
      return false;
    }
    return true;
  }

  private void parseAttribute() {
    addSingleToken();
    if (getTokenType() == CSS_PIPE) addSingleToken();
    addIdentOrError();
    if (ATTRIBUTE_OPERATORS.contains(getTokenType())) {
      addSingleToken();
      PsiBuilder.Marker value = mark();
      if (getTokenType() == CSS_IDENT || getTokenType() == CSS_STRING_TOKEN || getTokenType() == CSS_NUMBER) {
        addSingleToken();
      }
      else {
        error("parsing.error.expected.string.or.identifier");
      }
      value.done(CSS_ATTRIBUTE_RSIDE);
      if (getTokenType() == CSS_IDENT) addSingleToken(); // the i or s flag
    }
    expect(CSS_RBRACKET, "parsing.error.closing.bracket.expected");
  }

  /** :not(.a, .b) takes a selector list; other arguments, such as 2n+1, are kept as plain tokens. */
  private void parsePseudoFunction() {
    PsiBuilder.Marker function = mark();
    String name = getTokenText().toLowerCase(Locale.ROOT);
    addSingleToken();
    expect(CSS_LPAREN, "parsing.error.opening.parenthesis.expected");
    boolean selectors = false;
    if (!name.startsWith("nth-")) {
      PsiBuilder.Marker attempt = mark();
      int errors = myErrorCount;
      parseSelectorList();
      selectors = getTokenType() == CSS_RPAREN && errors == myErrorCount;
      if (selectors) {
        attempt.drop();
      }
      else {
        myErrorCount = errors;
        attempt.rollbackTo();
      }
    }
    if (!selectors) skipBalanced();
    expect(CSS_RPAREN, "parsing.error.closing.parenthesis.expected");
    function.done(CSS_FUNCTION);
  }

  /** Passes over tokens up to the ')' closing the current level, or to the end of the rule. */
  private void skipBalanced() {
    int depth = 0;
    while (!isDone()) {
      IElementType type = getTokenType();
      if (type == CSS_LPAREN) depth++;
      else if (type == CSS_RPAREN && depth-- == 0) break;
      else if (type == CSS_LBRACE || type == CSS_RBRACE || type == CSS_SEMICOLON) break;
      addSingleToken();
    }
  }

  private void parseDeclaration() {
    PsiBuilder.Marker declaration = mark();
    if (getTokenType() == CSS_ASTERISK && lookAhead(1) == CSS_IDENT) addSingleToken(); // the *property hack
    boolean custom = getTokenType() == CSS_IDENT && getTokenText().startsWith("--");
    if (getTokenType() == CSS_IDENT) {
      addSingleToken();
    }
    else {
      PsiBuilder.Marker error = mark();
      advanceUntil(CSS_COLON, CSS_SEMICOLON, CSS_RBRACE);
      error.error(CssBundle.message("parsing.error.property.name.expected"));
    }
    if (getTokenType() == CSS_COLON) {
      addSingleToken();
      IElementType type = getTokenType();
      if (type == null || type == CSS_SEMICOLON || type == CSS_RBRACE || type == CSS_IMPORTANT) {
        if (!custom) error("parsing.error.term.expected");
      }
      else {
        parseTermList(false);
      }
      if (getTokenType() == CSS_IMPORTANT) addSingleToken();
    }
    else {
      PsiBuilder.Marker error = mark();
      advanceUntil(CSS_SEMICOLON, CSS_RBRACE);
      error.error(CssBundle.message("parsing.error.colon.expected"));
    }
    declaration.done(CSS_DECLARATION);
  }

  /**
   * Terms separated by spaces, ',' or '/'. Inside function arguments other tokens are kept as they
   * are; in a declaration they are errors.
   */
  private void parseTermList(boolean inFunction) {
    PsiBuilder.Marker list = mark();
    boolean any = false;
    while (!isDone()) {
      IElementType type = getTokenType();
      if (type == CSS_SEMICOLON || type == CSS_RBRACE || type == CSS_IMPORTANT || inFunction && type == CSS_RPAREN) break;
      any = true;
      if (type == CSS_COMMA || type == CSS_SLASH) {
        addSingleToken();
      }
      else if (parseTerm()) {
        continue;
      }
      else if (inFunction) {
        addSingleToken();
      }
      else {
        errorToken("parsing.error.unexpected.term");
      }
    }
    if (any) {
      list.done(CSS_TERM_LIST);
    }
    else {
      list.drop();
    }
  }

  private boolean parseTerm() {
    PsiBuilder.Marker term = mark();
    IElementType type = getTokenType();
    if ((type == CSS_MINUS || type == CSS_PLUS) &&
        (rawLookup(1) == CSS_NUMBER || rawLookup(1) == CSS_IDENT || rawLookup(1) == CSS_FUNCTION_TOKEN)) {
      addSingleToken();
      type = getTokenType();
    }
    if (type == CSS_NUMBER) {
      PsiBuilder.Marker number = mark();
      addSingleToken();
      if (!hasWhitespaceBefore() && (getTokenType() == CSS_IDENT || getTokenType() == CSS_PERCENT)) addSingleToken();
      number.done(CSS_NUMBER_TERM);
    }
    else if (type == CSS_IDENT || type == CSS_HASH || type == CSS_UNICODE_RANGE) {
      addSingleToken();
    }
    else if (type == CSS_STRING_TOKEN) {
      PsiBuilder.Marker string = mark();
      addSingleToken();
      string.done(CSS_STRING);
    }
    else if (type == CSS_FUNCTION_TOKEN || type == CSS_URI_START) {
      parseFunction(false);
    }
    else if (type == CSS_EXPRESSION) {
      parseExpression();
    }
    else if (type == CSS_LBRACKET) {
      PsiBuilder.Marker brackets = mark();
      addSingleToken();
      advanceUntil(CSS_RBRACKET, CSS_SEMICOLON, CSS_RBRACE);
      expect(CSS_RBRACKET, "parsing.error.closing.bracket.expected");
      brackets.done(CSS_BRACKETED_LIST);
    }
    else if (type == CSS_LPAREN) {
      addSingleToken();
      parseTermList(true);
      expect(CSS_RPAREN, "parsing.error.closing.parenthesis.expected");
    }
    else if (type == CSS_LBRACE) {
      // the body of a custom property mixin: --x: { ... }
      int depth = 0;
      do {
        if (getTokenType() == CSS_LBRACE) depth++;
        else if (getTokenType() == CSS_RBRACE) depth--;
        addSingleToken();
      }
      while (depth > 0 && !isDone());
    }
    else {
      term.drop();
      return false;
    }
    term.done(CSS_TERM);
    return true;
  }

  /** name( args ): the arguments of calc() and the like, or of any function when expression is set, are arithmetic. */
  @Override
  public boolean parseFunction(boolean expression) {
    IElementType type = getTokenType();
    if (type != CSS_FUNCTION_TOKEN && type != CSS_URI_START) return false;
    PsiBuilder.Marker function = mark();
    String name = getTokenText().toLowerCase(Locale.ROOT);
    addSingleToken();
    expect(CSS_LPAREN, "parsing.error.opening.parenthesis.expected");
    if (type == CSS_URI_START) {
      if (getTokenType() == CSS_URL || getTokenType() == CSS_STRING_TOKEN) {
        addSingleToken();
      }
      else if (getTokenType() != CSS_RPAREN) {
        error("parsing.error.url.or.string.expected");
      }
    }
    else if (expression || MATH_FUNCTIONS.contains(name)) {
      while (true) {
        new CssMathParser(this).parse();
        if (getTokenType() != CSS_COMMA) break;
        addSingleToken();
      }
    }
    else {
      parseTermList(true);
    }
    expect(CSS_RPAREN, "parsing.error.closing.parenthesis.expected");
    function.done(type == CSS_URI_START ? CSS_URI : CSS_FUNCTION);
    return true;
  }

  /** expression( ... ): the parameter is kept as plain tokens up to the matching ')'. */
  public boolean parseExpression() {
    if (getTokenType() != CSS_EXPRESSION) return false;
    PsiBuilder.Marker expression = mark();
    addSingleToken();
    expect(CSS_LPAREN, "parsing.error.opening.parenthesis.expected");
    PsiBuilder.Marker parameter = mark();
    int depth = 0;
    while (!isDone()) {
      IElementType type = getTokenType();
      if (type == CSS_LPAREN) depth++;
      else if (type == CSS_RPAREN && depth-- == 0) break;
      addSingleToken();
    }
    parameter.done(CSS_EXPRESSION_PARAMETER);
    expect(CSS_RPAREN, "parsing.error.closing.parenthesis.expected");
    expression.done(CSS_EXPRESSION);
    return true;
  }

  private void parseAtRule() {
    IElementType sym = getTokenType();
    PsiBuilder.Marker rule = mark();
    addSingleToken();
    if (sym == CSS_MEDIA_SYM) {
      parseMediumList();
    }
    else if (sym == CSS_PAGE_SYM) {
      if (getTokenType() == CSS_IDENT) addSingleToken();
      while (getTokenType() == CSS_COLON) {
        PsiBuilder.Marker pseudo = mark();
        addSingleToken();
        addIdentOrError();
        pseudo.done(CSS_PSEUDO_PAGE);
      }
    }
    else if (sym == CSS_SUPPORTS_SYM) {
      PsiBuilder.Marker condition = mark();
      parsePrelude(false);
      condition.done(CSS_SUPPORTS_CONDITION);
    }
    else {
      parsePrelude(sym == CSS_IMPORT_SYM);
      if (sym == CSS_IMPORT_SYM && !isDone() && getTokenType() != CSS_SEMICOLON) parseMediumList();
    }
    IElementType type = getTokenType();
    if (type == CSS_LBRACE) {
      CssBlockSkipper.skipDeclarationBlockAndCollapse(this, sym == CSS_PAGE_SYM ? CSS_PAGE_BLOCK : CSS_DECLARATION_BLOCK);
    }
    else if (type == CSS_SEMICOLON) {
      addSingleToken();
    }
    else if (type != null) {
      error("parsing.error.semicolon.expected");
    }
    rule.done(AT_RULES.get(sym));
  }

  /**
   * The tokens of an at-rule before its block or ';': strings, url() and functions become nodes.
   * For @import it stops where the media list begins.
   */
  private void parsePrelude(boolean isImport) {
    while (!isDone()) {
      IElementType type = getTokenType();
      if (type == CSS_LBRACE || type == CSS_SEMICOLON || type == CSS_RBRACE) break;
      if (isImport && (type == CSS_IDENT && !"layer".equalsIgnoreCase(getTokenText()) || type == CSS_LPAREN)) break;
      if (type == CSS_STRING_TOKEN) {
        PsiBuilder.Marker string = mark();
        addSingleToken();
        string.done(CSS_STRING);
      }
      else if (!parseFunction(false)) {
        if (type == CSS_LPAREN) {
          addSingleToken();
          skipBalanced();
          expect(CSS_RPAREN, "parsing.error.closing.parenthesis.expected");
        }
        else {
          addSingleToken();
        }
      }
    }
  }

  private void parseMediumList() {
    PsiBuilder.Marker list = mark();
    while (true) {
      PsiBuilder.Marker query = mark();
      boolean any = false;
      while (!isDone()) {
        IElementType type = getTokenType();
        if (type == CSS_COMMA || type == CSS_LBRACE || type == CSS_SEMICOLON || type == CSS_RBRACE) break;
        if (type == CSS_LPAREN) {
          parseMediaExpression();
        }
        else if (type == CSS_IDENT) {
          addSingleToken();
        }
        else {
          errorToken("parsing.error.unexpected.token");
        }
        any = true;
      }
      if (any) {
        query.done(CSS_MEDIA_QUERY);
      }
      else {
        query.drop();
        error("parsing.error.media.query.expected");
      }
      if (getTokenType() != CSS_COMMA) break;
      addSingleToken();
    }
    list.done(CSS_MEDIUM_LIST);
  }

  /** ( feature: value ), or a range or nested condition kept as tokens. */
  private void parseMediaExpression() {
    PsiBuilder.Marker expression = mark();
    addSingleToken();
    if (getTokenType() == CSS_IDENT && lookAhead(1) == CSS_COLON) {
      PsiBuilder.Marker feature = mark();
      addSingleToken();
      feature.done(CSS_MEDIA_FEATURE);
      addSingleToken();
      parseTermList(true);
    }
    else {
      while (!isDone()) {
        IElementType type = getTokenType();
        if (type == CSS_RPAREN || type == CSS_LBRACE || type == CSS_SEMICOLON || type == CSS_RBRACE) break;
        if (type == CSS_LPAREN) {
          parseMediaExpression();
        }
        else {
          addSingleToken();
        }
      }
    }
    expect(CSS_RPAREN, "parsing.error.closing.parenthesis.expected");
    expression.done(CSS_MEDIA_EXPRESSION);
  }

  private void expect(IElementType type, String errorKey) {
    if (getTokenType() == type) {
      addSingleToken();
    }
    else {
      error(errorKey);
    }
  }

  private void error(String key) {
    myErrorCount++;
    myBuilder.error(CssBundle.message(key));
  }

  private void errorToken(String key) {
    myErrorCount++;
    PsiBuilder.Marker error = mark();
    addSingleToken();
    error.error(CssBundle.message(key));
  }

  private PsiBuilder.Marker mark() {
    return myBuilder.mark();
  }

  // ---- the parser services CssMathParser and CssBlockSkipper use

  @Override
  public boolean hasWhitespaceBefore() {
    return WHITESPACES.contains(rawLookup(-1));
  }

  @Override
  public boolean isIdent() {
    return getTokenType() == CSS_IDENT;
  }

  @Override
  public void advanceUntil(IElementType... elements) {
    TokenSet stop = TokenSet.create(elements);
    while (!isDone() && !stop.contains(getTokenType())) addSingleToken();
  }

  @Override
  public boolean addIdentOrError() {
    if (isIdent()) {
      addSingleToken();
      return true;
    }
    error("parsing.error.identifier.expected");
    return false;
  }

  @Override
  public @Nullable IElementType rawLookup(int i) {
    return myBuilder.rawLookup(i);
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myBuilder.getTokenType();
  }

  @Override
  public void addToken() {
    addSingleToken();
  }

  @Override
  public void addSingleToken() {
    myBuilder.advanceLexer();
  }

  @Override
  public @Nullable IElementType lookAhead(int i) {
    return myBuilder.lookAhead(i);
  }

  @Override
  public @NotNull PsiBuilder.Marker createCompositeElement() {
    return myBuilder.mark();
  }

  public boolean isDone() {
    return myBuilder.eof();
  }

  public @Nullable String getTokenText() {
    return myBuilder.getTokenText();
  }

  /** Nested rules (CSS nesting) may sit inside a block. */
  public boolean supportsNestedBlocks() {
    return true;
  }

  public WhitespacesAndCommentsBinder getCommentsBeforeBinder() {
    return COMMENTS_BEFORE_BINDER;
  }

  /** Tokens taken as they are inside expression(...): all but parentheses and names. */
  public static boolean isCssExpressionType(IElementType type) {
    return type != null && type != CSS_LPAREN && type != CSS_RPAREN && !NAME_TOKEN_TYPES.contains(type);
  }

  public static boolean isSupportsClause(IElementType type, String text) {
    return (type == CSS_FUNCTION_TOKEN || type == CSS_IDENT) && "supports".equalsIgnoreCase(text);
  }
}
