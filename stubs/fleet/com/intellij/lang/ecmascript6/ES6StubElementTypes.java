// Stand-in for the host platform's ES6 element catalog: classes, fields and module declarations.
package fleet.com.intellij.lang.ecmascript6;

import fleet.com.intellij.lang.javascript.JSElementType;

public interface ES6StubElementTypes {
  JSElementType CLASS = t("CLASS"), CLASS_EXPRESSION = t("CLASS_EXPRESSION"), FIELD = t("FIELD");
  JSElementType ES6_DECORATOR_DECLARATION = new JSElementType("ES6_DECORATOR_DECLARATION"), EXPORT_DECLARATION = t("EXPORT_DECLARATION"), EXPORT_DEFAULT_ASSIGNMENT = t("EXPORT_DEFAULT_ASSIGNMENT");
  JSElementType IMPORT_DECLARATION = t("IMPORT_DECLARATION");

  private static JSElementType t(String debugName) {
    return new JSElementType(debugName);
  }
}
