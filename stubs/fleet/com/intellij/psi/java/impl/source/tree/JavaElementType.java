// Stand-in for the host Java support's JavaElementType: the composite node types of the Java tree.
package fleet.com.intellij.psi.java.impl.source.tree;

import fleet.com.intellij.psi.tree.IElementType;

/**
 * These node types carry Language.ANY, while the platform's Java node types belong to the Java
 * language.
 */
public interface JavaElementType {
  IElementType BASIC_PACKAGE_STATEMENT = new IElementType("BASIC_PACKAGE_STATEMENT", null);
  IElementType BASIC_IMPORT_LIST = new IElementType("BASIC_IMPORT_LIST", null);
  IElementType BASIC_CLASS = new IElementType("BASIC_CLASS", null);
  IElementType CLASS = BASIC_CLASS;
  IElementType BASIC_ANONYMOUS_CLASS = new IElementType("BASIC_ANONYMOUS_CLASS", null);
  IElementType BASIC_MODIFIER_LIST = new IElementType("BASIC_MODIFIER_LIST", null);
  IElementType FIELD = new IElementType("FIELD", null);
  IElementType METHOD = new IElementType("METHOD", null);
  IElementType BASIC_PARAMETER = new IElementType("BASIC_PARAMETER", null);
  IElementType BASIC_LOCAL_VARIABLE = new IElementType("BASIC_LOCAL_VARIABLE", null);
  IElementType BASIC_CODE_BLOCK = new IElementType("BASIC_CODE_BLOCK", null);
  IElementType BASIC_EXPRESSION_LIST = new IElementType("BASIC_EXPRESSION_LIST", null);
  IElementType LAMBDA_EXPRESSION = new IElementType("LAMBDA_EXPRESSION", null);
  IElementType SWITCH_EXPRESSION = new IElementType("SWITCH_EXPRESSION", null);
  IElementType BASIC_SWITCH_LABELED_RULE = new IElementType("BASIC_SWITCH_LABELED_RULE", null);
  IElementType BASIC_CATCH_SECTION = new IElementType("BASIC_CATCH_SECTION", null);
  IElementType BLOCK_STATEMENT = new IElementType("BLOCK_STATEMENT", null);
  IElementType IF_STATEMENT = new IElementType("IF_STATEMENT", null);
  IElementType BASIC_FOR_STATEMENT = new IElementType("BASIC_FOR_STATEMENT", null);
  IElementType FOREACH_STATEMENT = new IElementType("FOREACH_STATEMENT", null);
  IElementType BASIC_FOREACH_PATTERN_STATEMENT = new IElementType("BASIC_FOREACH_PATTERN_STATEMENT", null);
  IElementType WHILE_STATEMENT = new IElementType("WHILE_STATEMENT", null);
  IElementType DO_WHILE_STATEMENT = new IElementType("DO_WHILE_STATEMENT", null);
  IElementType SWITCH_STATEMENT = new IElementType("SWITCH_STATEMENT", null);
  IElementType TRY_STATEMENT = new IElementType("TRY_STATEMENT", null);
  IElementType SYNCHRONIZED_STATEMENT = new IElementType("SYNCHRONIZED_STATEMENT", null);
  IElementType SWITCH_LABEL_STATEMENT = new IElementType("SWITCH_LABEL_STATEMENT", null);
  IElementType EXPRESSION_STATEMENT = new IElementType("EXPRESSION_STATEMENT", null);
  IElementType DECLARATION_STATEMENT = new IElementType("DECLARATION_STATEMENT", null);
  IElementType RETURN_STATEMENT = new IElementType("RETURN_STATEMENT", null);
  IElementType THROW_STATEMENT = new IElementType("THROW_STATEMENT", null);
  IElementType BREAK_STATEMENT = new IElementType("BREAK_STATEMENT", null);
  IElementType CONTINUE_STATEMENT = new IElementType("CONTINUE_STATEMENT", null);
  IElementType YIELD_STATEMENT = new IElementType("YIELD_STATEMENT", null);
  IElementType ASSERT_STATEMENT = new IElementType("ASSERT_STATEMENT", null);
  IElementType LABELED_STATEMENT = new IElementType("LABELED_STATEMENT", null);
}
