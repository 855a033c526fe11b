/*
 * Hands the C++ parser definition to the platform's default PSI parser.
 */
package com.obdeza

import fleet.com.intellij.psi.DefaultPsiParser

class CppFleetDefaultParser : DefaultPsiParser(
  CppParserDefinition()
)
