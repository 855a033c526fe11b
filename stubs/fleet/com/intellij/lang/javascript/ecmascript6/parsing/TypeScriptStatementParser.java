// Stand-in for the host platform's TypeScript statement parser: interfaces, type aliases, enums, namespaces, class members.
package fleet.com.intellij.lang.javascript.ecmascript6.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.ecmascript6.ES6ElementTypes;
import fleet.com.intellij.lang.ecmascript6.parsing.ES6FunctionParser;
import fleet.com.intellij.lang.ecmascript6.parsing.ES6StatementParser;
import fleet.com.intellij.lang.javascript.JSStubElementTypes;
import fleet.com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructure;
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes;
import fleet.com.intellij.psi.tree.IElementType;

import java.util.EnumSet;

import static fleet.com.intellij.lang.javascript.JSTokenTypes.*;

/**
 * Adds TypeScript declarations to the ES6 statement parser. parseDialectStatement chooses among
 * interface, type alias, enum, namespace or module, abstract class and `declare` from the current
 * token and one token of lookahead, and returns false otherwise. Types are read through the owning
 * parser's type parser, which is cast to TypeScriptPsiTypeParser, so any other type parser fails
 * with a ClassCastException.
 */
public class TypeScriptStatementParser extends ES6StatementParser<TypeScriptParser> {
  private static final JSModifiersStructure CLASS_MEMBER_MODIFIERS = new TypeScriptClassMemberModifiersStructure();

  public TypeScriptStatementParser(TypeScriptParser parser) {
    super(parser);
  }

  @Override
  public IElementType getVariableElementType() {
    return TypeScriptStubElementTypes.TYPESCRIPT_VARIABLE;
  }

  @Override
  public IElementType getClassElementType() {
    return JSStubElementTypes.TYPESCRIPT_CLASS;
  }

  @Override
  public IElementType getClassExpressionElementType() {
    return JSStubElementTypes.TYPESCRIPT_CLASS_EXPRESSION;
  }

  @Override
  public IElementType getFieldElementType() {
    return TypeScriptStubElementTypes.TYPESCRIPT_FIELD;
  }

  private TypeScriptPsiTypeParser types() {
    return (TypeScriptPsiTypeParser)myJavaScriptParser.getTypeParser();
  }

  @Override
  protected boolean parseDialectStatement() {
    IElementType type = builder.getTokenType();
    IElementType next = builder.lookAhead(1);
    boolean named = isIdentifierToken(next) && !hasLineTerminatorAfter(builder);
    PsiBuilder.Marker declaration = builder.mark();
    if (type == INTERFACE_KEYWORD && named) {
      builder.advanceLexer();
      advanceIdentifier();
      types().tryParseTypeParameterList();
      if (builder.getTokenType() == EXTENDS_KEYWORD) parseTypeList(JSStubElementTypes.EXTENDS_LIST);
      types().parseObjectTypeBody();
      declaration.done(JSStubElementTypes.TYPESCRIPT_INTERFACE);
    }
    else if (type == TYPE_KEYWORD && named) {
      builder.advanceLexer();
      advanceIdentifier();
      types().tryParseTypeParameterList();
      checkMatches(EQ, "eq");
      types().parseType();
      consumeSemicolon();
      declaration.done(JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS);
    }
    else if (type == ENUM_KEYWORD || type == CONST_KEYWORD && next == ENUM_KEYWORD) {
      parseEnum(declaration);
    }
    else if ((type == NAMESPACE_KEYWORD || type == MODULE_KEYWORD) &&
             (named || next == STRING_LITERAL) ||
             type == GLOBAL_KEYWORD && next == LBRACE) {
      parseModule(declaration);
    }
    else if (type == ABSTRACT_KEYWORD && next == CLASS_KEYWORD) {
      PsiBuilder.Marker attributes = builder.mark();
      builder.advanceLexer();
      attributes.done(JSStubElementTypes.ATTRIBUTE_LIST);
      parseClassNoMarker(declaration, false);
    }
    else if (type == DECLARE_KEYWORD && myJavaScriptParser.isIdentifierName(next) && !hasLineTerminatorAfter(builder)) {
      declaration.drop();
      builder.advanceLexer();
      parseStatement();
    }
    else {
      declaration.drop();
      return false;
    }
    return true;
  }

