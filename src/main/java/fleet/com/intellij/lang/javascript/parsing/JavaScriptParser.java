/*
 * Bundles the expression, statement, function, type and XML parsers around one PsiBuilder that
 * they all share. The constructor installs default parsers cast to the type parameters, and the
 * XML parser is a real one only for dialects that have the E4X feature. parseJS wraps all
 * statements of the input in one root element, first applying a forced context read from the
 * builder's user data. parseModifiers first tries an optimistic parse of decorators and modifiers
 * and reparses strictly when the result does not fit what must follow.
 */
package fleet.com.intellij.lang.javascript.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.javascript.DialectOptionHolder;
import fleet.com.intellij.lang.javascript.JSKeywordSets;
import fleet.com.intellij.lang.javascript.JSLanguageDialect;
import fleet.com.intellij.lang.javascript.JSTokenTypes;
import fleet.com.intellij.lang.javascript.dialects.JSLanguageFeature;
import fleet.com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructure;
import fleet.com.intellij.psi.PsiElement;
import fleet.com.intellij.psi.tree.IElementType;

import java.util.EnumSet;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class JavaScriptParser<E extends ExpressionParser, S extends StatementParser, F extends FunctionParser, T extends JSPsiTypeParser> {
  @NotNull private final JSLanguageDialect myLanguage;

  protected final PsiBuilder builder;

  protected E myExpressionParser;
  protected S myStatementParser;
  protected F myFunctionParser;
  protected T myTypeParser;
  protected JSXmlParser myXmlParser;

  public JavaScriptParser(@NotNull JSLanguageDialect language, PsiBuilder builder) {
    this.builder = builder;
    myLanguage = language;

    // The casts are unchecked, so each field holds the base implementation unless a subclass
    // assigns its own.
    myExpressionParser = (E)new ExpressionParser(this);
    myStatementParser = (S)new StatementParser(this);
    myFunctionParser = (F)new FunctionParser(this);
    myTypeParser = (T)new JSPsiTypeParser(this);

    myXmlParser = !language.getOptionHolder().hasFeature(JSLanguageFeature.E4X) ? JSXmlParser.DUMMY : new JSXmlTokensParser(this);
  }

  /**
   * With context Parameter a leading '...' is skipped; with TypeAllowEmpty and no input an empty
   * root is produced; with any other context a type is parsed first, and statements follow in
   * every case but the empty one.
   */
  public void parseJS(IElementType root) {
    final PsiBuilder.Marker rootMarker = builder.mark();
    JavaScriptParserBase.ForceContext forceContext = builder.getUserData(JavaScriptParserBase.FORCE_CONTEXT_KEY);
    if (forceContext != null) {
      if (forceContext == JavaScriptParserBase.ForceContext.Parameter && builder.getTokenType() == JSTokenTypes.DOT_DOT_DOT) {
        builder.advanceLexer();
      } else if (forceContext == JavaScriptParserBase.ForceContext.TypeAllowEmpty && builder.eof()) {
        rootMarker.done(root);
        return;
      } else {
        myTypeParser.parseType();
      }
    }
    else {
      // Without a forced context the parse starts with the async-method flag set.
      builder.putUserData(JSParsingContextUtil.ASYNC_METHOD_KEY, true);
    }

    doParseJS();
    rootMarker.done(root);
  }

  /**
   * Ends only at end of input, so each parseStatement call has to consume at least one token.
   */
  protected void doParseJS() {
    while (!builder.eof()) {
      getStatementParser().parseStatement();
    }
  }

  public void fillBuilderDataFromContext(@NotNull final PsiElement context) {
    JSParsingContextUtil.fillBuilderData(context, builder, getFunctionParser());
  }

  public void fillBuilderData(boolean isAsyncContext, boolean isGeneratorContext) {
    builder.putUserData(JSParsingContextUtil.ASYNC_METHOD_KEY, isAsyncContext);
    JSParsingContextUtil.setIsGenerator(isGeneratorContext, builder);
  }

  public E getExpressionParser() {
    return myExpressionParser;
  }

  public S getStatementParser() {
    return myStatementParser;
  }

  public F getFunctionParser() {
    return myFunctionParser;
  }

  public T getTypeParser() {
    return myTypeParser;
  }

  public JSXmlParser getXmlParser() { return myXmlParser; }

  public boolean isIdentifierToken(IElementType tokenType) {
    return JSKeywordSets.JS_IDENTIFIER_TOKENS_SET.contains(tokenType);
  }

  public boolean isIdentifierName(IElementType firstToken) {
    return JSKeywordSets.IDENTIFIER_NAMES.contains(firstToken);
  }

  @NotNull
  public DialectOptionHolder getDialect() {
    return myLanguage.getOptionHolder();
  }

  public void buildTokenElement(@NotNull IElementType type) {
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    marker.done(type);
  }

  @NotNull
  public EnumSet<JSModifiersStructure.JSModifiersParseResult> parseModifiers(@NotNull final JSModifiersStructure structure,
                                                                             boolean dropIfEmpty,
                                                                             @NotNull final Predicate<? super PsiBuilder> isPossibleStateAfterModifiers) {
    // Example: if the optimistic parse consumes 'static' but the predicate rejects the next token,
    // the marker is rolled back, the decorators are parsed again, and structure.parse runs with
    // the predicate.
    final int offsetBefore = builder.getCurrentOffset();
    PsiBuilder.Marker attrList = builder.mark();
    getFunctionParser().tryParseES7Decorators();

    EnumSet<JSModifiersStructure.JSModifiersParseResult> parseResults = structure.parseOptimistically(builder);
    if (parseResults.contains(JSModifiersStructure.JSModifiersParseResult.LEXER_ADVANCED) &&
        !isPossibleStateAfterModifiers.test(builder)) {
      // new parse attempt
      attrList.rollbackTo();
      attrList = builder.mark();
      getFunctionParser().tryParseES7Decorators();

      parseResults = structure.parse(builder, isPossibleStateAfterModifiers);
    }

    // The flag is rebuilt from offsets because the decorators or the strict retry can change how
    // much input was consumed.
    final boolean lexerAdvanced = builder.getCurrentOffset() > offsetBefore;
    if (lexerAdvanced) {
      parseResults.add(JSModifiersStructure.JSModifiersParseResult.LEXER_ADVANCED);
    }
    else {
      parseResults.remove(JSModifiersStructure.JSModifiersParseResult.LEXER_ADVANCED);
    }

    // An empty list is dropped only on request; otherwise an attribute-list element is built even
    // when it covers no tokens.
    if (dropIfEmpty && !lexerAdvanced) {
      attrList.drop();
    }
    else {
      attrList.done(myFunctionParser.getAttributeListElementType());
    }

    return parseResults;
  }

  @NotNull
  protected JSLanguageDialect getLanguage() {
    return myLanguage;
  }
}
