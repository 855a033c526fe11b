// Stand-in for the host Java support's IJavaElementType: an element type of the Java tree.
package fleet.com.intellij.psi.tree.java;

import fleet.com.intellij.psi.tree.IElementType;

public class IJavaElementType extends IElementType {
  public IJavaElementType(String debugName) {
    super(debugName, null);
  }
}
