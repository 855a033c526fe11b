// Stand-in for the host platform's MultiMap: a map from keys to collections of values, in insertion order.
package fleet.com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiMap<K, V> {
  private final Map<K, List<V>> myMap = new LinkedHashMap<>();

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
  }

  /** The key's values; empty, never null, for an absent key. */
  public Collection<V> get(K key) {
    List<V> values = myMap.get(key);
    return values == null ? Collections.emptyList() : Collections.unmodifiableList(values);
  }

  public Set<K> keySet() {
    return myMap.keySet();
  }
}
