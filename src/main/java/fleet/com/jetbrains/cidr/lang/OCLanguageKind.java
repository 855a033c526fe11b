/*
 * Describes a source language kind through flags, a conformance check, naming and a
 * precompiled-header switch. Implementers must supply every method except isCuda and
 * getShortDisplayName.
 */
package fleet.com.jetbrains.cidr.lang;

import fleet.com.intellij.openapi.util.NlsSafe;

import org.jetbrains.annotations.NotNull;

public interface OCLanguageKind {

  boolean isCpp();

  boolean isObjC();

  /**
   * Only kinds that override this report CUDA.
   */
  default boolean isCuda() { return false; }

  boolean conforms(final @NotNull OCLanguageKind requiredKind);

  @NlsSafe
  @NotNull
  String getDefaultSourceExtension();

  @NotNull
  @NlsSafe
  String getDisplayName();

  @NotNull
  @NlsSafe
  default String getShortDisplayName() {
    // Falls back to the full display name unless a kind overrides it.
    return getDisplayName();
  }

  boolean supportsPrecompiledHeaders();
}
