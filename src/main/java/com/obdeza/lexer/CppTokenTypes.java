/*
 * Defines, as shared constants, the element types that a C and C++ lexer emits and a parser or
 * highlighter later tests against. It also defines TokenSet groupings, so that callers can check
 * whether a token belongs to a whole category in one call. Keywords, preprocessor directives and
 * punctuators each use their own element-type class, so the category also shows in the constant's
 * declared type. Directive and punctuator constants are built from their spelled source text, such
 * as "#if" or "[". Most other constants are built from their constant name, and the
 * directive-content types use short lower-case phrases.
 */
package com.obdeza.lexer;

import fleet.com.intellij.psi.TokenType;
import fleet.com.intellij.psi.tree.TokenSet;

/**
 * Fields of an interface are implicitly public, static and final. Each constant is therefore
 * created once, when the interface is first initialized, and every user sees that same instance.
 */
public interface CppTokenTypes {

     CppElementType IDENTIFIER = new CppElementType("IDENTIFIER");

     /**
      * EOL_ESCAPE belongs to neither WHITESPACES nor COMMENTS, so code that skips tokens by those
      * sets will still stop on it.
      */
     CppElementType EOL_ESCAPE = new CppElementType("EOL_ESCAPE");

     CppElementType INTEGER_LITERAL = new CppElementType("INTEGER_LITERAL");
     /**
      * The WRONG_ variants stand for malformed literals. NUMERIC_LITERALS includes them next to
      * the well-formed kinds, so a test against that set gives the same answer for a bad number as
      * for a good one.
      */
     CppElementType WRONG_INTEGER_LITERAL = new CppElementType("WRONG_INTEGER_LITERAL");
     CppElementType FLOAT_LITERAL = new CppElementType("FLOAT_LITERAL");
     CppElementType WRONG_FLOAT_LITERAL = new CppElementType("WRONG_FLOAT_LITERAL");

     /**
      * CHARACTER_LITERAL is grouped in NUMERIC_LITERALS, not in STRING_LITERALS, so a character
      * token is handled like a number by any caller that tests those sets.
      */
     CppElementType CHARACTER_LITERAL = new CppElementType("CHARACTER_LITERAL");
     CppElementType STRING_LITERAL = new CppElementType("STRING_LITERAL");

     CppElementType RAW_STRING_LITERAL = new CppElementType("RAW_STRING_LITERAL");
     CppElementType WRONG_RAW_STRING_LITERAL = new CppElementType("WRONG_RAW_STRING_LITERAL");
     /**
      * Both raw-string kinds are listed here, so a test against this set matches a raw string
      * whether or not it is well formed. STRING_LITERALS further down holds the same two plus
      * STRING_LITERAL.
      */
     TokenSet RAW_STRING_LITERALS = TokenSet.create(RAW_STRING_LITERAL, WRONG_RAW_STRING_LITERAL);


     CppElementType BLOCK_COMMENT = new CppElementType("BLOCK_COMMENT");
     CppElementType EOL_COMMENT = new CppElementType("EOL_COMMENT");
     /**
      * The two doxygen comment types are left out of COMMENTS, so a test against COMMENTS never
      * matches them; code that must treat them as comments has to name them separately.
      */
     CppElementType DOXYGEN_BLOCK_COMMENT = new CppElementType("DOXYGEN_BLOCK_COMMENT");
     CppElementType DOXYGEN_EOL_COMMENT = new CppElementType("DOXYGEN_EOL_COMMENT");
     /**
      * CONDITIONALLY_NON_COMPILED_COMMENT is in COMMENTS, so text from an inactive branch is
      * matched there like an ordinary comment.
      */
     CppElementType CONDITIONALLY_NON_COMPILED_COMMENT = new CppElementType("CONDITIONALLY_NON_COMPILED_COMMENT");

     CppKeywordElementType CLASS_KEYWORD = new CppKeywordElementType("CLASS_KEYWORD");
     CppKeywordElementType STRUCT_KEYWORD = new CppKeywordElementType("STRUCT_KEYWORD");
     CppKeywordElementType ENUM_KEYWORD = new CppKeywordElementType("ENUM_KEYWORD");
     CppKeywordElementType NAMESPACE_CPP_KEYWORD = new CppKeywordElementType("NAMESPACE_CPP_KEYWORD");
     CppKeywordElementType UNKNOWN_KEYWORD = new CppKeywordElementType("UNKNOWN_KEYWORD");

