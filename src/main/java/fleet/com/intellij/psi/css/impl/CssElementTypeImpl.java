/*
 * Element type for CSS nodes, tagged with the language of the shared CssFileType instance so every
 * such type carries that same language.
 */
package fleet.com.intellij.psi.css.impl;

import fleet.com.intellij.psi.css.CssFileType;
import fleet.com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;

public class CssElementTypeImpl extends IElementType implements CssElementType {

  public CssElementTypeImpl(@NonNls String debugName) {
    super(debugName, CssFileType.INSTANCE.getLanguage());
  }
}
