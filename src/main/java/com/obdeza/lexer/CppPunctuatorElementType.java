package com.obdeza.lexer;

/**
 * A punctuator kind, named by its spelling.
 */
public class CppPunctuatorElementType extends CppElementType {
  public CppPunctuatorElementType(String debugName) {
    super(debugName);
  }
}