     /**
      * AUTO_KEYWORD is listed in SIMPLE_TYPE_SPECIFIERS, so code that tests that set accepts auto
      * in a type position.
      */
     CppKeywordElementType AUTO_KEYWORD = new CppKeywordElementType("AUTO_KEYWORD");
     CppKeywordElementType CASE_KEYWORD = new CppKeywordElementType("CASE_KEYWORD");
     CppKeywordElementType DEFAULT_KEYWORD = new CppKeywordElementType("DEFAULT_KEYWORD");

     CppKeywordElementType IF_KEYWORD = new CppKeywordElementType("IF_KEYWORD");
     CppKeywordElementType WHILE_KEYWORD = new CppKeywordElementType("WHILE_KEYWORD");
     CppKeywordElementType CATCH_KEYWORD = new CppKeywordElementType("CATCH_KEYWORD");
     CppKeywordElementType ELSE_KEYWORD = new CppKeywordElementType("ELSE_KEYWORD");
     CppKeywordElementType FOR_KEYWORD = new CppKeywordElementType("FOR_KEYWORD");
     CppKeywordElementType DO_KEYWORD = new CppKeywordElementType("DO_KEYWORD");
     CppKeywordElementType TRY_KEYWORD = new CppKeywordElementType("TRY_KEYWORD");

     CppKeywordElementType RETURN_KEYWORD = new CppKeywordElementType("RETURN_KEYWORD");
     CppKeywordElementType BREAK_KEYWORD = new CppKeywordElementType("BREAK_KEYWORD");
     CppKeywordElementType CONTINUE_KEYWORD = new CppKeywordElementType("CONTINUE_KEYWORD");
     CppKeywordElementType PUBLIC_KEYWORD = new CppKeywordElementType("PUBLIC_KEYWORD");
     CppKeywordElementType PROTECTED_KEYWORD = new CppKeywordElementType("PROTECTED_KEYWORD");
     CppKeywordElementType PRIVATE_KEYWORD = new CppKeywordElementType("PRIVATE_KEYWORD");
     CppKeywordElementType REQUIRED_KEYWORD = new CppKeywordElementType("REQUIRED_KEYWORD");
     CppKeywordElementType TYPEDEF_KEYWORD = new CppKeywordElementType("TYPEDEF_KEYWORD");
     CppKeywordElementType SWITCH_KEYWORD = new CppKeywordElementType("SWITCH_KEYWORD");
     CppKeywordElementType VOID_KEYWORD = new CppKeywordElementType("VOID_KEYWORD");
     CppKeywordElementType CHAR_KEYWORD = new CppKeywordElementType("CHAR_KEYWORD");
     CppKeywordElementType SHORT_KEYWORD = new CppKeywordElementType("SHORT_KEYWORD");
     CppKeywordElementType INT_KEYWORD = new CppKeywordElementType("INT_KEYWORD");
     CppKeywordElementType LONG_KEYWORD = new CppKeywordElementType("LONG_KEYWORD");
     CppKeywordElementType FLOAT_KEYWORD = new CppKeywordElementType("FLOAT_KEYWORD");
     CppKeywordElementType DOUBLE_KEYWORD = new CppKeywordElementType("DOUBLE_KEYWORD");
     CppKeywordElementType UNSIGNED_KEYWORD = new CppKeywordElementType("UNSIGNED_KEYWORD");
     CppKeywordElementType BOOL_CPP_KEYWORD = new CppKeywordElementType("BOOL_CPP_KEYWORD");
     CppKeywordElementType SIGNED_KEYWORD = new CppKeywordElementType("SIGNED_KEYWORD");
     CppKeywordElementType WCHAR_T_CPP_KEYWORD = new CppKeywordElementType("WCHAR_T_CPP_KEYWORD");
     CppKeywordElementType CHAR8_T_CPP_KEYWORD = new CppKeywordElementType("CHAR8_T_CPP_KEYWORD");
     CppKeywordElementType CHAR16_T_CPP_KEYWORD = new CppKeywordElementType("CHAR16_T_CPP_KEYWORD");
     CppKeywordElementType CHAR32_T_CPP_KEYWORD = new CppKeywordElementType("CHAR32_T_CPP_KEYWORD");

