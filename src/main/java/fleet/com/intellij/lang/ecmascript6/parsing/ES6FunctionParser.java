/*
 * Adapts the JavaScript function parser to later syntax: async functions and arrow functions,
 * decorators, export and getter/setter modifiers, and trailing commas in parameter and argument
 * lists. Async state travels through PsiBuilder user data: parseAttributesList records a consumed
 * 'async' under HAD_ASYNC_MODIFIER_KEY, and parseFunctionNoMarker reads and clears it, sets
 * ASYNC_METHOD_KEY for the function, then puts back the previous async flag. Arrow functions do
 * the same through JSParsingContextUtil's save and restore calls, so nested functions each see
 * their own async context.
 */
package fleet.com.intellij.lang.ecmascript6.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.javascript.JSTokenTypes;
import fleet.com.intellij.lang.javascript.parsing.FunctionParser;
import fleet.com.intellij.lang.javascript.parsing.JSParsingContextUtil;
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser;
import fleet.com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructure;
import fleet.com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructureLeaf;
import fleet.com.intellij.openapi.util.Key;
import fleet.com.intellij.psi.tree.IElementType;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6FunctionParser<T extends JavaScriptParser> extends FunctionParser<T> {
  /**
   * Set when an 'async' modifier has just been consumed; the next function parse reads and resets
   * it.
   */
  public static final Key<Boolean> HAD_ASYNC_MODIFIER_KEY = Key.create("js.asyncModifier");

  public ES6FunctionParser(T parser) {
    super(parser);
  }

  @Override
  public boolean parseFunctionNoMarker(Context context, @NotNull PsiBuilder.Marker functionMarker) {
    // Must run before the superclass parses the function so the async flag applies inside it;
    // restoring afterwards hands the enclosing function its own context back.
    final boolean wasAsync = checkModifierAndSaveAsync();
    final boolean result = super.parseFunctionNoMarker(context, functionMarker);
    restoreAsync(wasAsync);
    return result;
  }

  @Override
  public boolean hasSupportDecorators() {
    return true;
  }

  @Override
  public boolean isFunctionDeclarationStart() {
    final IElementType tokenType = builder.getTokenType();
    // Either 'function', or 'async' whose next token is 'function'.
    return tokenType == JSTokenTypes.FUNCTION_KEYWORD ||
        tokenType == JSTokenTypes.ASYNC_KEYWORD && builder.lookAhead(1) == JSTokenTypes.FUNCTION_KEYWORD;
  }

  @Override
  public boolean parseAttributesList() {
    // A '[' means there is no attribute list here, so nothing is marked or consumed.
    if(builder.getTokenType() == JSTokenTypes.LBRACKET) return false;  //array declaration
    PsiBuilder.Marker modifierList = builder.mark();
    final boolean hadAttributes = tryParseES7Decorators();
    // Decorators directly before an export default end the attribute list at that point.
    if (hadAttributes && myJavaScriptParser.getStatementParser().isExportDefault()) {
      modifierList.done(getAttributeListElementType());
      return true;
    }
    boolean hadExport = false;
    if (builder.getTokenType() == JSTokenTypes.EXPORT_KEYWORD) {
      hadExport = true;
      builder.advanceLexer();
    }
    // Decorators may come before or after 'export'; the second attempt runs only if none were
    // found first.
    if (!hadAttributes) tryParseES7Decorators();

    if (builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD) {
      builder.advanceLexer();
      builder.putUserData(HAD_ASYNC_MODIFIER_KEY, Boolean.TRUE);
    }
    // We should only consume getter/setter keywords if there is no export modifier, or else they can be consumed twice in this case:
    // export function get(){}
    if (!hadExport &&
        JSTokenTypes.GET_SET.contains(builder.getTokenType()) &&
        myJavaScriptParser.getExpressionParser().isPropertyNameStart(builder.lookAhead(1))) {
      // 'get' or 'set' is consumed as a modifier only when a property name follows, so a function
      // simply named get keeps its name.
      builder.advanceLexer();
    }
    modifierList.done(getAttributeListElementType());
    return true;
  }

  @Override
  public boolean parseArrowFunctionWithoutModifiers(@NotNull PsiBuilder.Marker arrowFunction) {
    final EnumSet<JSModifiersStructure.JSModifiersParseResult> modifiers = parseArrowFunctionAttributeList();
    // The result of the modifier parse switches the parsing context for the arrow function and is
    // restored once it is parsed, so code after it keeps the outer context.
    final EnumSet<JSModifiersStructure.JSModifiersParseResult> savedContext = JSParsingContextUtil.saveAndUpdateParsingContext(modifiers, builder);
    final boolean result = super.parseArrowFunctionWithoutModifiers(arrowFunction);
    JSParsingContextUtil.restoreParsingContext(savedContext, builder);
    return result;
  }

  @Override
  protected boolean isValidFirstParameterStart(IElementType next) {
    IElementType nextLookAhead;
    // An 'async' first token is rejected as a parameter start when the token two ahead is '(' or
    // '*'.
    return super.isValidFirstParameterStart(next) &&
           (next != JSTokenTypes.ASYNC_KEYWORD ||
            ((nextLookAhead = builder.lookAhead(2)) != JSTokenTypes.LPAR && nextLookAhead != JSTokenTypes.MULT));
  }

  private static final JSModifiersStructure ARROW_FUNCTION_MODIFIERS = new JSModifiersStructureLeaf(JSTokenTypes.ASYNC_KEYWORD);

  @NotNull
  protected EnumSet<JSModifiersStructure.JSModifiersParseResult> parseArrowFunctionAttributeList() {
    // 'async' counts as an arrow modifier only when followed by '(' or an identifier name, as
    // isAcceptableLambdaTokenAfterAsync decides.
    return myJavaScriptParser.parseModifiers(ARROW_FUNCTION_MODIFIERS, false, builder -> isAcceptableLambdaTokenAfterAsync(builder.getTokenType()));
  }

  protected boolean isAcceptableLambdaTokenAfterAsync(IElementType tokenType) {
    return tokenType == JSTokenTypes.LPAR || myJavaScriptParser.isIdentifierName(tokenType);
  }

  @Override
  public boolean allowLastCommaInParameterAndArgumentList() {
    return true;
  }

  private boolean checkModifierAndSaveAsync() {
    // Reading and then clearing the pending marker makes it apply to only the next function
    // parsed.
    final boolean hadAsyncModifier = Boolean.TRUE.equals(builder.getUserData(HAD_ASYNC_MODIFIER_KEY));
    builder.putUserData(HAD_ASYNC_MODIFIER_KEY, null);
    final boolean wasAsync = JSParsingContextUtil.isAsyncContext(builder);
    // The previous async context is returned so restoreAsync can put it back once the function is
    // parsed.
    builder.putUserData(JSParsingContextUtil.ASYNC_METHOD_KEY, hadAsyncModifier);
    return wasAsync;
  }

  private void restoreAsync(@Nullable Boolean wasAsync) {
    builder.putUserData(JSParsingContextUtil.ASYNC_METHOD_KEY, wasAsync);
  }
}
