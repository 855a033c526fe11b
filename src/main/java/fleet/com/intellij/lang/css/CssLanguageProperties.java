/*
 * Default syntax markers for a CSS-like language: declarations end with ';', a name and its value
 * are separated by ':', and structure is not indentation based; implementers override any of them
 * to change it.
 */
package fleet.com.intellij.lang.css;

import org.jetbrains.annotations.NotNull;

public interface CssLanguageProperties {

  @NotNull
  default String getDeclarationsTerminator() {
    return ";";
  }

  @NotNull
  default String getPropertyNameValueSeparator() {
    return ":";
  }

  default boolean isIndentBased() {return false;}
}