     /**
      * The 128-bit and double-underscore integer keywords also belong to SIMPLE_TYPE_SPECIFIERS.
      */
     CppKeywordElementType INT128_T_KEYWORD = new CppKeywordElementType("INT128_T_KEYWORD");
     CppKeywordElementType UINT128_T_KEYWORD = new CppKeywordElementType("UINT128_T_KEYWORD");

     CppKeywordElementType __INT8_KEYWORD = new CppKeywordElementType("__INT8_KEYWORD");
     CppKeywordElementType __INT16_KEYWORD = new CppKeywordElementType("__INT16_KEYWORD");
     CppKeywordElementType __INT32_KEYWORD = new CppKeywordElementType("__INT32_KEYWORD");
     CppKeywordElementType __INT64_KEYWORD = new CppKeywordElementType("__INT64_KEYWORD");
     CppKeywordElementType __WCHAR_T_KEYWORD = new CppKeywordElementType("__WCHAR_T_KEYWORD");


     /**
      * Each directive type is built from its spelling with the leading '#'. Every constant of this
      * class declared below belongs to DIRECTIVES.
      */
     CppPreprocessorDirectiveElementType IF_DIRECTIVE = new CppPreprocessorDirectiveElementType("#if");
     CppPreprocessorDirectiveElementType IFDEF_DIRECTIVE = new CppPreprocessorDirectiveElementType("#ifdef");
     CppPreprocessorDirectiveElementType IFNDEF_DIRECTIVE = new CppPreprocessorDirectiveElementType("#ifndef");
     CppPreprocessorDirectiveElementType ELIF_DIRECTIVE = new CppPreprocessorDirectiveElementType("#elif");
     /**
      * ELIFDEF and ELIFNDEF appear in END_IF_DIRECTIVES and DIRECTIVES but not in IF_DIRECTIVES,
      * so they end a branch and never open a new group.
      */
     CppPreprocessorDirectiveElementType ELIFDEF_DIRECTIVE = new CppPreprocessorDirectiveElementType("#elifdef");
     CppPreprocessorDirectiveElementType ELIFNDEF_DIRECTIVE = new CppPreprocessorDirectiveElementType("#elifndef");
     CppPreprocessorDirectiveElementType ELSE_DIRECTIVE = new CppPreprocessorDirectiveElementType("#else");
     CppPreprocessorDirectiveElementType ENDIF_DIRECTIVE = new CppPreprocessorDirectiveElementType("#endif");
     CppPreprocessorDirectiveElementType INCLUDE_DIRECTIVE = new CppPreprocessorDirectiveElementType("#include");
     CppPreprocessorDirectiveElementType INCLUDE_NEXT_DIRECTIVE = new CppPreprocessorDirectiveElementType("#include_next");
     CppPreprocessorDirectiveElementType IMPORT_DIRECTIVE = new CppPreprocessorDirectiveElementType("#import");
     CppPreprocessorDirectiveElementType DEFINE_DIRECTIVE = new CppPreprocessorDirectiveElementType("#define");
     CppPreprocessorDirectiveElementType UNDEF_DIRECTIVE = new CppPreprocessorDirectiveElementType("#undef");
     CppPreprocessorDirectiveElementType LINE_DIRECTIVE = new CppPreprocessorDirectiveElementType("#line");
     CppPreprocessorDirectiveElementType ERROR_DIRECTIVE = new CppPreprocessorDirectiveElementType("#error");
     CppPreprocessorDirectiveElementType WARNING_DIRECTIVE = new CppPreprocessorDirectiveElementType("#warning");
     CppPreprocessorDirectiveElementType PRAGMA_DIRECTIVE = new CppPreprocessorDirectiveElementType("#pragma");
     CppKeywordElementType CPP_PRAGMA_KEYWORD = new CppKeywordElementType("_Pragma");
     /**
      * UNKNOWN_DIRECTIVE and EMPTY_DIRECTIVE are both in DIRECTIVES. An unrecognized name or a
      * lone '#' therefore still counts as a directive for callers that test that set.
      */
     CppPreprocessorDirectiveElementType UNKNOWN_DIRECTIVE = new CppPreprocessorDirectiveElementType("#unknown");
     CppPreprocessorDirectiveElementType EMPTY_DIRECTIVE = new CppPreprocessorDirectiveElementType("#");


