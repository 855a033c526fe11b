package com.obdeza.lexer;

/**
 * A C++ keyword kind.
 */
public class CppKeywordElementType extends CppElementType {
  public CppKeywordElementType(String debugName) {
    super(debugName);
  }
}
