// Stand-in for the host platform's TypeScript function parser: TypeScript node types, parameter properties, bodiless signatures.
package fleet.com.intellij.lang.javascript.ecmascript6.parsing;

import fleet.com.intellij.lang.ecmascript6.parsing.ES6FunctionParser;
import fleet.com.intellij.lang.javascript.JSStubElementTypes;
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import static fleet.com.intellij.lang.javascript.JSTokenTypes.*;

public class TypeScriptFunctionParser extends ES6FunctionParser<TypeScriptParser> {
  private static final TokenSet PARAMETER_MODIFIERS = TokenSet.create(
    PUBLIC_KEYWORD, PRIVATE_KEYWORD, PROTECTED_KEYWORD, READONLY_KEYWORD,
    OVERRIDE_KEYWORD);

  public TypeScriptFunctionParser(TypeScriptParser parser) {
    super(parser);
  }

  @Override
  public IElementType getFunctionElementType(Context context) {
    return switch (context) {
      case SOURCE_ELEMENT, METHOD -> JSStubElementTypes.TYPESCRIPT_FUNCTION;
      case EXPRESSION -> JSStubElementTypes.TYPESCRIPT_FUNCTION_EXPRESSION;
      case PROPERTY -> JSStubElementTypes.TYPESCRIPT_FUNCTION_PROPERTY;
    };
  }

  @Override
  public IElementType getParameterElementType() {
    return TypeScriptStubElementTypes.TYPESCRIPT_PARAMETER;
  }

  @Override
  public IElementType getParameterListElementType() {
    return TypeScriptStubElementTypes.TYPESCRIPT_PARAMETER_LIST;
  }

  @Override
  protected boolean allowsFunctionWithoutBody() {
    return true;
  }

  @Override
  protected void parseParameterModifiers() {
    super.parseParameterModifiers();
    while (PARAMETER_MODIFIERS.contains(builder.getTokenType()) && !PARAMETER_NAME_FOLLOWERS.contains(builder.lookAhead(1))) {
      builder.advanceLexer();
    }
  }
}
