// Stand-in for the host platform's JSX parser entry: JavaScript with JSX, through JSParser and the JSX_HARMONY dialect.
package fleet.com.intellij.javascript

import fleet.com.intellij.lang.ASTNode
import fleet.com.intellij.lang.ParserDefinition
import fleet.com.intellij.lang.javascript.JSFlexAdapter
import fleet.com.intellij.lang.javascript.JSLanguageDialect
import fleet.com.intellij.lang.javascript.JSParser
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.javascript.JavaScriptSupportLoader
import fleet.com.intellij.lexer.Lexer
import fleet.com.intellij.openapi.project.Project
import fleet.com.intellij.psi.DefaultPsiParser
import fleet.com.intellij.psi.FileViewProvider
import fleet.com.intellij.psi.PsiElement
import fleet.com.intellij.psi.PsiFile
import fleet.com.intellij.psi.tree.IFileElementType
import fleet.com.intellij.psi.tree.TokenSet

class JsxPsiParser : DefaultPsiParser(JSParserDefinition(JavaScriptSupportLoader.JSX_HARMONY, "JS_FILE"))

/** The JavaScript dialects' parser definition: the dialect's lexer and the light [JSParser]. */
internal class JSParserDefinition(private val dialect: JSLanguageDialect, fileName: String) : ParserDefinition {
    private val fileType = IFileElementType(fileName, dialect)

    override fun createLexer(project: Project?): Lexer = JSFlexAdapter(dialect.optionHolder)
    override fun createParser(project: Project?) = JSParser()
    override fun getFileNodeType(): IFileElementType = fileType
    override fun getWhitespaceTokens(): TokenSet = TokenSet.create(JSTokenTypes.WHITE_SPACE)
    override fun getCommentTokens(): TokenSet = JSTokenTypes.COMMENTS
    override fun getStringLiteralElements(): TokenSet = TokenSet.create(JSTokenTypes.STRING_LITERAL)
    /**
     * Both createElement and createFile throw in this stub, unlike the platform's JavaScript
     * parser definitions, which build PSI elements from nodes and PSI files from view providers.
     */
    override fun createElement(node: ASTNode?): PsiElement = throw UnsupportedOperationException()
    override fun createFile(viewProvider: FileViewProvider): PsiFile = throw UnsupportedOperationException()
    override fun spaceExistenceTypeBetweenTokens(left: ASTNode?, right: ASTNode?) = ParserDefinition.SpaceRequirements.MAY
}
