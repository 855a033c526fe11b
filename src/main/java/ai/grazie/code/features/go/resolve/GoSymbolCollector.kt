/*
 * Configures the shared symbol collector for Go source on `File` paths. It plugs in a Go PSI
 * parser, the Go identifier token and two element-type sets: one for nodes to ignore and one for
 * nodes to match.
 */
package ai.grazie.code.features.go.resolve

import ai.grazie.code.features.common.resolve.CommonSymbolCollector
import ai.grazie.code.files.jvm.JVMLanguageProvider
import ai.grazie.code.files.model.Language
import ai.grazie.code.files.model.LanguageProvider

import fleet.com.goide.GoPsiParser
import fleet.com.goide.GoTypes
import fleet.com.intellij.psi.FleetPsiParser
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet

import java.io.File

/**
 * Defaults to `JVMLanguageProvider`, so it can be built with no arguments for `File` paths.
 */
class GoSymbolCollector(
    languageProvider: LanguageProvider<File> = JVMLanguageProvider,
) : CommonSymbolCollector(languageProvider) {

    override val language: Language = Language.Go

    override val parser: FleetPsiParser = GoPsiParser()

    override val identifierType: IElementType = GoTypes.IDENTIFIER

    /**
     * `BLOCK` sits here along with import and package clauses, so block nodes are ignored even
     * though function declarations are matched.
     */
    override val ignoredTypes: TokenSet = TokenSet.create(
        GoTypes.IMPORT_DECLARATION,
        GoTypes.PACKAGE_CLAUSE,
        GoTypes.BLOCK,
    )

    /**
     * Covers struct fields, top-level functions, type specs, methods and method specs; variables,
     * constants and parameters are not listed.
     */
    override val matchedTypes: TokenSet = TokenSet.create(
        GoTypes.FIELD_DEFINITION,
        GoTypes.FUNCTION_DECLARATION,
        GoTypes.SPEC_TYPE,
        GoTypes.METHOD_DECLARATION,
        GoTypes.METHOD_SPEC,
    )
}
