// Stand-in for the host Python support's PyElementTypes: the composite node types of the Python tree.
package fleet.com.jetbrains.python;

import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

/**
 * Plain IElementTypes with a null language, unlike the Python plugin, whose types are
 * PyElementType or stub element types of the Python language.
 */
public interface PyElementTypes {
  IElementType CLASS_DECLARATION = new IElementType("CLASS_DECLARATION", null);
  IElementType FUNCTION_DECLARATION = new IElementType("FUNCTION_DECLARATION", null);
  IElementType DECORATOR_LIST = new IElementType("DECORATOR_LIST", null);
  IElementType NAMED_PARAMETER = new IElementType("NAMED_PARAMETER", null);
  IElementType STATEMENT_LIST = new IElementType("STATEMENT_LIST", null);
  IElementType ASSIGNMENT_STATEMENT = new IElementType("ASSIGNMENT_STATEMENT", null);
  IElementType TYPE_DECLARATION_STATEMENT = new IElementType("TYPE_DECLARATION_STATEMENT", null);
  IElementType TARGET_EXPRESSION = new IElementType("TARGET_EXPRESSION", null);
  IElementType REFERENCE_EXPRESSION = new IElementType("REFERENCE_EXPRESSION", null);
  IElementType ASSIGNMENT_EXPRESSION = new IElementType("ASSIGNMENT_EXPRESSION", null);
  IElementType IMPORT_STATEMENT = new IElementType("IMPORT_STATEMENT", null);
  IElementType FROM_IMPORT_STATEMENT = new IElementType("FROM_IMPORT_STATEMENT", null);
  IElementType IMPORT_ELEMENT = new IElementType("IMPORT_ELEMENT", null);
  IElementType STAR_IMPORT_ELEMENT = new IElementType("STAR_IMPORT_ELEMENT", null);
  TokenSet STATEMENT_LISTS = TokenSet.create(STATEMENT_LIST);
  TokenSet IMPORT_STATEMENTS = TokenSet.create(IMPORT_STATEMENT, FROM_IMPORT_STATEMENT);
}
