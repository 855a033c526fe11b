/*
 * Builds a coarse, error-tolerant tree for C++ text. The parse starts at parseFile, which calls
 * parseDeclaration until the tokens run out. Each declaration may wrap a namespace, class, struct
 * or enum keyword in a container. It then takes one dummy node of tokens up to a stopper, plus an
 * optional brace block that is left lazy. A block parsed later with the DUMMY_BLOCK root goes one
 * level in, splitting its contents into statements and nested blocks that are again lazy.
 * Unrecognized tokens are absorbed into the current node instead of ending the parse.
 */
package com.obdeza

import com.obdeza.lexer.CppTokenTypes
import com.obdeza.psi.CppElementsTypes
import fleet.com.intellij.lang.ASTNode
import fleet.com.intellij.lang.LightPsiParser
import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.PsiBuilderUtil
import fleet.com.intellij.lang.PsiParser
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet

/**
 * Fail-safe parser for C++ files producing [CppElementsTypes.DUMMY_NODE] and [CppElementsTypes.DUMMY_BLOCK] nodes.
 * If it doesn't understand anything it doesn't stop immediately, walking down the file sequentially.
 */
class CppParser : PsiParser, LightPsiParser {
  /**
   * Runs the light parse, then returns the tree the builder collected.
   */
  override fun parse(root: IElementType, builder: PsiBuilder): ASTNode {
    parseLight(root, builder)
    return builder.treeBuilt
  }

  /**
   * Only the file root and the block root are accepted. A block root expects the builder to start
   * at a {.
   */
  override fun parseLight(root: IElementType, builder: PsiBuilder) {
    when (root) {
      CppElementsTypes.FILE -> parseFile(builder)
      CppElementsTypes.DUMMY_BLOCK -> parseDummyBlockDeep(builder)
      else -> throw IllegalStateException("unknown root $root in parsing request")
    }
  }

  private fun parseFile(builder: PsiBuilder) {
    val fileMarker = builder.mark()

    // eof tests for a null token. Whitespace and comments are skipped by the builder, so only real
    // tokens keep the loop going.
    while (!eof(builder)) {
      parseDeclaration(builder)
    }

    assert(builder.eof()) { "Parsing stopped before the file end" }

    fileMarker.done(CppElementsTypes.FILE)
  }

  private fun parseDeclaration(builder: PsiBuilder) {
    /* A namespace or type keyword here opens a container node, typed by that keyword,
       spanning the following dummy node and block. Braces and ; are left to the node and block.
    */
    val tokenType = builder.tokenType
    // Advancing past the keyword, or the node, block, } or ; taken below, means each call consumes
    // at least one token, so the loop in parseFile always moves forward.
    val containerMarker = if (tokenType in DUMMY_NODE_STOPPERS && tokenType !in DUMMY_STATEMENT_STOPPERS) {
      val marker = builder.mark()
      builder.advanceLexer()
      marker
    } else null

    // Example: for namespace a { int x; } the keyword is taken above. This call makes a node of a
    // that ends at {, and the next call takes the whole brace group as one lazy block.
    parseDummyNode(builder)
    parseDummyBlock(builder)

    // tokenType is non-null whenever containerMarker is; the check only narrows the type.
    if (containerMarker != null && tokenType != null) {
      containerMarker.done(tokenType)
    }
  }

  /**
   * Acts only at a {. The whole brace group, nested braces included, becomes one DUMMY_BLOCK whose
   * contents are not parsed now.
   */
  private fun parseDummyBlock(builder: PsiBuilder) {
    PsiBuilderUtil.parseBlockLazy(
      builder,
      CppTokenTypes.LBRACE,
      CppTokenTypes.RBRACE,
      CppElementsTypes.DUMMY_BLOCK
    )
  }

  /**
   * Returns the closed block marker. If the text does not start at {, the marker is dropped and
   * null is returned.
   */
  private fun parseDummyBlockDeep(builder: PsiBuilder): PsiBuilder.Marker? {
    val blockMarker = builder.mark()

    if (builder.tokenType != CppTokenTypes.LBRACE) {
      blockMarker.drop()
      return null
    }

    builder.advanceLexer()

    // Each pass takes a statement, then any nested { } as a lazy block. A ; right before } is
    // taken by parseSemicolon, so every pass consumes tokens until } or the end.
    while (true) {
      when {
        builder.tokenType == CppTokenTypes.RBRACE ->
          break
        eof(builder) ->
          break
      }

      parseDummyStatement(builder)
      parseDummyBlock(builder)
    }

    // Consumes } only when present. A block cut off by the end of input is still closed as
    // DUMMY_BLOCK.
    PsiBuilderUtil.expect(builder, CppTokenTypes.RBRACE)

    blockMarker.done(CppElementsTypes.DUMMY_BLOCK)

    return blockMarker
  }