     /**
      * None of these content types is in DIRECTIVES. A set test picks out the directive keyword
      * token but not the text that follows it on the line.
      */
     CppElementType DIRECTIVE_CONTENT = new CppElementType("directive content");
     CppElementType INCLUDE_DIRECTIVE_CONTENT = new CppElementType("include directive content");
     CppElementType PRAGMA_DIRECTIVE_CONTENT = new CppElementType("pragma content");
     CppElementType CODE_DIRECTIVE_CONTENT = new CppElementType("CODE_DIRECTIVE_CONTENT");
     CppElementType HEADER_PATH_LITERAL = new CppElementType("HEADER_PATH_LITERAL");
     CppElementType END_OF_DIRECTIVE_CONTENT = new CppElementType("END_OF_DIRECTIVE_CONTENT");

     CppElementType NULLABLE_RESULT_KEYWORD = new CppElementType("NULLABLE_RESULT_KEYWORD");

     CppElementType RAW_STRING_PREFIX_TYPE = new CppElementType("RAW_STRING_PREFIX_TYPE");

     /**
      * Only the three forms that open a conditional group are here. A group started by one of them
      * runs until ENDIF_DIRECTIVE, with ELSE and the ELIF forms as branch breaks in between.
      */
     TokenSet IF_DIRECTIVES = TokenSet.create(IF_DIRECTIVE, IFDEF_DIRECTIVE, IFNDEF_DIRECTIVE);
     /**
      * This set holds #endif together with #else, #elif, #elifdef and #elifndef. A match means the
      * current branch ends, not necessarily the whole conditional, so callers that need the group's
      * real end must test ENDIF_DIRECTIVE on its own.
      */
     TokenSet END_IF_DIRECTIVES = TokenSet.create(ENDIF_DIRECTIVE, ELSE_DIRECTIVE, ELIF_DIRECTIVE, ELIFDEF_DIRECTIVE,
            ELIFNDEF_DIRECTIVE);

     /**
      * Punctuator types are built from their exact source spelling, so the debug text of each
      * constant matches what appears in code.
      */
     CppPunctuatorElementType LBRACKET = new CppPunctuatorElementType("[");
     CppPunctuatorElementType RBRACKET = new CppPunctuatorElementType("]");

     CppPunctuatorElementType LBRACE = new CppPunctuatorElementType("{");
     CppPunctuatorElementType RBRACE = new CppPunctuatorElementType("}");

     CppPunctuatorElementType LPAR = new CppPunctuatorElementType("(");
     CppPunctuatorElementType RPAR = new CppPunctuatorElementType(")");

     /**
      * DOT is not in OPERATORS while DOT_MUL is, so member access by '.' does not match an
      * operator test.
      */
     CppPunctuatorElementType DOT = new CppPunctuatorElementType(".");
     CppPunctuatorElementType DOT_MUL = new CppPunctuatorElementType(".*");
     CppPunctuatorElementType DEREF = new CppPunctuatorElementType("->");
     CppPunctuatorElementType DEREF_MUL = new CppPunctuatorElementType("->*");
     CppPunctuatorElementType PLUSPLUS = new CppPunctuatorElementType("++");
     CppPunctuatorElementType MINUSMINUS = new CppPunctuatorElementType("--");

