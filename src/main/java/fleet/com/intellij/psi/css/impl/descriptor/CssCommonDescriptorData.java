/*
 * Bundles the metadata that the descriptor constructors take as their first argument: an id, a
 * presentable name, context types, browser versions, a version and a description.
 */
package fleet.com.intellij.psi.css.impl.descriptor;

import fleet.com.intellij.psi.css.descriptor.BrowserVersion;
import fleet.com.intellij.psi.css.descriptor.CssContextType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssCommonDescriptorData {

  public CssCommonDescriptorData(@NotNull String id,
                                 @NotNull String presentableName,
                                 CssContextType @NotNull [] rules,
                                 BrowserVersion @NotNull [] browsers,
                                 @NotNull Object version,
                                 @Nullable String specificationUrl,
                                 @NotNull String description) {
  }
}
