// Stand-in for the host platform's CLanguageKind: the C-family dialects.
package fleet.com.jetbrains.cidr.lang;

public enum CLanguageKind implements OCLanguageKind {
  OBJ_CPP(true, true, "mm", "Objective-C++");

  private final boolean myCpp;
  private final boolean myObjC;
  private final String myExtension;
  private final String myDisplayName;

  CLanguageKind(boolean cpp, boolean objC, String extension, String displayName) {
    myCpp = cpp;
    myObjC = objC;
    myExtension = extension;
    myDisplayName = displayName;
  }

  @Override
  public boolean isCpp() {
    return myCpp;
  }

  @Override
  public boolean isObjC() {
    return myObjC;
  }

  /** A dialect conforms to the dialects it extends: every one to C, the C++ ones to C++, the ObjC ones to ObjC. */
  @Override
  public boolean conforms(OCLanguageKind requiredKind) {
    return (!requiredKind.isCpp() || myCpp) && (!requiredKind.isObjC() || myObjC) && !requiredKind.isCuda();
  }

  @Override
  public String getDefaultSourceExtension() {
    return myExtension;
  }

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public boolean supportsPrecompiledHeaders() {
    return true;
  }
}
