// Stand-in for the host platform's JavaScript token catalog: the tokens the JS lexer emits and the parsers test.
package fleet.com.intellij.lang.javascript;

import fleet.com.intellij.psi.TokenType;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;
import fleet.com.intellij.psi.xml.XmlTokenType;

public interface JSTokenTypes {
  IElementType WHITE_SPACE = TokenType.WHITE_SPACE;
  IElementType BAD_CHARACTER = TokenType.BAD_CHARACTER;
  IElementType IDENTIFIER = t("IDENTIFIER"), PRIVATE_IDENTIFIER = t("PRIVATE_IDENTIFIER"),
    GWT_FIELD_OR_METHOD = t("GWT_FIELD_OR_METHOD"), ANY_IDENTIFIER = t("ANY_IDENTIFIER");
  IElementType NUMERIC_LITERAL = t("NUMERIC_LITERAL"), STRING_LITERAL = t("STRING_LITERAL"),
    STRING_LITERAL_PART = t("STRING_LITERAL_PART"), STRING_TEMPLATE_PART = t("STRING_TEMPLATE_PART"),
    HEREDOC_BODY = t("HEREDOC_BODY"), REGEXP_LITERAL = t("REGEXP_LITERAL"),
    BACKQUOTE = t("BACKQUOTE"), DOLLAR = t("DOLLAR");
  IElementType END_OF_LINE_COMMENT = t("END_OF_LINE_COMMENT"), C_STYLE_COMMENT = t("C_STYLE_COMMENT"),
    DOC_COMMENT = t("DOC_COMMENT");

  JSKeywordElementType ABSTRACT_KEYWORD = kw("abstract"), ACCESSOR_KEYWORD = kw("accessor"), ALIAS_KEYWORD = kw("alias");
  JSKeywordElementType ANY_KEYWORD = kw("any"), ASSERTS_KEYWORD = kw("asserts"), ASSERT_KEYWORD = kw("assert");
  JSKeywordElementType ASYNC_KEYWORD = kw("async"), AS_KEYWORD = kw("as"), AWAITED_KEYWORD = kw("awaited");
  JSKeywordElementType AWAIT_KEYWORD = kw("await"), BIGINT_KEYWORD = kw("bigint"), BOOLEAN_KEYWORD = kw("boolean");
  JSKeywordElementType BOOL_KEYWORD = kw("bool"), BREAK_KEYWORD = kw("break"), CASE_KEYWORD = kw("case");
  JSKeywordElementType CATCH_KEYWORD = kw("catch"), CLASS_KEYWORD = kw("class"), COMPONENT_KEYWORD = kw("component");
  JSKeywordElementType CONST_KEYWORD = kw("const"), CONTINUE_KEYWORD = kw("continue"), DEBUGGER_KEYWORD = kw("debugger");
  JSKeywordElementType DECLARE_KEYWORD = kw("declare"), DECORATOR_KEYWORD = kw("decorator"), DEFAULT_KEYWORD = kw("default");
  JSKeywordElementType DELETE_KEYWORD = kw("delete"), DOUBLE_KEYWORD = kw("double"), DO_KEYWORD = kw("do");
  JSKeywordElementType DYNAMIC_KEYWORD = kw("dynamic"), EACH_KEYWORD = kw("each"), ELSE_KEYWORD = kw("else");
  JSKeywordElementType ENUM_KEYWORD = kw("enum"), EXPORT_KEYWORD = kw("export"), EXTENDS_KEYWORD = kw("extends");
  JSKeywordElementType FALSE_KEYWORD = kw("false"), FINALLY_KEYWORD = kw("finally"), FINAL_KEYWORD = kw("final");
  JSKeywordElementType FOR_KEYWORD = kw("for"), FROM_KEYWORD = kw("from"), FUNCTION_KEYWORD = kw("function");
  JSKeywordElementType GET_KEYWORD = kw("get"), GLOBAL_KEYWORD = kw("global"), GOTO_KEYWORD = kw("goto");
  JSKeywordElementType IF_KEYWORD = kw("if"), IMPLEMENTS_KEYWORD = kw("implements"), IMPORT_KEYWORD = kw("import");
  JSKeywordElementType INCLUDE_KEYWORD = kw("include"), INFER_KEYWORD = kw("infer"), INSTANCEOF_KEYWORD = kw("instanceof");
  JSKeywordElementType INTERFACE_KEYWORD = kw("interface"), INTERNAL_KEYWORD = kw("internal"), INTRINSIC_KEYWORD = kw("intrinsic");
  JSKeywordElementType INT_KEYWORD = kw("int"), IN_KEYWORD = kw("in"), IS_KEYWORD = kw("is");
  JSKeywordElementType KEYOF_KEYWORD = kw("keyof"), LET_KEYWORD = kw("let"), LIST_KEYWORD = kw("list");
  JSKeywordElementType MIXED_KEYWORD = kw("mixed"), MIXINS_KEYWORD = kw("mixins"), MODULE_KEYWORD = kw("module");
  JSKeywordElementType NAMESPACE_KEYWORD = kw("namespace"), NATIVE_KEYWORD = kw("native"), NEVER_KEYWORD = kw("never");
  JSKeywordElementType NEW_KEYWORD = kw("new"), NULL_KEYWORD = kw("null"), NUMBER_KEYWORD = kw("number");
  JSKeywordElementType OBJECT_TYPE_KEYWORD = kw("object"), OF_KEYWORD = kw("of"), ON_KEYWORD = kw("on");
  JSKeywordElementType OPAQUE_KEYWORD = kw("opaque"), OUT_KEYWORD = kw("out"), OVERRIDE_KEYWORD = kw("override");
  JSKeywordElementType PACKAGE_KEYWORD = kw("package"), PRAGMA_KEYWORD = kw("pragma"), PRIVATE_KEYWORD = kw("private");
  JSKeywordElementType PROPERTY_KEYWORD = kw("property"), PROTECTED_KEYWORD = kw("protected"), PROTO_KEYWORD = kw("proto");
  JSKeywordElementType PUBLIC_KEYWORD = kw("public"), READONLY_KEYWORD = kw("readonly"), REAL_KEYWORD = kw("real");
  JSKeywordElementType REQUIRED_KEYWORD = kw("required"), REQUIRE_KEYWORD = kw("require"), RETURN_KEYWORD = kw("return");
  JSKeywordElementType SATISFIES_KEYWORD = kw("satisfies"), SET_KEYWORD = kw("set"), SIGNAL_KEYWORD = kw("signal");
  JSKeywordElementType SINGLETON_KEYWORD = kw("singleton"), STATIC_KEYWORD = kw("static"), STRING_KEYWORD = kw("string");
  JSKeywordElementType SUPER_KEYWORD = kw("super"), SWITCH_KEYWORD = kw("switch"), SYMBOL_KEYWORD = kw("symbol");
  JSKeywordElementType THIS_KEYWORD = kw("this"), THROW_KEYWORD = kw("throw"), TRUE_KEYWORD = kw("true");
  JSKeywordElementType TRY_KEYWORD = kw("try"), TYPEOF_KEYWORD = kw("typeof"), TYPE_KEYWORD = kw("type");
  JSKeywordElementType UINT_KEYWORD = kw("uint"), UNDEFINED_KEYWORD = kw("undefined"), UNKNOWN_KEYWORD = kw("unknown");
  JSKeywordElementType URL_KEYWORD = kw("url"), USE_KEYWORD = kw("use"), USING_KEYWORD = kw("using");
  JSKeywordElementType VAR_KEYWORD = kw("var"), VIRTUAL_KEYWORD = kw("virtual"), VOID_KEYWORD = kw("void");
  JSKeywordElementType WHILE_KEYWORD = kw("while"), WITH_KEYWORD = kw("with"), YIELD_KEYWORD = kw("yield");

