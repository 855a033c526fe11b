// Stand-in for the host platform's JSParsingContextUtil: the async/generator state and parser factory kept in a builder.
package fleet.com.intellij.lang.javascript.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.javascript.parsing.modifiers.JSModifiersStructure.JSModifiersParseResult;
import fleet.com.intellij.openapi.util.Key;
import fleet.com.intellij.psi.PsiElement;

import java.util.EnumSet;
import java.util.function.Function;

public final class JSParsingContextUtil {
  public static final Key<Boolean> ASYNC_METHOD_KEY = Key.create("js.async.method");
  public static final Key<Boolean> GENERATOR_METHOD_KEY = Key.create("js.generator.method");
  public static final Key<Function<PsiBuilder, JavaScriptParser<?, ?, ?, ?>>> PARSER_FACTORY_KEY = Key.create("js.parser.factory");

  private JSParsingContextUtil() {
  }

  public static boolean isAsyncContext(PsiBuilder builder) {
    return Boolean.TRUE.equals(builder.getUserData(ASYNC_METHOD_KEY));
  }

  public static boolean isGeneratorContext(PsiBuilder builder) {
    return Boolean.TRUE.equals(builder.getUserData(GENERATOR_METHOD_KEY));
  }

  public static void setIsGenerator(boolean isGenerator, PsiBuilder builder) {
    builder.putUserData(GENERATOR_METHOD_KEY, isGenerator);
  }

  /** There is no PSI context here, so the builder keeps its defaults. */
  public static void fillBuilderData(PsiElement context, PsiBuilder builder, FunctionParser<?> functionParser) {
  }

  /** Saves the current context and switches to the one the modifiers give (async when `async` was parsed). */
  public static EnumSet<JSModifiersParseResult> saveAndUpdateParsingContext(EnumSet<JSModifiersParseResult> modifiers, PsiBuilder builder) {
    EnumSet<JSModifiersParseResult> saved = EnumSet.noneOf(JSModifiersParseResult.class);
    if (isAsyncContext(builder)) saved.add(JSModifiersParseResult.ASYNC);
    if (isGeneratorContext(builder)) saved.add(JSModifiersParseResult.GENERATOR);
    builder.putUserData(ASYNC_METHOD_KEY, modifiers.contains(JSModifiersParseResult.ASYNC));
    setIsGenerator(false, builder);
    return saved;
  }

  public static void restoreParsingContext(EnumSet<JSModifiersParseResult> saved, PsiBuilder builder) {
    builder.putUserData(ASYNC_METHOD_KEY, saved.contains(JSModifiersParseResult.ASYNC));
    setIsGenerator(saved.contains(JSModifiersParseResult.GENERATOR), builder);
  }
}
