// Stand-in for the host Java support's BasicElementTypes: sets of Java node types.
package fleet.com.intellij.psi.impl.source;

import fleet.com.intellij.psi.java.impl.source.tree.ElementType;
import fleet.com.intellij.psi.tree.ParentAwareTokenSet;

public interface BasicElementTypes {
  ParentAwareTokenSet BASIC_JAVA_STATEMENT_BIT_SET = ParentAwareTokenSet.create(ElementType.JAVA_STATEMENT_BIT_SET.getTypes());
}
