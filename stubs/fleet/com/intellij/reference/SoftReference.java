// Stand-in for the host platform's SoftReference helper: null-safe dereferencing.
package fleet.com.intellij.reference;

import java.lang.ref.Reference;

public final class SoftReference {
  private SoftReference() {
  }

  public static <T> T dereference(Reference<T> ref) {
    return ref == null ? null : ref.get();
  }
}
