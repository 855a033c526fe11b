// Stand-in for the host platform's Stack: a last-in, first-out list.
package fleet.com.intellij.util.containers;

import java.util.ArrayList;

public class Stack<T> extends ArrayList<T> {
  public void push(T item) {
    add(item);
  }

  public T pop() {
    return remove(size() - 1);
  }

  public T peek() {
    return get(size() - 1);
  }
}
