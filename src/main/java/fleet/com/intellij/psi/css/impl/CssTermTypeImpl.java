/*
 * Gives each CSS term type a name and a global lookup. Each constructor call registers the new
 * instance in a static map under its debug name. find returns that instance, or throws
 * RuntimeException when no type with that name has been constructed yet.
 */
package fleet.com.intellij.psi.css.impl;

import fleet.com.intellij.psi.css.CssTermType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CssTermTypeImpl implements CssTermType {
  private final String myName;
  private static final Map<String, CssTermType> registeredTypes = new HashMap<>();

  public CssTermTypeImpl(@NonNls final String debugName) {
    myName = debugName;
    // A later instance with the same name replaces the earlier one in the map.
    registeredTypes.put(myName, this);
  }

  @NotNull
  public static CssTermType find(@NotNull final String name) {
    final CssTermType result = registeredTypes.get(name);
    if (result == null) {
      throw new RuntimeException("Can't find '" + name + "' term type");
    }
    return result;
  }

  @Override
  public String toString() {
    return myName;
  }
}
