/*
 * Shared constants naming the syntax tree node kinds of the JavaScript family, and token sets that
 * group them across plain JavaScript, ES6, TypeScript, Flow and E4X variants. Each element type
 * here is created once, when the interface is initialized, so a set matches only these exact
 * instances. The sets draw on types declared earlier in this interface, on the inherited stub
 * types and on the ES6, TypeScript and Flow holders, so loading this interface also loads those.
 * Interface fields initialize in textual order, so a set must come after every constant of this
 * interface that it names.
 */
package fleet.com.intellij.lang.javascript;

import fleet.com.intellij.lang.ecmascript6.ES6ElementTypes;
import fleet.com.intellij.lang.ecmascript6.ES6StubElementTypes;
import fleet.com.intellij.lang.javascript.flow.FlowJSElementTypes;
import fleet.com.intellij.lang.typescript.TypeScriptElementTypes;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public interface JSElementTypes extends JSStubElementTypes {
  /**
   * Returns its argument unchanged, so every caller gets back the same type it passed in.
   */
  static IElementType toModuleContentType(@NotNull IElementType elementType) {
    return elementType;
  }

  IElementType XML_TEXT = new JSElementType("XML_TEXT");
  IElementType XML_ATTRIBUTE_VALUE = new JSElementType("XML_ATTRIBUTE_VALUE");
  IElementType DOT_SHARP = new JSElementType("DOT_SHARP");
  IElementType ARGUMENT_LIST = new JSElementType("ARGUMENT_LIST");
  IElementType E4X_FILTER_QUERY_ARGUMENT_LIST = new JSElementType("E4X_FILTER_QUERY_ARGUMENT_LIST");
  IElementType E4X_NAMESPACE_REFERENCE = new JSElementType("E4X_NAMESPACE_REFERENCE");
  IElementType SUPER_EXPRESSION = new JSElementType("SUPER_EXPRESSION");
  IElementType GENERIC_SIGNATURE = new JSElementType("GENERIC_SIGNATURE");
  IElementType CONDITIONAL_COMPILE_VARIABLE_REFERENCE = new JSElementType("CONDITIONAL_COMPILE_VARIABLE_REFERENCE");
  IElementType LABELED_STATEMENT = new JSElementType("LABELED_STATEMENT");
  IElementType EXPRESSION_STATEMENT = new JSElementType("EXPRESSION_STATEMENT");
  IElementType DEBUGGER_STATEMENT = new JSElementType("DEBUGGER_STATEMENT");
  IElementType LET_STATEMENT = new JSElementType("LET_STATEMENT");
  IElementType EMPTY_STATEMENT = new JSElementType("EMPTY_STATEMENT");
  IElementType IF_STATEMENT = new JSElementType("IF_STATEMENT");
  IElementType CONTINUE_STATEMENT = new JSElementType("CONTINUE_STATEMENT");
  IElementType BREAK_STATEMENT = new JSElementType("BREAK_STATEMENT");
  IElementType WITH_STATEMENT = new JSElementType("WITH_STATEMENT");
  IElementType THROW_STATEMENT = new JSElementType("THROW_STATEMENT");
  IElementType TRY_STATEMENT = new JSElementType("TRY_STATEMENT");
  IElementType CATCH_BLOCK = new JSElementType("CATCH_BLOCK");
  IElementType CASE_CLAUSE = new JSElementType("CASE_CLAUSE");
  IElementType SWITCH_STATEMENT = new JSElementType("SWITCH_STATEMENT");
  IElementType FOR_STATEMENT = new JSElementType("FOR_STATEMENT");
  IElementType FOR_IN_STATEMENT = new JSElementType("FOR_IN_STATEMENT");
  IElementType WHILE_STATEMENT = new JSElementType("WHILE_STATEMENT");
  /**
   * The debug name DO_WHILE_STATEMENT differs from the field name; anything matching on the debug
   * string must use the string, not the field name.
   */
  IElementType DOWHILE_STATEMENT = new JSElementType("DO_WHILE_STATEMENT");
  IElementType THIS_EXPRESSION = new JSElementType("THIS_EXPRESSION");
  IElementType SHARP_THIS_SHORTHAND_EXPRESSION = new JSElementType("SHARP_THIS_SHORTHAND_EXPRESSION");
  IElementType REFERENCE_EXPRESSION = new JSElementType("REFERENCE_EXPRESSION");
  IElementType SHARP_THIS_ACCESS_EXPRESSION = new JSElementType("SHARP_THIS_ACCESS_EXPRESSION");
  IElementType XML_LITERAL_EXPRESSION = new JSElementType("XML_LITERAL_EXPRESSION");
  IElementType JSX_XML_LITERAL_EXPRESSION = new JSElementType("JSX_XML_LITERAL_EXPRESSION");

  /**
   * Holds both XML literal kinds, plain and JSX, and is reused inside EXPRESSIONS below.
   */
  TokenSet XML_LITERALS = TokenSet.create(XML_LITERAL_EXPRESSION, JSX_XML_LITERAL_EXPRESSION);
  IElementType PARENTHESIZED_EXPRESSION = new JSElementType("PARENTHESIZED_EXPRESSION");
  /**
   * Not a new type: this is the same instance as the stub holder's array literal, so either name
   * matches the same nodes.
   */
  IElementType ARRAY_LITERAL_EXPRESSION = JSStubElementTypes.ARRAY_LITERAL_EXPRESSION;
  IElementType YIELD_EXPRESSION = new JSElementType("YIELD_EXPRESSION");
  IElementType CONDITIONAL_EXPRESSION = new JSElementType("CONDITIONAL_EXPRESSION");
  IElementType ARRAY_COMPREHENSION = new JSElementType("ARRAY_COMPREHENSION");
  IElementType BINARY_EXPRESSION = new JSElementType("BINARY_EXPRESSION");
  IElementType PREFIX_EXPRESSION = new JSElementType("PREFIX_EXPRESSION");
  IElementType THROW_EXPRESSION = new JSElementType("THROW_EXPRESSION");
  IElementType POSTFIX_EXPRESSION = new JSElementType("POSTFIX_EXPRESSION");
  IElementType COMMA_EXPRESSION = new JSElementType("COMMA_EXPRESSION");

  /**
   * NEW_EXPRESSION and TYPESCRIPT_NEW_EXPRESSION are inherited from the stub types; this set feeds
   * EXPRESSIONS below.
   */
  TokenSet NEW_EXPRESSIONS = TokenSet.create(NEW_EXPRESSION, TYPESCRIPT_NEW_EXPRESSION);
  IElementType INDEXED_PROPERTY_ACCESS_EXPRESSION = new JSElementType("INDEXED_PROPERTY_ACCESS_EXPRESSION");
  IElementType LET_EXPRESSION = new JSElementType("LET_EXPRESSION");
  IElementType GENERATOR_EXPRESSION = new JSElementType("GENERATOR_EXPRESSION");
  IElementType TYPE_ASSERTION = new JSElementType("TYPE_ASSERTION");
  /**
   * This debug name and the not-null one below carry a TYPESCRIPT_ prefix that their field names
   * lack.
   */
  IElementType TYPE_AS_EXPRESSION = new JSElementType("TYPESCRIPT_AS_EXPRESSION");
  IElementType TYPE_SATISFIES_EXPRESSION = new JSElementType("TYPESCRIPT_SATISFIES_EXPRESSION");
  IElementType PIPE_EXPRESSION = new JSElementType("PIPE_EXPRESSION");
  IElementType NOT_NULL_EXPRESSION = new JSElementType("TYPESCRIPT_NOT_NULL_EXPRESSION");
  IElementType OUTER_LANGUAGE_ELEMENT_EXPRESSION = new JSElementType("OUTER_LANGUAGE_ELEMENT_EXPRESSION");
  IElementType EXPRESSION_WITH_TYPE_ARGUMENTS = new JSElementType("EXPRESSION_WITH_TYPE_ARGUMENTS");

  /**
   * Every TypeScript type node plus the two Flow type nodes for maybe types and function types.
   */
  TokenSet TYPESCRIPT_OR_ES6_TYPES = TokenSet.orSet(TypeScriptElementTypes.TYPESCRIPT_TYPES,
                                                    TokenSet.create(FlowJSElementTypes.MAYBE_TYPE,
                                                                    FlowJSElementTypes.FLOW_FUNCTION_TYPE));

  TokenSet DESTRUCTURING_CONTAINERS = TokenSet.create(DESTRUCTURING_OBJECT, DESTRUCTURING_ARRAY);

  /**
   * Superset of ES6_CLASS_FIELDS: the same three class and enum field kinds plus plain and
   * TypeScript variables.
   */
  TokenSet BODY_VARIABLES = TokenSet.create(VARIABLE, TypeScriptElementTypes.TYPESCRIPT_VARIABLE, ES6ElementTypes.FIELD,
                                            TypeScriptElementTypes.TYPESCRIPT_FIELD, TypeScriptElementTypes.TYPESCRIPT_ENUM_FIELD);
  TokenSet ES6_CLASS_FIELDS = TokenSet.create(ES6ElementTypes.FIELD, TypeScriptElementTypes.TYPESCRIPT_FIELD,
                                              TypeScriptElementTypes.TYPESCRIPT_ENUM_FIELD);

  TokenSet CLASS_EXPRESSIONS = TokenSet.create(ES6StubElementTypes.CLASS_EXPRESSION, TYPESCRIPT_CLASS_EXPRESSION,
                                               FlowJSElementTypes.FLOW_JS_CLASS_EXPRESSION);
  /**
   * Decorator declarations count as function declarations here, so FUNCTIONS, which is built from
   * this set, includes them too.
   */
  TokenSet FUNCTION_DECLARATIONS = TokenSet.create(FUNCTION_DECLARATION, TYPESCRIPT_FUNCTION, FlowJSElementTypes.FLOW_JS_FUNCTION,
                                                   ES6StubElementTypes.ES6_DECORATOR_DECLARATION);
  TokenSet FUNCTION_EXPRESSIONS = TokenSet.create(FUNCTION_EXPRESSION, TYPESCRIPT_FUNCTION_EXPRESSION,
                                                  FlowJSElementTypes.FLOW_JS_FUNCTION_EXPRESSION);
  TokenSet FUNCTION_PROPERTIES = TokenSet.create(FUNCTION_PROPERTY, TYPESCRIPT_FUNCTION_PROPERTY);
  /**
   * Union of the three sets above; all three are declared earlier, so they are already filled when
   * this line runs.
   */
  TokenSet FUNCTIONS = TokenSet.orSet(FUNCTION_DECLARATIONS, FUNCTION_EXPRESSIONS, FUNCTION_PROPERTIES);
  /**
   * One explicit list of expression kinds, unioned with all function expressions, both
   * new-expression kinds and both XML literal kinds. A type added to one of those three sets
   * becomes an expression here as well; any other new expression kind must be added to the list.
   */
  TokenSet EXPRESSIONS = TokenSet.orSet(TokenSet.create(THIS_EXPRESSION, SHARP_THIS_SHORTHAND_EXPRESSION, SHARP_THIS_ACCESS_EXPRESSION, REFERENCE_EXPRESSION, LITERAL_EXPRESSION,
                                                        PARENTHESIZED_EXPRESSION, ARRAY_LITERAL_EXPRESSION, OBJECT_LITERAL_EXPRESSION, ASSIGNMENT_EXPRESSION,
                                                        CONDITIONAL_EXPRESSION, BINARY_EXPRESSION, PREFIX_EXPRESSION,
                                                        THROW_EXPRESSION,
                                                        POSTFIX_EXPRESSION, COMMA_EXPRESSION, INDEXED_PROPERTY_ACCESS_EXPRESSION,
                                                        PIPE_EXPRESSION,
                                                        CALL_EXPRESSION, DEFINITION_EXPRESSION, SUPER_EXPRESSION, LET_EXPRESSION, ARRAY_COMPREHENSION,
                                                        STRING_TEMPLATE_EXPRESSION, GENERATOR_EXPRESSION, TYPE_ASSERTION, YIELD_EXPRESSION,
                                                        ES6ElementTypes.CLASS_EXPRESSION, ES6ElementTypes.META_PROPERTY, ES6ElementTypes.DO_EXPRESSION, TYPE_AS_EXPRESSION, TYPE_SATISFIES_EXPRESSION,
                                                        NOT_NULL_EXPRESSION, TYPESCRIPT_CLASS_EXPRESSION, FlowJSElementTypes.TYPE_CAST, FlowJSElementTypes.FLOW_JS_CLASS_EXPRESSION,
                                                        ES6ElementTypes.BIND_EXPRESSION,
                                                        SPREAD_EXPRESSION, ES6ElementTypes.IMPORT_CALL, ES6ElementTypes.TAGGED_TEMPLATE_EXPRESSION, EMPTY_EXPRESSION,
                                                        OUTER_LANGUAGE_ELEMENT_EXPRESSION, EXPRESSION_WITH_TYPE_ARGUMENTS), FUNCTION_EXPRESSIONS, NEW_EXPRESSIONS, XML_LITERALS);

  TokenSet PARAMETER_LISTS = TokenSet.create(JSElementTypes.PARAMETER_LIST, TypeScriptElementTypes.TYPESCRIPT_PARAMETER_LIST);

  TokenSet EXTENDS_LISTS = TokenSet.create(EXTENDS_LIST, ES6_EXTENDS_LIST);
  /**
   * EXTENDS_LISTS plus IMPLEMENTS_LIST.
   */
  TokenSet EXTENDS_IMPLEMENTS_LISTS = TokenSet.create(EXTENDS_LIST, ES6_EXTENDS_LIST, IMPLEMENTS_LIST);
  /**
   * Plain var statements together with ES6 field statements.
   */
  TokenSet VAR_STATEMENTS = TokenSet.create(VAR_STATEMENT, ES6ElementTypes.FIELD_STATEMENT);
}
