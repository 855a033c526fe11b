// Stand-in for the host Go support's GoTypes: the node and token types of the Go tree.
package fleet.com.goide;

import fleet.com.intellij.psi.tree.IElementType;

/**
 * Holds the node and token types the Go parser emits, each built with a null language.
 */
public interface GoTypes {
  IElementType IDENTIFIER = new IElementType("IDENTIFIER", null);
  IElementType PACKAGE_CLAUSE = new IElementType("PACKAGE_CLAUSE", null);
  IElementType IMPORT_DECLARATION = new IElementType("IMPORT_DECLARATION", null);
  IElementType FUNCTION_DECLARATION = new IElementType("FUNCTION_DECLARATION", null);
  IElementType METHOD_DECLARATION = new IElementType("METHOD_DECLARATION", null);
  IElementType SPEC_TYPE = new IElementType("SPEC_TYPE", null);
  IElementType STRUCT_TYPE = new IElementType("STRUCT_TYPE", null);
  IElementType FIELD_DEFINITION = new IElementType("FIELD_DEFINITION", null);
  IElementType METHOD_SPEC = new IElementType("METHOD_SPEC", null);
  IElementType VAR_DEFINITION = new IElementType("VAR_DEFINITION", null);
  IElementType CONST_DEFINITION = new IElementType("CONST_DEFINITION", null);
  IElementType PARAM_DEFINITION = new IElementType("PARAM_DEFINITION", null);
  IElementType BLOCK = new IElementType("BLOCK", null);
}
