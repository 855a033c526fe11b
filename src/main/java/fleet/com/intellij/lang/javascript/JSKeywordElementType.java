/*
 * Element type for a keyword token that keeps the keyword text as given and derives its debug name
 * from it, so "if" becomes IF_KEYWORD.
 */
package fleet.com.intellij.lang.javascript;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class JSKeywordElementType extends JSElementType {
  public static final String KEYWORD_POSTFIX = "_KEYWORD";

  @NotNull private final String myKeyword;

  public JSKeywordElementType(@NotNull String keyword) {
    super(keyword.toUpperCase(Locale.ENGLISH) + KEYWORD_POSTFIX);
    myKeyword = keyword;
  }

  @NotNull
  public String getKeyword() {
    return myKeyword;
  }
}
