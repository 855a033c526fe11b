// Stand-in for the host platform's ArrayUtil: array helpers.
package fleet.com.intellij.util;

import java.util.Arrays;

public final class ArrayUtil {
  private ArrayUtil() {
  }

  /** A copy of the array, of the same component type, with the element added at the end. */
  public static <T> T[] append(T[] array, T element) {
    T[] result = Arrays.copyOf(array, array.length + 1);
    result[array.length] = element;
    return result;
  }
}
