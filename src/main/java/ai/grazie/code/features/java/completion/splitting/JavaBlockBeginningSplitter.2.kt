package ai.grazie.code.features.java.completion.splitting

import fleet.com.intellij.psi.impl.source.BasicElementTypes
import fleet.com.intellij.psi.java.JavaTokenType
import fleet.com.intellij.psi.java.impl.source.tree.JavaDocElementType
import fleet.com.intellij.psi.java.impl.source.tree.JavaElementType
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.IReparseableElementType
import fleet.com.intellij.psi.tree.ParentAwareTokenSet
import fleet.com.intellij.psi.tree.java.IJavaElementType
import fleet.com.jetbrains.lang.parsing.builder.Node

/**
 * Collects the blocks of a switch: the bodies of its rules, optionally the old-style case groups, and the main block last.
 */
internal fun getBlocksForSwitch(node: Node, forceAllBlocksNotNull: Boolean = true, includeOldStyle: Boolean = false): List<Node> {
  require(node.elementType == JavaElementType.SWITCH_EXPRESSION || node.elementType == JavaElementType.SWITCH_STATEMENT)
  val mainBlock = findFirst(node, JavaElementType.BASIC_CODE_BLOCK) ?: return emptyList()

  val children = mainBlock.children
  val switchRules = children.filter { it.elementType == JavaElementType.BASIC_SWITCH_LABELED_RULE }
  // A rule without a block statement maps to null, so there is one entry per rule.
  val ruleStatements = switchRules.map { findFirst(it, JavaElementType.BLOCK_STATEMENT) }
  val nodes = (ruleStatements.map { findFirst(it, JavaElementType.BASIC_CODE_BLOCK) }).toMutableList()
  val oldStyleSwitchBlocks = mutableListOf<Node>()
  if (includeOldStyle) {
    var start = -1
    for (i in children.indices) {
      val child = children[i]
      // Each old-style group runs from the end of one label to the last non-whitespace child
      // before the next label or the closing brace. Adjacent labels such as `case 1: case 2:` give
      // a zero-length range.
      if (child.elementType == JavaElementType.SWITCH_LABEL_STATEMENT || child.elementType == JavaTokenType.RBRACE) {
        if (start == -1) {
          start = child.endOffset
        }
        else {
          var j = i - 1
          var previousNotWhiteSpace = children.getOrNull(j)
          while (previousNotWhiteSpace?.elementType == JavaTokenType.WHITE_SPACE) {
            j--
            previousNotWhiteSpace = children.getOrNull(j)
          }
          // If only whitespace lies behind, every group collected so far is dropped, not just this
          // one.
          if (previousNotWhiteSpace == null) {
            oldStyleSwitchBlocks.clear()
            break
          }
          val parent = Node(OLD_SWITCH_CASE, start, previousNotWhiteSpace.endOffset, null)
          oldStyleSwitchBlocks.add(parent)
          start = child.endOffset
        }
      }
    }
  }
  // One rule without a block body empties the whole result. This is checked before the old-style
  // groups are added.
  if (forceAllBlocksNotNull && nodes.contains(null)) return emptyList()
  nodes += oldStyleSwitchBlocks
  // The main block goes last, after the inner blocks.
  nodes += mainBlock
  return nodes.filterNotNull()
}

/**
 * A try statement has several blocks: the main one, the catch blocks and the finally block
 */
internal fun getBlocksForTry(node: Node): List<Node> {
  require(node.elementType == JavaElementType.TRY_STATEMENT)
  val blocks = mutableListOf<Node>()

  val body = findFirst(node, JavaElementType.BASIC_CODE_BLOCK) ?: return emptyList()
  blocks.add(body)
  val catchSections = node.children.filter { it.elementType == JavaElementType.BASIC_CATCH_SECTION }
  blocks.addAll(catchSections.mapNotNull { findFirst(it, JavaElementType.BASIC_CODE_BLOCK) })
  // The finally block is the first code block after the `finally` keyword. The try body is found
  // first because it comes before every catch section.
  val finallyBlock = findFirstAfter(node, ParentAwareTokenSet.create(JavaElementType.BASIC_CODE_BLOCK), JavaTokenType.FINALLY_KEYWORD)
  finallyBlock?.let { blocks.add(it) }
  return blocks
}

internal fun isInsideElse(node: Node): Boolean {
  val parent = node.parent
  // The `else` branch is the first statement after `else`. The then-branch never matches.
  return parent != null && parent.elementType == JavaElementType.IF_STATEMENT && findElse(parent) == node
}

internal fun findElse(node: Node): Node? = findFirstAfter(node, BasicElementTypes.BASIC_JAVA_STATEMENT_BIT_SET, JavaTokenType.ELSE_KEYWORD)

private fun findFirst(node: Node?, type: IElementType): Node? = findFirst(node, ParentAwareTokenSet.create(type))

internal fun findThen(node: Node): Node? {
  require(node.elementType == JavaElementType.IF_STATEMENT)
  return findFirst(node, BasicElementTypes.BASIC_JAVA_STATEMENT_BIT_SET)
}

private fun findFirst(node: Node?, tokenSet: ParentAwareTokenSet): Node? {
  if (node == null) return null
  return node.children.firstOrNull { tokenSet.contains(it.elementType) }
}

/**
 * Matching children before `after` are skipped. If `after` is missing, the result is null.
 */
private fun findFirstAfter(node: Node, tokenSet: ParentAwareTokenSet, after: IElementType): Node? {
  var afterFound = false
  for (child in node.children) {
    when {
      child.elementType == after -> afterFound = true
      afterFound && tokenSet.contains(child.elementType) -> return child
    }
  }
  return null
}

private fun IElementType.isComment(): Boolean = this == JavaTokenType.C_STYLE_COMMENT || this == JavaTokenType.END_OF_LINE_COMMENT

private fun IElementType.isJavaDoc(): Boolean = this == JavaDocElementType.DOC_COMMENT

private val OLD_SWITCH_CASE = IJavaElementType("OLD_SWITCH_CASE")
