// Stand-in for the host platform's TypeScript parser entry: JSParser with the TypeScript parser factory in the builder.
package fleet.com.intellij.javascript

import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.javascript.JavaScriptSupportLoader
import fleet.com.intellij.lang.javascript.ecmascript6.parsing.TypeScriptParser
import fleet.com.intellij.lang.javascript.parsing.JSParsingContextUtil
import fleet.com.intellij.psi.DefaultPsiParser
import java.util.function.Function

class TxPsiParser : DefaultPsiParser(JSParserDefinition(JavaScriptSupportLoader.TYPESCRIPT, "TS_FILE")) {
    /** JSParser (and any lazily parsed block) then builds a [TypeScriptParser] instead of the JSX one. */
    override fun prepareBuilder(builder: PsiBuilder) {
        super.prepareBuilder(builder)
        builder.putUserData(JSParsingContextUtil.PARSER_FACTORY_KEY, Function { TypeScriptParser(it) })
    }
}
