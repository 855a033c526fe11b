// Stand-in for the host Java support's ElementType: sets of Java node types.
package fleet.com.intellij.psi.java.impl.source.tree;

import fleet.com.intellij.psi.tree.TokenSet;

import static fleet.com.intellij.psi.java.impl.source.tree.JavaElementType.*;

public interface ElementType {
  /**
   * Unlike the platform's set, this one lacks EMPTY_STATEMENT.
   */
  TokenSet JAVA_STATEMENT_BIT_SET = TokenSet.create(BLOCK_STATEMENT, IF_STATEMENT, BASIC_FOR_STATEMENT, FOREACH_STATEMENT, BASIC_FOREACH_PATTERN_STATEMENT, WHILE_STATEMENT, DO_WHILE_STATEMENT, SWITCH_STATEMENT, TRY_STATEMENT, SYNCHRONIZED_STATEMENT, SWITCH_LABEL_STATEMENT, EXPRESSION_STATEMENT, DECLARATION_STATEMENT, RETURN_STATEMENT, THROW_STATEMENT, BREAK_STATEMENT, CONTINUE_STATEMENT, YIELD_STATEMENT, ASSERT_STATEMENT, LABELED_STATEMENT);
}
