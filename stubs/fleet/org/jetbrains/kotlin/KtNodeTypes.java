// Stand-in for the host Kotlin plugin's KtNodeTypes: the composite node types of the Kotlin tree.
package fleet.org.jetbrains.kotlin;

import fleet.com.intellij.psi.tree.IElementType;

/**
 * Plain IElementTypes with a null language and no PSI class, unlike the Kotlin plugin, where these
 * are KtNodeType or stub element types of the Kotlin language that create their PSI elements.
 */
public interface KtNodeTypes {
  IElementType PACKAGE_DIRECTIVE = new IElementType("PACKAGE_DIRECTIVE", null);
  IElementType IMPORT_LIST = new IElementType("IMPORT_LIST", null);
  IElementType CLASS = new IElementType("CLASS", null);
  IElementType OBJECT_DECLARATION = new IElementType("OBJECT_DECLARATION", null);
  IElementType CLASS_BODY = new IElementType("CLASS_BODY", null);
  IElementType FUN = new IElementType("FUN", null);
  IElementType SECONDARY_CONSTRUCTOR = new IElementType("SECONDARY_CONSTRUCTOR", null);
  IElementType CLASS_INITIALIZER = new IElementType("CLASS_INITIALIZER", null);
  IElementType PROPERTY = new IElementType("PROPERTY", null);
  IElementType PROPERTY_ACCESSOR = new IElementType("PROPERTY_ACCESSOR", null);
  IElementType MODIFIER_LIST = new IElementType("MODIFIER_LIST", null);
  IElementType VALUE_PARAMETER_LIST = new IElementType("VALUE_PARAMETER_LIST", null);
  IElementType VALUE_PARAMETER = new IElementType("VALUE_PARAMETER", null);
  IElementType BLOCK = new IElementType("BLOCK", null);
  IElementType BODY = new IElementType("BODY", null);
  IElementType IF = new IElementType("IF", null);
  IElementType THEN = new IElementType("THEN", null);
  IElementType ELSE = new IElementType("ELSE", null);
  IElementType FOR = new IElementType("FOR", null);
  IElementType WHILE = new IElementType("WHILE", null);
  IElementType DO_WHILE = new IElementType("DO_WHILE", null);
  IElementType WHEN = new IElementType("WHEN", null);
  IElementType WHEN_ENTRY = new IElementType("WHEN_ENTRY", null);
  IElementType TRY = new IElementType("TRY", null);
  IElementType CATCH = new IElementType("CATCH", null);
  IElementType FINALLY = new IElementType("FINALLY", null);
  IElementType LAMBDA_EXPRESSION = new IElementType("LAMBDA_EXPRESSION", null);
  IElementType FUNCTION_LITERAL = new IElementType("FUNCTION_LITERAL", null);
  IElementType STRING_TEMPLATE = new IElementType("STRING_TEMPLATE", null);
}
