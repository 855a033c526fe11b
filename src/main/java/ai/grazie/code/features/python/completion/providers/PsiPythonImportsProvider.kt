/*
 * Parses a Python file's text into a syntax tree and turns its import statements into a flow of
 * ImportedQualifiedName records. collectImports visits every descendant node in tree order. A
 * plain `import` statement yields one record per import element, with the dotted module path as
 * source and no name. A `from ... import` statement yields records that share one source list,
 * built from its leading dots and module path. All node text is cut from the same string that was
 * parsed, so the nodes and the text must come from one parse.
 */
package ai.grazie.code.features.python.completion.providers

import ai.grazie.code.features.python.completion.context.providers.PythonImportsProvider
import ai.grazie.code.features.python.completion.context.providers.PythonImportsProvider.ImportedQualifiedName
import ai.grazie.code.files.model.DocumentProvider
import ai.grazie.code.insight.psi.descendants
import ai.grazie.code.insight.psi.getText

import fleet.com.jetbrains.lang.parsing.builder.Node
import fleet.com.jetbrains.lang.parsing.builder.parse
import fleet.com.jetbrains.python.PyElementTypes.FROM_IMPORT_STATEMENT
import fleet.com.jetbrains.python.PyElementTypes.IMPORT_ELEMENT
import fleet.com.jetbrains.python.PyElementTypes.IMPORT_STATEMENT
import fleet.com.jetbrains.python.PyElementTypes.REFERENCE_EXPRESSION
import fleet.com.jetbrains.python.PyElementTypes.STAR_IMPORT_ELEMENT
import fleet.com.jetbrains.python.PyElementTypes.TARGET_EXPRESSION
import fleet.com.jetbrains.python.PyTokenTypes
import fleet.com.jetbrains.python.PythonPsiParser

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.mapNotNull

class PsiPythonImportsProvider<Path, Document>(
    private val documentProvider: DocumentProvider<Path, Document>,
) : PythonImportsProvider<Path> {

    override suspend fun collectImports(file: Path): Flow<ImportedQualifiedName> {
        // A file with no document yields no imports instead of an error.
        val document = documentProvider.document(file) ?: return emptyFlow()
        val text = documentProvider.text(document).toString()

        val root = parse(PythonPsiParser(), text)

        return root
            .descendants()
            .asFlow()
            .flatMapConcat { node ->
                when (node.elementType) {
                    // For example, `import a.b as c` gives source ["a", "b"], name null and target
                    // "c"; an element with no reference expression is dropped.
                    IMPORT_STATEMENT -> {
                        node
                            .children
                            .asFlow()
                            .filter { it.elementType == IMPORT_ELEMENT }
                            .mapNotNull { importElement ->
                                val (name, target) = extractImportElementNameAndTarget(importElement)
                                    ?: return@mapNotNull null

                                ImportedQualifiedName(
                                    source = toImportedQualifiedNameSource(text, name),
                                    name = null,
                                    target = target?.getText(text),
                                )
                            }
                    }

                    FROM_IMPORT_STATEMENT -> {
                        // A from-import with neither leading dots nor a module reference has no
                        // source, so it contributes no records at all.
                        val from = extractFromImportStatementSource(text, node)
                            ?: return@flatMapConcat emptyFlow()

                        // only the part after the `import` keyword lists the imported names
                        node
                            .children
                            .asFlow()
                            .dropWhile { it.elementType != PyTokenTypes.IMPORT_KEYWORD }
                            .mapNotNull { child ->
                                when (child.elementType) {
                                    IMPORT_ELEMENT -> {
                                        val (name, target) = extractImportElementNameAndTarget(child)
                                            ?: return@mapNotNull null

                                        ImportedQualifiedName(
                                            source = from,
                                            name = name.getText(text),
                                            target = target?.getText(text),
                                        )
                                    }

                                    // `from m import *` gives a single record with name "*" and no
                                    // target, because a star import has no alias.
                                    STAR_IMPORT_ELEMENT -> {
                                        ImportedQualifiedName(
                                            source = from,
                                            name = "*",
                                            target = null,
                                        )
                                    }

                                    else -> null
                                }
                            }
                    }

                    else -> emptyFlow()
                }
            }
    }

    /**
     * Returns the first reference expression as the imported name and the first target expression,
     * the alias, if there is one. It returns null when there is no reference, so callers skip that
     * element. require throws IllegalArgumentException for any other node type.
     */
    private fun extractImportElementNameAndTarget(node: Node): Pair<Node, Node?>? {
        require(node.elementType == IMPORT_ELEMENT)

        val name = node.children.firstOrNull { it.elementType == REFERENCE_EXPRESSION } ?: return null

        val target = node.children.firstOrNull { it.elementType == TARGET_EXPRESSION }

        return name to target
    }

    private fun extractFromImportStatementSource(text: String, node: Node): List<String>? {
        require(node.elementType == FROM_IMPORT_STATEMENT)

        // Only the children before the `import` keyword describe the module being imported from.
        val sourceChildren = node.children.takeWhile { it.elementType != PyTokenTypes.IMPORT_KEYWORD }

        // Dots inside the module reference belong to the reference node, so only the
        // relative-import dots that are direct children are counted here.
        val dotCount = sourceChildren.count { it.elementType == PyTokenTypes.DOT }

        val reference = sourceChildren.firstOrNull { it.elementType == REFERENCE_EXPRESSION }

        // If the source children are two DOT tokens and a reference with text `pkg.mod`, the
        // result is [".", ".", "pkg", "mod"]; an empty list becomes null.
        return buildList {
            for (i in 0 until dotCount) {
                add(".")
            }

            if (reference != null) {
                addAll(toImportedQualifiedNameSource(text, reference))
            }
        }.takeIf { it.isNotEmpty() }
    }

    private fun toImportedQualifiedNameSource(text: String, node: Node): List<String> {
        // Splits on every dot, so "a.b.c" gives ["a", "b", "c"] and a name without dots gives a
        // one-element list.
        return node.getText(text).split('.')
    }
}
