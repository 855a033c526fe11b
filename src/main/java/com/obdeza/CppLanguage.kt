/*
 * Declares the C++ language object and reports it as case-sensitive.
 */
package com.obdeza

import fleet.com.intellij.lang.Language

object CppLanguage : Language("C++", "c", "cpp", "h", "hpp", "cxx", "hxx") {
    override fun isCaseSensitive(): Boolean = true
}
