// Stand-in for the host platform's ES6 element catalog: the non-stub ES6 nodes.
package fleet.com.intellij.lang.ecmascript6;

import fleet.com.intellij.lang.javascript.JSElementType;

public interface ES6ElementTypes extends ES6StubElementTypes {
  JSElementType FIELD_STATEMENT = t("FIELD_STATEMENT"), ES6_PROPERTY = new JSElementType("ES6_PROPERTY"), DO_EXPRESSION = t("DO_EXPRESSION");
  JSElementType META_PROPERTY = t("META_PROPERTY"), BIND_EXPRESSION = t("BIND_EXPRESSION"), IMPORT_CALL = t("IMPORT_CALL");
  JSElementType TAGGED_TEMPLATE_EXPRESSION = t("TAGGED_TEMPLATE_EXPRESSION"), CLASS_STATIC_BLOCK = t("CLASS_STATIC_BLOCK");

  private static JSElementType t(String debugName) {
    return new JSElementType(debugName);
  }
}
