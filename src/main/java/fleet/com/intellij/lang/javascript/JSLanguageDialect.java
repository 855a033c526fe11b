/*
 * A base for JS dialects. Each dialect holds an option holder fixed at construction and joins a
 * chain of base languages that isAtLeast walks toward the root.
 */
package fleet.com.intellij.lang.javascript;

import fleet.com.intellij.lang.Language;
import fleet.com.intellij.lang.PsiBuilder;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class JSLanguageDialect extends Language {
  /**
   * Set once in the constructor and returned unchanged by getOptionHolder.
   */
  private final DialectOptionHolder myDialectOptionsHolder;

  protected JSLanguageDialect(@NonNls @NotNull String id, @NotNull DialectOptionHolder dialectOptionsHolder, String... mimeTypes) {
    this(id, dialectOptionsHolder, JavascriptLanguage.INSTANCE, mimeTypes);
  }

  protected JSLanguageDialect(
    @NonNls @NotNull String id,
    @NotNull DialectOptionHolder dialectOptionsHolder,
    Language baseLanguage,
    String... mimeTypes
  ) {
    super(baseLanguage, id, mimeTypes);
    myDialectOptionsHolder = dialectOptionsHolder;
    // A dialect whose base is not JavaScript itself is also registered directly on the JavaScript
    // instance. The self check stops that instance from registering with itself.
    if (baseLanguage != JavascriptLanguage.INSTANCE && this != JavascriptLanguage.INSTANCE) {
      JavascriptLanguage.INSTANCE.registerDialect(this);
    }
  }

  @Override
  public void unregisterDialect(@NotNull Language language) {
    super.unregisterDialect(language);
    // Mirrors the constructor: a removal is passed on to the JavaScript instance unless this
    // object is that instance.
    if (this != JavascriptLanguage.INSTANCE) {
      JavascriptLanguage.INSTANCE.unregisterDialect(language);
    }
  }


  @Deprecated
  @NonNls
  public String getFileExtension() {
    return "js";
  }

  @NotNull
  public final DialectOptionHolder getOptionHolder() {
    return myDialectOptionsHolder;
  }

  /**
   * For example, with C based on B and B based on A, C.isAtLeast(A) recurses C to B to A and
   * returns true at A. It returns false once the chain reaches a base that is not a dialect.
   */
  public boolean isAtLeast(@NotNull JSLanguageDialect other) {
    if (this == other) return true;
    Language baseLanguage = getBaseLanguage();
    return baseLanguage instanceof JSLanguageDialect && ((JSLanguageDialect)baseLanguage).isAtLeast(other);
  }

  @Deprecated
  public Object createParser(@NotNull PsiBuilder builder) {
    return null;
  }

  @Override
  public boolean isCaseSensitive() {
    return true;
  }
}