  private void parseTypeList(IElementType listType) {
    PsiBuilder.Marker list = builder.mark();
    do {
      builder.advanceLexer();
      types().parseType();
    }
    while (builder.getTokenType() == COMMA);
    list.done(listType);
  }

  @Override
  protected void parseImplementsList() {
    if (builder.getTokenType() == IMPLEMENTS_KEYWORD) parseTypeList(JSStubElementTypes.IMPLEMENTS_LIST);
  }

  private void parseEnum(PsiBuilder.Marker declaration) {
    if (builder.getTokenType() == CONST_KEYWORD) builder.advanceLexer();
    builder.advanceLexer();
    if (isIdentifierToken(builder.getTokenType())) advanceIdentifier();
    checkMatches(LBRACE, "lbrace");
    while (myJavaScriptParser.isIdentifierName(builder.getTokenType()) || builder.getTokenType() == STRING_LITERAL) {
      PsiBuilder.Marker field = builder.mark();
      myJavaScriptParser.getExpressionParser().parsePropertyName();
      if (builder.getTokenType() == EQ) {
        builder.advanceLexer();
        myJavaScriptParser.getExpressionParser().parseAssignmentExpression(true);
      }
      field.done(TypeScriptStubElementTypes.TYPESCRIPT_ENUM_FIELD);
      if (builder.getTokenType() != COMMA) break;
      builder.advanceLexer();
    }
    checkMatches(RBRACE, "rbrace");
    declaration.done(JSStubElementTypes.TYPESCRIPT_ENUM);
  }

  /** `namespace A.B { ... }`, `module "m" { ... }` or `global { ... }`; the body is no block, so its declarations are the module's. */
  private void parseModule(PsiBuilder.Marker declaration) {
    boolean global = builder.getTokenType() == GLOBAL_KEYWORD;
    builder.advanceLexer();
    if (builder.getTokenType() == STRING_LITERAL) {
      builder.advanceLexer();
    }
    else if (!global) {
      advanceIdentifier();
      while (builder.getTokenType() == DOT) {
        builder.advanceLexer();
        advanceIdentifier();
      }
    }
    if (builder.getTokenType() == LBRACE) parseBlockBodyDeeply(false);
    else consumeSemicolon();
    declaration.done(JSStubElementTypes.TYPESCRIPT_MODULE);
  }

  @Override
  protected void parseClassMemberModifiers() {
    EnumSet<JSModifiersStructure.JSModifiersParseResult> modifiers = myJavaScriptParser.parseModifiers(
      CLASS_MEMBER_MODIFIERS, false,
      b -> myJavaScriptParser.getExpressionParser().isPropertyNameStart(b.getTokenType()) || b.getTokenType() == MULT);
    if (modifiers.contains(JSModifiersStructure.JSModifiersParseResult.ASYNC)) {
      builder.putUserData(ES6FunctionParser.HAD_ASYNC_MODIFIER_KEY, Boolean.TRUE);
    }
  }

  /** An index signature `[key: K]: V`, or a method or field. */
  @Override
  protected void parseClassMemberAfterModifiers(PsiBuilder.Marker member) {
    if (builder.getTokenType() == LBRACKET && isIdentifierToken(builder.lookAhead(1)) &&
        builder.lookAhead(2) == COLON) {
      types().parseTypeMember();
      consumeSemicolon();
      member.done(ES6ElementTypes.FIELD_STATEMENT);
      return;
    }
    super.parseClassMemberAfterModifiers(member);
  }
}
