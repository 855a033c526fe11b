/*
 * Configures the shared local-resolve base class for Java by supplying a Java PSI parser, the Java
 * identifier token type and two sets of Java tree element types. One set lists the scope kinds:
 * basic code blocks, methods, classes and the dummy holder. The other lists the declaration kinds
 * to match: fields, local variables, parameters, classes and methods. The class adds no logic of
 * its own and passes both providers straight to the base class.
 */
package ai.grazie.code.features.java.resolve

import ai.grazie.code.features.common.resolve.CommonLocalResolveProvider
import ai.grazie.code.features.java.JavaPsiParser
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider
import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.TokenType
import fleet.com.intellij.psi.java.JavaTokenType
import fleet.com.intellij.psi.java.impl.source.tree.JavaElementType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet

class JavaLocalResolveProvider<Path, Document>(
    languageProvider: LanguageProvider<Path>,
    documentProvider: DocumentProvider<Path, Document>,
) : CommonLocalResolveProvider<Path, Document>(languageProvider, documentProvider) {
    override val language: Language = Language.Java
    /**
     * Each provider instance builds its own JavaPsiParser when it is constructed.
     */
    override val parser: FleetPsiParser = JavaPsiParser()
    override val identifierType: IElementType = JavaTokenType.IDENTIFIER
    override val scopeDefinitionElementTypes: TokenSet =
        TokenSet.create(JavaElementType.BASIC_CODE_BLOCK, JavaElementType.METHOD, JavaElementType.CLASS, TokenType.DUMMY_HOLDER)
    override val matchNodeTypes: TokenSet =
        TokenSet.create(
            JavaElementType.FIELD,
            JavaElementType.BASIC_LOCAL_VARIABLE,
            JavaElementType.BASIC_PARAMETER,
            JavaElementType.CLASS,
            JavaElementType.METHOD,
        )
}
