// Stand-in for the host platform's Flow element catalog (a JS or TS parse never builds these).
package fleet.com.intellij.lang.javascript.flow;

import fleet.com.intellij.lang.javascript.JSElementType;

public interface FlowJSElementTypes {
  JSElementType DECLARE_EXPORT_DECLARATION = t("DECLARE_EXPORT_DECLARATION"), FLOW_FUNCTION_SIGNATURE = t("FLOW_FUNCTION_SIGNATURE"), FLOW_FUNCTION_TYPE = t("FLOW_FUNCTION_TYPE");
  JSElementType FLOW_JS_CLASS_EXPRESSION = t("FLOW_JS_CLASS_EXPRESSION"), FLOW_JS_FUNCTION = t("FLOW_JS_FUNCTION"), FLOW_JS_FUNCTION_EXPRESSION = t("FLOW_JS_FUNCTION_EXPRESSION");
  JSElementType FLOW_MODULE = t("FLOW_MODULE"), MAYBE_TYPE = t("MAYBE_TYPE"), TYPE_CAST = t("TYPE_CAST");

  private static JSElementType t(String debugName) {
    return new JSElementType(debugName);
  }
}