     CppPunctuatorElementType AND = new CppPunctuatorElementType("&");
     CppPunctuatorElementType MUL = new CppPunctuatorElementType("*");
     CppPunctuatorElementType PLUS = new CppPunctuatorElementType("+");
     CppPunctuatorElementType MINUS = new CppPunctuatorElementType("-");
     /**
      * TILDE is in UNARY_OPERATIONS but not in OPERATORS, so a test against OPERATORS alone misses
      * '~'.
      */
     CppPunctuatorElementType TILDE = new CppPunctuatorElementType("~");
     CppPunctuatorElementType EXCL = new CppPunctuatorElementType("!");

     CppPunctuatorElementType DIV = new CppPunctuatorElementType("/");
     CppPunctuatorElementType PERC = new CppPunctuatorElementType("%");

     CppPunctuatorElementType LTLT = new CppPunctuatorElementType("<<");
     CppPunctuatorElementType GTGT = new CppPunctuatorElementType(">>");

     CppPunctuatorElementType LT = new CppPunctuatorElementType("<");
     CppPunctuatorElementType GT = new CppPunctuatorElementType(">");
     CppPunctuatorElementType LTEQ = new CppPunctuatorElementType("<=");
     CppPunctuatorElementType GTEQ = new CppPunctuatorElementType(">=");
     CppPunctuatorElementType EQEQ = new CppPunctuatorElementType("==");
     CppPunctuatorElementType EXCLEQ = new CppPunctuatorElementType("!=");

     CppPunctuatorElementType XOR = new CppPunctuatorElementType("^");
     CppPunctuatorElementType OR = new CppPunctuatorElementType("|");

     CppPunctuatorElementType ANDAND = new CppPunctuatorElementType("&&");
     CppPunctuatorElementType OROR = new CppPunctuatorElementType("||");


     CppPunctuatorElementType QUEST = new CppPunctuatorElementType("?");
     CppPunctuatorElementType COLON = new CppPunctuatorElementType(":");
     CppPunctuatorElementType COLON2X = new CppPunctuatorElementType("::");
     CppPunctuatorElementType SEMICOLON = new CppPunctuatorElementType(";");
     CppPunctuatorElementType ELLIPSIS = new CppPunctuatorElementType("...");

     CppPunctuatorElementType EQ = new CppPunctuatorElementType("=");
     CppPunctuatorElementType MULTEQ = new CppPunctuatorElementType("*=");
     CppPunctuatorElementType DIVEQ = new CppPunctuatorElementType("/=");
     CppPunctuatorElementType PERCEQ = new CppPunctuatorElementType("%=");
     CppPunctuatorElementType PLUSEQ = new CppPunctuatorElementType("+=");
     CppPunctuatorElementType MINUSEQ = new CppPunctuatorElementType("-=");
     CppPunctuatorElementType LTLTEQ = new CppPunctuatorElementType("<<=");
     CppPunctuatorElementType GTGTEQ = new CppPunctuatorElementType(">>=");
     CppPunctuatorElementType ANDEQ = new CppPunctuatorElementType("&=");
     CppPunctuatorElementType XOREQ = new CppPunctuatorElementType("^=");
     CppPunctuatorElementType OREQ = new CppPunctuatorElementType("|=");

     CppPunctuatorElementType COMMA = new CppPunctuatorElementType(",");

     /**
      * HASH and EMPTY_DIRECTIVE share the spelling "#" but are separate instances of different
      * classes. Code must compare the constants themselves, not their text, to tell a stringizing
      * '#' from an empty directive.
      */
     CppPunctuatorElementType HASH = new CppPunctuatorElementType("#");
     CppPunctuatorElementType HASHHASH = new CppPunctuatorElementType("##");

     /**
      * These two-character marks are separate punctuators, so "<#" is never split into LT followed
      * by HASH once the lexer has emitted this type.
      */
     CppPunctuatorElementType TEMPLATE_START_MARK = new CppPunctuatorElementType("<#");
     CppPunctuatorElementType TEMPLATE_STOP_MARK = new CppPunctuatorElementType("#>");