  IElementType LBRACE = t("LBRACE"), RBRACE = t("RBRACE"), LPAR = t("LPAR"),
    RPAR = t("RPAR"), LBRACKET = t("LBRACKET"), RBRACKET = t("RBRACKET"),
    SEMICOLON = t("SEMICOLON"), COMMA = t("COMMA"), COLON = t("COLON"),
    COLON_COLON = t("COLON_COLON"), DOT = t("DOT"), DOT_DOT = t("DOT_DOT"),
    DOT_DOT_DOT = t("DOT_DOT_DOT"), AT = t("AT"),
    QUEST = t("QUEST"), ELVIS = t("ELVIS"), QUEST_QUEST = t("QUEST_QUEST"),
    EQGT = t("EQGT");
  IElementType EQ = new JSEqualElementType();
  IElementType GT = t("GT"), GE = t("GE"), GTGT = t("GTGT"),
    GTGTGT = t("GTGTGT"), LT = t("LT"), LE = t("LE"), LTLT = t("LTLT"),
    EQEQ = t("EQEQ"), EQEQEQ = t("EQEQEQ"), NE = t("NE"), NEQEQ = t("NEQEQ"),
    PLUS = t("PLUS"), MINUS = t("MINUS"), MULT = t("MULT"), DIV = t("DIV"),
    PERC = t("PERC"), MULTMULT = t("MULTMULT"), PLUSPLUS = t("PLUSPLUS"),
    MINUSMINUS = t("MINUSMINUS"), AND = t("AND"), OR = t("OR"), XOR = t("XOR"),
    ANDAND = t("ANDAND"), OROR = t("OROR"), EXCL = t("EXCL"), TILDE = t("TILDE");
  IElementType PLUSEQ = t("PLUSEQ"), MINUSEQ = t("MINUSEQ"), MULTEQ = t("MULTEQ"),
    DIVEQ = t("DIVEQ"), PERCEQ = t("PERCEQ"), MULTMULTEQ = t("MULTMULTEQ"),
    LTLTEQ = t("LTLTEQ"), GTGTEQ = t("GTGTEQ"), GTGTGTEQ = t("GTGTGTEQ"),
    ANDEQ = t("ANDEQ"), OREQ = t("OREQ"), XOREQ = t("XOREQ"),
    ANDANDEQ = t("ANDANDEQ"), OROREQ = t("OROREQ"), QUEST_QUEST_EQ = t("QUEST_QUEST_EQ");

