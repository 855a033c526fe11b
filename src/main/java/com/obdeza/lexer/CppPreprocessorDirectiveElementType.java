package com.obdeza.lexer;

/**
 * A preprocessor directive kind, named by its spelling.
 */
public class CppPreprocessorDirectiveElementType extends CppElementType {
  public CppPreprocessorDirectiveElementType(String debugName) {
    super(debugName);
  }
}