  /**
   * Inside a block only braces and ; end a statement, so namespace or type keywords there do not
   * split nodes.
   */
  private fun parseDummyStatement(builder: PsiBuilder) {
    parseDummyNode(builder, DUMMY_STATEMENT_STOPPERS)
  }

  /**
   * A lone ; becomes its own one-token DUMMY_NODE. At any other token nothing is consumed and null
   * is returned.
   */
  private fun parseSemicolon(builder: PsiBuilder): PsiBuilder.Marker? {
    if (builder.tokenType != CppTokenTypes.SEMICOLON)
      return null

    val semicolonMarker = builder.mark()

    builder.advanceLexer()

    semicolonMarker.done(CppElementsTypes.DUMMY_NODE)

    return semicolonMarker
  }

  /**
   * Example: int x = 1; gives one node holding all five tokens, the ; included. With the default
   * stoppers, template <class T> ends at class, so that node holds only template and <.
   */
  private fun parseDummyNode(
    builder: PsiBuilder,
    stoppers: TokenSet = DUMMY_NODE_STOPPERS
  ): PsiBuilder.Marker? {
    parseDanglingRBrace(builder)
    parseSemicolon(builder)

    // Null here means nothing past an optional leading } and ; was consumed.
    if (builder.tokenType in stoppers || eof(builder)) {
      return null
    }

    val nodeMarker = builder.mark()

    while (
      builder.tokenType !in stoppers
      && !eof(builder)
    ) {
      // Runs of string literals are grouped. Every other token stays a plain leaf of the node.
      val expression = parseDummyExpression(builder)
      if (expression == null) {
        builder.advanceLexer()
        continue
      }
    }

    // The ending ; is kept inside the node. It is absent when the node stopped at a brace or
    // keyword.
    PsiBuilderUtil.expect(builder, CppTokenTypes.SEMICOLON)
    nodeMarker.done(CppElementsTypes.DUMMY_NODE)

    return nodeMarker
  }

  private fun parseDanglingRBrace(builder: PsiBuilder) {
    if (builder.tokenType != CppTokenTypes.RBRACE) return

    val rBraceNode = builder.mark()
    builder.advanceLexer()
    rBraceNode.done(CppElementsTypes.DUMMY_NODE)
  }

  private fun parseDummyExpression(builder: PsiBuilder): PsiBuilder.Marker? =
    parseStringExpression(builder)

  private fun parseStringExpression(builder: PsiBuilder): PsiBuilder.Marker? {
    if (builder.tokenType !in CppTokenTypes.STRING_LITERALS) return null

    val stringLiteralMarker = builder.mark()

    // Adjacent literals such as "a" "b" form one expression, because skipped whitespace between
    // them does not break the run.
    do {
      builder.advanceLexer()
    } while (builder.tokenType in CppTokenTypes.STRING_LITERALS)

    stringLiteralMarker.done(CppElementsTypes.STRING_LITERAL_EXPRESSION)

    return stringLiteralMarker
  }


  // Predicates

  private fun eof(builder: PsiBuilder): Boolean = builder.tokenType == null

  companion object {
    private val TYPE_DECLARATION_KEYWORDS = TokenSet.create(
      CppTokenTypes.CLASS_KEYWORD,
      CppTokenTypes.STRUCT_KEYWORD,
      CppTokenTypes.ENUM_KEYWORD,
    )

    private val DUMMY_STATEMENT_STOPPERS = TokenSet.create(
      CppTokenTypes.LBRACE,
      CppTokenTypes.RBRACE,
      CppTokenTypes.SEMICOLON,
    )

    /**
     * Top-level nodes also end before namespace, class, struct and enum, which parseDeclaration
     * then turns into containers.
     */
    private val DUMMY_NODE_STOPPERS = TokenSet.create(
      CppTokenTypes.NAMESPACE_CPP_KEYWORD,
      *TYPE_DECLARATION_KEYWORDS.types,
      *DUMMY_STATEMENT_STOPPERS.types,
    )
  }
}
