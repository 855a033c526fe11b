// Stand-in for the host platform's IElementType: an identity token or node type, kept in a registry of all instances.
package fleet.com.intellij.psi.tree;

import fleet.com.intellij.lang.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class IElementType {
  private static final List<IElementType> ourRegistry = new ArrayList<>();

  private final String myDebugName;
  private final Language myLanguage;
  private final int myIndex;

  public IElementType(String debugName, Language language) {
    myDebugName = debugName;
    myLanguage = language == null ? Language.ANY : language;
    synchronized (ourRegistry) {
      myIndex = ourRegistry.size();
      ourRegistry.add(this);
    }
  }

  public final int getIndex() {
    return myIndex;
  }

  public Language getLanguage() {
    return myLanguage;
  }

  /** The types registered so far that match the predicate. */
  public static IElementType[] enumerate(Predicate<? super IElementType> predicate) {
    List<IElementType> copy;
    synchronized (ourRegistry) {
      copy = new ArrayList<>(ourRegistry);
    }
    return copy.stream().filter(predicate).toArray(IElementType[]::new);
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
