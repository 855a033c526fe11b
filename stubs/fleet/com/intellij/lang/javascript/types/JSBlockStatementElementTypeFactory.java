// Stand-in for the host platform's JSBlockStatementElementTypeFactory: the cached block element types per dialect and context.
package fleet.com.intellij.lang.javascript.types;

import fleet.com.intellij.lang.javascript.JSLanguageDialect;
import fleet.com.intellij.lang.javascript.JavaScriptSupportLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JSBlockStatementElementTypeFactory {
  public static final JSBlockStatementElementTypeFactory INSTANCE = new JSBlockStatementElementTypeFactory();

  private final Map<JSLanguageDialect, JSBlockStatementLazyElementType[]> myTypes = new LinkedHashMap<>();

  private JSBlockStatementElementTypeFactory() {
  }

  /** Creates every block type the parsers use: one per dialect and async/generator pair. */
  public synchronized void registerAll() {
    if (!myTypes.isEmpty()) return;
    for (JSLanguageDialect dialect : List.of(JavaScriptSupportLoader.ECMA_SCRIPT_6, JavaScriptSupportLoader.JSX_HARMONY,
                                             JavaScriptSupportLoader.TYPESCRIPT)) {
      JSBlockStatementLazyElementType[] types = new JSBlockStatementLazyElementType[4];
      for (int i = 0; i < 4; i++) types[i] = new JSBlockStatementLazyElementType(dialect, (i & 1) != 0, (i & 2) != 0);
      myTypes.put(dialect, types);
    }
  }

  /** The cached type; a dialect without its own types gets ECMA_SCRIPT_6's. */
  public synchronized JSBlockStatementLazyElementType get(JSLanguageDialect dialect, boolean isAsync, boolean isGenerator) {
    registerAll();
    JSBlockStatementLazyElementType[] types = myTypes.getOrDefault(dialect, myTypes.get(JavaScriptSupportLoader.ECMA_SCRIPT_6));
    return types[(isAsync ? 1 : 0) | (isGenerator ? 2 : 0)];
  }
}