     /**
      * Holds all nineteen CppPreprocessorDirectiveElementType constants declared above, and
      * nothing else.
      */
     TokenSet DIRECTIVES = TokenSet.create(IF_DIRECTIVE, IFDEF_DIRECTIVE, IFNDEF_DIRECTIVE,
            ELIF_DIRECTIVE, ELIFDEF_DIRECTIVE, ELIFNDEF_DIRECTIVE, ELSE_DIRECTIVE, ENDIF_DIRECTIVE, INCLUDE_DIRECTIVE, INCLUDE_NEXT_DIRECTIVE,
            IMPORT_DIRECTIVE, DEFINE_DIRECTIVE, UNDEF_DIRECTIVE, LINE_DIRECTIVE, ERROR_DIRECTIVE,
            WARNING_DIRECTIVE, PRAGMA_DIRECTIVE, UNKNOWN_DIRECTIVE, EMPTY_DIRECTIVE);

     TokenSet COMMENTS = TokenSet.create(BLOCK_COMMENT, EOL_COMMENT,
            CONDITIONALLY_NON_COMPILED_COMMENT);

     /**
      * No C++-specific whitespace type is defined; the set wraps the platform's shared
      * TokenType.WHITE_SPACE.
      */
     TokenSet WHITESPACES = TokenSet.create(TokenType.WHITE_SPACE);

     /**
      * CHARACTER_LITERAL is absent here; it lives in NUMERIC_LITERALS.
      */
     TokenSet STRING_LITERALS = TokenSet.create(STRING_LITERAL, RAW_STRING_LITERAL,
            WRONG_RAW_STRING_LITERAL);

     TokenSet NUMERIC_LITERALS = TokenSet.create(CHARACTER_LITERAL, FLOAT_LITERAL,
            INTEGER_LITERAL, WRONG_FLOAT_LITERAL, WRONG_INTEGER_LITERAL);

     /**
      * QUEST, COLON, COLON2X, COMMA, ELLIPSIS, DOT, TILDE and the bracket pairs are left out, so a
      * token matching none of these entries may still be punctuation.
      */
     TokenSet OPERATORS = TokenSet.create(
             DOT_MUL, DEREF, DEREF_MUL, PLUSPLUS, MINUSMINUS, AND, MUL, PLUS, MINUS, EXCL,
             DIV, PERC, LTLT, GTGT, LT, GT, LTEQ, GTEQ, EQEQ, EXCLEQ, XOR, OR, ANDAND,
             OROR, EQ, MULTEQ, DIVEQ, PERCEQ, PLUSEQ, MINUSEQ, LTLTEQ,
             GTGTEQ, ANDEQ, XOREQ, OREQ);

     /**
      * Every entry here is also in OPERATORS, so an assignment token matches both sets.
      */
     TokenSet ASSIGNMENT_OPERATIONS = TokenSet.create(EQ, MULTEQ, DIVEQ, PERCEQ, PLUSEQ,
            MINUSEQ, LTLTEQ, GTGTEQ, ANDEQ, XOREQ, OREQ);

     /**
      * AND, MUL, PLUS and MINUS are also in OPERATORS, so membership here alone cannot tell a
      * unary use from a binary one. PLUSPLUS and MINUSMINUS are not included.
      */
     TokenSet UNARY_OPERATIONS = TokenSet.create(AND, MUL, PLUS, MINUS, TILDE, EXCL);

     /**
      * IDENTIFIER is a member, so any identifier token matches this set. A match means the token
      * can name a type, not that it is a built-in one.
      */
     TokenSet SIMPLE_TYPE_SPECIFIERS = TokenSet.create(
             VOID_KEYWORD, CHAR_KEYWORD, SHORT_KEYWORD, INT_KEYWORD, LONG_KEYWORD,
             FLOAT_KEYWORD, DOUBLE_KEYWORD, SIGNED_KEYWORD, UNSIGNED_KEYWORD, IDENTIFIER,
             BOOL_CPP_KEYWORD, WCHAR_T_CPP_KEYWORD, CHAR8_T_CPP_KEYWORD, CHAR16_T_CPP_KEYWORD,
             CHAR32_T_CPP_KEYWORD, INT128_T_KEYWORD, UINT128_T_KEYWORD, AUTO_KEYWORD,
             __INT8_KEYWORD, __INT16_KEYWORD, __INT32_KEYWORD, __INT64_KEYWORD, __WCHAR_T_KEYWORD
     );
}
