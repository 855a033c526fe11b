/*
 * Defines a single-constant language kind that reports itself as both CUDA and C++ but not
 * Objective-C, with "cu" as its default source extension.
 */
package fleet.com.jetbrains.cidr.lang;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public enum CUDALanguageKind implements OCLanguageKind, Serializable {
  CUDA;

  @Override
  public boolean isCuda() {
    return true;
  }

  @Override
  public boolean isCpp() { return true; }

  @Override
  public boolean isObjC() { return false; }

  @Override
  public boolean conforms(final @NotNull OCLanguageKind requiredKind) {
    // Conforms when the required kind is CUDA or any C++ kind. A kind whose isCuda and isCpp both
    // return false gets false.
    return requiredKind.isCuda() || requiredKind.isCpp();
  }

  @NotNull
  @Override
  public String getDefaultSourceExtension() {
    return "cu";
  }

  @Override
  @NotNull
  public String getDisplayName() {
    return "CUDA";
  }

  @Override
  public boolean supportsPrecompiledHeaders() {
    return true;
  }
}
