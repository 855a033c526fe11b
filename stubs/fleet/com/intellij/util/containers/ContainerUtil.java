// Stand-in for the host platform's ContainerUtil: collection helpers.
package fleet.com.intellij.util.containers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class ContainerUtil {
  private ContainerUtil() {
  }

  public static <T, V> List<V> map(Iterable<? extends T> iterable, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : iterable) result.add(mapping.apply(t));
    return result;
  }
}
