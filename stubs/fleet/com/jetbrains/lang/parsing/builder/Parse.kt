// Stand-in for the host platform's parse entry point.
package fleet.com.jetbrains.lang.parsing.builder

import fleet.com.intellij.psi.FleetPsiParser

fun parse(parser: FleetPsiParser, text: CharSequence): Node = parser.parse(text)