  // JSX: the tokens JSXmlTokensParser tests under both names are the XML token objects themselves.
  IElementType XML_START_TAG_START = XmlTokenType.XML_START_TAG_START, XML_END_TAG_START = XmlTokenType.XML_END_TAG_START,
    XML_TAG_END = XmlTokenType.XML_TAG_END, XML_EMPTY_TAG_END = XmlTokenType.XML_EMPTY_ELEMENT_END, XML_TAG_NAME = XmlTokenType.XML_TAG_NAME,
    XML_NAME = XmlTokenType.XML_NAME, XML_ATTR_EQUAL = XmlTokenType.XML_EQ,
    XML_ATTRIBUTE_VALUE_START_DELIMITER = XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER,
    XML_ATTRIBUTE_VALUE_END_DELIMITER = XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER,
    XML_ATTRIBUTE_VALUE_TOKEN = XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN;
  IElementType XML_START_TAG_LIST = t("XML_START_TAG_LIST"), XML_END_TAG_LIST = t("XML_END_TAG_LIST"),
    XML_TAG_CONTENT = t("XML_TAG_CONTENT"), XML_LBRACE = t("XML_LBRACE"),
    XML_RBRACE = t("XML_RBRACE");

  TokenSet COMMENTS = TokenSet.create(END_OF_LINE_COMMENT, C_STYLE_COMMENT, DOC_COMMENT);
  TokenSet COMMENTS_AND_WHITESPACES = TokenSet.orSet(COMMENTS, TokenSet.create(WHITE_SPACE));
  TokenSet GET_SET = TokenSet.create(GET_KEYWORD, SET_KEYWORD);
  TokenSet MODIFIERS = TokenSet.create(PUBLIC_KEYWORD, PRIVATE_KEYWORD, PROTECTED_KEYWORD, INTERNAL_KEYWORD, STATIC_KEYWORD,
                                       DYNAMIC_KEYWORD, FINAL_KEYWORD, NATIVE_KEYWORD, OVERRIDE_KEYWORD, VIRTUAL_KEYWORD);
  TokenSet ASSIGNMENT_OPERATIONS = TokenSet.create(EQ, PLUSEQ, MINUSEQ, MULTEQ, DIVEQ, PERCEQ, MULTMULTEQ, LTLTEQ, GTGTEQ, GTGTGTEQ,
                                                   ANDEQ, OREQ, XOREQ, ANDANDEQ, OROREQ, QUEST_QUEST_EQ);
  TokenSet OPERATIONS = TokenSet.orSet(ASSIGNMENT_OPERATIONS, TokenSet.create(
    GT, GE, GTGT, GTGTGT, LT, LE, LTLT, EQEQ, EQEQEQ, NE, NEQEQ, PLUS, MINUS, MULT, DIV, PERC, MULTMULT, PLUSPLUS, MINUSMINUS, AND, OR,
    XOR, ANDAND, OROR, EXCL, TILDE, QUEST, QUEST_QUEST, IS_KEYWORD, AS_KEYWORD, IN_KEYWORD, INSTANCEOF_KEYWORD,
    TYPEOF_KEYWORD, DELETE_KEYWORD, VOID_KEYWORD, NEW_KEYWORD));
  /** Every token the lexer emits inside a JSX tag or among its children, except XML_LBRACE. */
  TokenSet XML_TOKENS = TokenSet.create(XML_START_TAG_START, XML_END_TAG_START, XML_TAG_END, XML_EMPTY_TAG_END, XML_TAG_NAME, XML_NAME,
                                        XML_ATTR_EQUAL, XML_ATTRIBUTE_VALUE_START_DELIMITER, XML_ATTRIBUTE_VALUE_END_DELIMITER,
                                        XML_ATTRIBUTE_VALUE_TOKEN, XML_START_TAG_LIST, XML_END_TAG_LIST, XML_TAG_CONTENT, XML_RBRACE);

  private static JSElementType t(String debugName) {
    return new JSElementType(debugName);
  }

  private static JSKeywordElementType kw(String keyword) {
    return new JSKeywordElementType(keyword);
  }
}
