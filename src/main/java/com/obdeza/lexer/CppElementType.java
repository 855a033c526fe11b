/*
 * Gives each C++ token kind a debug name and binds it to CppLanguage.INSTANCE.
 */
package com.obdeza.lexer;

import com.obdeza.CppLanguage;
import fleet.com.intellij.psi.tree.IElementType;

/**
 * A C++ token kind.
 */
public class CppElementType extends IElementType {
  public CppElementType(String debugName) {
    super(debugName, CppLanguage.INSTANCE);
  }
}
