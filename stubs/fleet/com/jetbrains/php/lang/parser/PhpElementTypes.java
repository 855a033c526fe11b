// Stand-in for the host platform's PHP element types: the node kinds PhpPsiParser builds, with the token kinds inherited.
package fleet.com.jetbrains.php.lang.parser;

import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;
import fleet.com.jetbrains.php.lang.lexer.PhpTokenTypes;

public interface PhpElementTypes extends PhpTokenTypes {
  /** Returned by a parsing step that consumed nothing; it never closes a node. */
  IElementType EMPTY_INPUT = PhpTokenTypes.t("EMPTY_INPUT");

  TokenSet tsCOMMENTS = TokenSet.create(LINE_COMMENT, C_STYLE_COMMENT, DOC_COMMENT);

  IElementType GROUP_STATEMENT = PhpTokenTypes.t("GROUP_STATEMENT");
  IElementType STATEMENT = PhpTokenTypes.t("STATEMENT");
  IElementType ECHO = PhpTokenTypes.t("ECHO");
  IElementType RETURN = PhpTokenTypes.t("RETURN");
  IElementType IF = PhpTokenTypes.t("IF");
  IElementType ELSE_IF = PhpTokenTypes.t("ELSE_IF");
  IElementType ELSE = PhpTokenTypes.t("ELSE");
  IElementType WHILE = PhpTokenTypes.t("WHILE");
  IElementType DO_WHILE = PhpTokenTypes.t("DO_WHILE");
  IElementType FOR = PhpTokenTypes.t("FOR");
  IElementType FOREACH = PhpTokenTypes.t("FOREACH");
  IElementType TRY = PhpTokenTypes.t("TRY");
  IElementType CATCH = PhpTokenTypes.t("CATCH");
  IElementType FINALLY = PhpTokenTypes.t("FINALLY");
  IElementType FUNCTION = PhpTokenTypes.t("FUNCTION");
  IElementType PARAMETER_LIST = PhpTokenTypes.t("PARAMETER_LIST");
  IElementType PARAMETER = PhpTokenTypes.t("PARAMETER");
  IElementType CLASS = PhpTokenTypes.t("CLASS");
  IElementType EXTENDS_LIST = PhpTokenTypes.t("EXTENDS_LIST");
  IElementType IMPLEMENTS_LIST = PhpTokenTypes.t("IMPLEMENTS_LIST");
  IElementType CLASS_METHOD = PhpTokenTypes.t("CLASS_METHOD");
  IElementType CLASS_FIELDS = PhpTokenTypes.t("CLASS_FIELDS");
  IElementType CLASS_FIELD = PhpTokenTypes.t("CLASS_FIELD");
  IElementType CLASS_CONSTANTS = PhpTokenTypes.t("CLASS_CONSTANTS");
  IElementType CLASS_CONSTANT = PhpTokenTypes.t("CLASS_CONSTANT");

  IElementType NUMBER = PhpTokenTypes.t("NUMBER");
  IElementType STRING = PhpTokenTypes.t("STRING");
  IElementType HEREDOC = PhpTokenTypes.t("HEREDOC");
  IElementType VARIABLE_REFERENCE = PhpTokenTypes.t("VARIABLE_REFERENCE");
  IElementType CONSTANT_REFERENCE = PhpTokenTypes.t("CONSTANT_REFERENCE");
  IElementType CLASS_REFERENCE = PhpTokenTypes.t("CLASS_REFERENCE");
  IElementType PARENTHESIZED_EXPRESSION = PhpTokenTypes.t("PARENTHESIZED_EXPRESSION");
  IElementType ARRAY_CREATION_EXPRESSION = PhpTokenTypes.t("ARRAY_CREATION_EXPRESSION");
  IElementType HASH_ARRAY_ELEMENT = PhpTokenTypes.t("HASH_ARRAY_ELEMENT");
  IElementType ARRAY_ACCESS_EXPRESSION = PhpTokenTypes.t("ARRAY_ACCESS_EXPRESSION");
  IElementType FUNCTION_CALL = PhpTokenTypes.t("FUNCTION_CALL");
  IElementType METHOD_REFERENCE = PhpTokenTypes.t("METHOD_REFERENCE");
  IElementType FIELD_REFERENCE = PhpTokenTypes.t("FIELD_REFERENCE");
  IElementType CLASS_CONSTANT_REFERENCE = PhpTokenTypes.t("CLASS_CONSTANT_REFERENCE");
  IElementType ARGUMENT_LIST = PhpTokenTypes.t("ARGUMENT_LIST");
  IElementType NEW_EXPRESSION = PhpTokenTypes.t("NEW_EXPRESSION");
  IElementType CLOSURE = PhpTokenTypes.t("CLOSURE");
  IElementType UNARY_EXPRESSION = PhpTokenTypes.t("UNARY_EXPRESSION");
  IElementType POSTFIX_EXPRESSION = PhpTokenTypes.t("POSTFIX_EXPRESSION");
  IElementType CAST_EXPRESSION = PhpTokenTypes.t("CAST_EXPRESSION");
  IElementType POWER_EXPRESSION = PhpTokenTypes.t("POWER_EXPRESSION");
  IElementType MULTIPLICATIVE_EXPRESSION = PhpTokenTypes.t("MULTIPLICATIVE_EXPRESSION");
  IElementType ADDITIVE_EXPRESSION = PhpTokenTypes.t("ADDITIVE_EXPRESSION");
  IElementType SHIFT_EXPRESSION = PhpTokenTypes.t("SHIFT_EXPRESSION");
  IElementType CONCATENATION_EXPRESSION = PhpTokenTypes.t("CONCATENATION_EXPRESSION");
  IElementType RELATIONAL_EXPRESSION = PhpTokenTypes.t("RELATIONAL_EXPRESSION");
  IElementType EQUALITY_EXPRESSION = PhpTokenTypes.t("EQUALITY_EXPRESSION");
  IElementType BIT_EXPRESSION = PhpTokenTypes.t("BIT_EXPRESSION");
  IElementType LOGICAL_EXPRESSION = PhpTokenTypes.t("LOGICAL_EXPRESSION");
  IElementType COALESCE_EXPRESSION = PhpTokenTypes.t("COALESCE_EXPRESSION");
  IElementType INSTANCEOF_EXPRESSION = PhpTokenTypes.t("INSTANCEOF_EXPRESSION");
  IElementType TERNARY_EXPRESSION = PhpTokenTypes.t("TERNARY_EXPRESSION");
  IElementType ASSIGNMENT_EXPRESSION = PhpTokenTypes.t("ASSIGNMENT_EXPRESSION");
}
