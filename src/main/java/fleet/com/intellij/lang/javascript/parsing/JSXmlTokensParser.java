/*
 * Parses XML-literal tag token runs into tree elements through a shared PsiBuilder, one marker per
 * tag. parseTag recurses into nested tags and handles attributes, text, end tags and
 * brace-delimited script parts. A stack of open tag names is shared across the recursion and
 * decides whether a mismatched closing tag belongs to an enclosing tag. Braced scripts go to the
 * owning JavaScriptParser's expression parser when one is given; otherwise they are skipped by
 * counting braces and collapsed into a single node.
 */
package fleet.com.intellij.lang.javascript.parsing;

import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.WhitespacesAndCommentsBinder;
import fleet.com.intellij.lang.javascript.JSElementTypes;
import fleet.com.intellij.lang.javascript.JSStubElementTypes;
import fleet.com.intellij.lang.javascript.JSTokenTypes;
import fleet.com.intellij.lang.javascript.JavaScriptBundle;
import fleet.com.intellij.openapi.util.text.StringUtil;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;
import fleet.com.intellij.psi.xml.XmlTokenType;
import fleet.com.intellij.util.containers.Stack;
import fleet.com.intellij.util.text.CharSequenceSubSequence;
import fleet.com.intellij.xml.psi.XmlPsiBundle;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSXmlTokensParser implements JSXmlParser {
  /**
   * Returns edge position 1 only when the last token is whitespace and the token before it is
   * neither a tag-closing token nor a comment, and 0 otherwise; parseTag installs it as the
   * right-edge binder of every tag element.
   */
  private static final WhitespacesAndCommentsBinder INCOMPLETE_TAG_WHITESPACE_BINDER =
    new WhitespacesAndCommentsBinder() {
      @Override
      public int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
        final IElementType last = tokens.get(tokens.size() - 1);
        final IElementType prev = tokens.get(tokens.size() - 2);

        return last == JSTokenTypes.WHITE_SPACE && prev != JSTokenTypes.XML_TAG_END &&
               prev != JSTokenTypes.XML_END_TAG_LIST &&
               prev != JSTokenTypes.XML_EMPTY_TAG_END &&
               !JSTokenTypes.COMMENTS.contains(prev) ? 1 : 0;
      }
    };

  protected PsiBuilder builder;
  private final TokenSet myEmbeddedJsxElementTypes;
  /**
   * When true, a closing tag without a name is not reported as an error.
   */
  private boolean myEmptyTagNameAllowed = false;
  /**
   * Null only when the second constructor is used; parseXmlJsScript then skips braced scripts
   * itself instead of parsing them as expressions.
   */
  @Nullable
  private final JavaScriptParser<?,?,?,?> myParser;

  public JSXmlTokensParser(@NotNull JavaScriptParser<?,?,?,?> parser) {
    this.builder = parser.builder;
    myEmbeddedJsxElementTypes = TokenSet.EMPTY;
    myParser = parser;
  }

  /**
   * Tokens in embeddedJsxElementTypes are accepted both as tag content and as closing tag names.
   */
  public JSXmlTokensParser(PsiBuilder builder, @NotNull TokenSet embeddedJsxElementTypes) {
    this.builder = builder;
    myEmbeddedJsxElementTypes = embeddedJsxElementTypes;
    myParser = null;
  }

  /**
   * Returns this so the setting can be chained right after construction.
   */
  public JSXmlTokensParser withEmptyTagNameAllowed(boolean emptyTagNameAllowed) {
    myEmptyTagNameAllowed = emptyTagNameAllowed;
    return this;
  }

  @Override
  public boolean isXmlTagStart(final IElementType currentToken) {
    return currentToken == JSTokenTypes.XML_START_TAG_START || currentToken == JSTokenTypes.XML_START_TAG_LIST;
  }

  @Override
  public boolean parseTag(@NotNull final Stack<String> tagNames) {
    final IElementType tagStartTokenType = builder.getTokenType();
    assert JSTokenTypes.XML_START_TAG_START == tagStartTokenType || JSTokenTypes.XML_START_TAG_LIST == tagStartTokenType;
    final PsiBuilder.Marker m = builder.mark();
    builder.advanceLexer();

    String name;
    if (builder.getTokenType() == JSTokenTypes.XML_LBRACE) {
      StringBuilder nameBuilder = new StringBuilder();
      parseXmlJsScript(nameBuilder);
      name = nameBuilder.toString();
    } else {
      name = builder.getTokenText();
    }

    // The list form of a start tag counts as already closed, so closing tokens are accepted
    // without an earlier XML_TAG_END.
    boolean seenEnd = JSTokenTypes.XML_START_TAG_LIST == tagStartTokenType;
    // Popped in the finally block, so on every exit the stack holds only the names of enclosing
    // open tags.
    tagNames.push(name);
    IElementType currentTokenType = null;
    boolean hasErrors = false;

    try {
      while ((currentTokenType = builder.getTokenType()) != null) {
        if (JSTokenTypes.XML_TOKENS.contains(currentTokenType) || myEmbeddedJsxElementTypes.contains(currentTokenType) ||
            currentTokenType == JSTokenTypes.XML_LBRACE) {
          if (currentTokenType == JSTokenTypes.XML_START_TAG_START || currentTokenType == JSTokenTypes.XML_START_TAG_LIST) {
            parseTag(tagNames);
          }
          else if (currentTokenType == JSTokenTypes.XML_EMPTY_TAG_END || currentTokenType == JSTokenTypes.XML_END_TAG_LIST) {
            // A self-closing or list-closing token ends the whole tag here, with no closing tag
            // name to check.
            builder.advanceLexer();
            return !hasErrors;
          }
          else if (currentTokenType == JSTokenTypes.XML_END_TAG_START) {
            // A closing tag that appears before the start tag's '>' ends parsing of this tag with
            // an error.
            if(!seenEnd) {
              builder.error(XmlPsiBundle.message("xml.parsing.tag.start.is.not.closed"));
              return false;
            }

            final PsiBuilder.Marker endTagMarker = builder.mark();
            builder.advanceLexer();
            IElementType type = builder.getTokenType();
            if (type == XmlTokenType.XML_TAG_NAME || myEmbeddedJsxElementTypes.contains(type) ||
                type == JSTokenTypes.XML_LBRACE
            ) {
              String endName;
              if (type == JSTokenTypes.XML_LBRACE) {
                StringBuilder nameBuilder = new StringBuilder();
                parseXmlJsScript(nameBuilder);
                endName = nameBuilder.toString();
              } else {
                endName = builder.getTokenText();
              }

              // Names ending with the suffix "IntellijIdeaRulezzz" skip the check. With stack [a,
              // b], finding </a> inside b rolls the end tag back so the parseTag call for a can
              // consume it, and reports b as unclosed; an unknown name is reported and consumed
              // here.
              if (!StringUtil.equals(name, endName) && (endName == null || !endName.endsWith("IntellijIdeaRulezzz"))) {
                if (tagNames.contains(endName)) {
                  endTagMarker.rollbackTo();
                  builder.error(XmlPsiBundle.message("xml.parsing.named.element.is.not.closed", name));
                  return !hasErrors;
                }
                builder.error(XmlPsiBundle.message("xml.parsing.closing.tag.matches.nothing"));
                hasErrors = true;
              }
              // A braced name has already been consumed by parseXmlJsScript.
              if (type != JSTokenTypes.XML_LBRACE) {
                builder.advanceLexer();
              }
            } else if (!myEmptyTagNameAllowed && JSTokenTypes.XML_START_TAG_LIST != tagStartTokenType) {
              builder.error(XmlPsiBundle.message("xml.parsing.closing.tag.name.missing"));
              hasErrors = true;
            }

            if (builder.getTokenType() != XmlTokenType.XML_TAG_END) {
              builder.error(XmlPsiBundle.message("xml.parsing.closing.tag.is.not.done"));
              hasErrors = true;
            }
            else {
              builder.advanceLexer();
            }

            endTagMarker.drop();
            return !hasErrors;
          }
          else if (currentTokenType == JSTokenTypes.XML_NAME) {
            parseAttribute();
          }
          else if (currentTokenType == JSTokenTypes.XML_TAG_CONTENT) {
            final PsiBuilder.Marker mTextElement = builder.mark();
            builder.advanceLexer();
            mTextElement.done(JSElementTypes.XML_TEXT);
          }
          else {
            // Seeing '>' ends the start tag, after which closing tags and non-XML tokens are
            // accepted.
            if (currentTokenType == JSTokenTypes.XML_TAG_END) {
              seenEnd = true;
            }

            if(currentTokenType == JSTokenTypes.XML_LBRACE) {
              parseXmlJsScript(null);
            } else {
              if (currentTokenType == JSTokenTypes.XML_RBRACE) {
                builder.error(JavaScriptBundle.message("javascript.parser.message.unexpected.token", builder.getTokenText()));
              }

              builder.advanceLexer();
            }

            // An '=' right after a token that is not an attribute name means the name is missing;
            // a braced script is excluded because it can legitimately precede '='.
            if (currentTokenType != JSTokenTypes.XML_LBRACE &&  builder.getTokenType() == JSTokenTypes.XML_ATTR_EQUAL) {
              builder.error(JavaScriptBundle.message("javascript.parser.message.missing.attribute.name"));
              hasErrors = true;
            }
          }
        }
        else if (!parseSpecialTagEntity(currentTokenType)) {
          if(!seenEnd) {
            builder.error(XmlPsiBundle.message("xml.parsing.tag.start.is.not.closed"));
            return false;
          }

          final PsiBuilder.Marker errorMarker = builder.mark();
          builder.advanceLexer();
          errorMarker.error(JavaScriptBundle.message("javascript.parser.message.expected.xml.element"));
        }
      }

      return !hasErrors;
    } finally {
      tagNames.pop();
      // Running in finally means the element is completed even on early returns, and the binder
      // keeps trailing whitespace out of an unfinished tag.
      m.done(getXmlLiteralExpression());
      m.setCustomEdgeTokenBinders(null, INCOMPLETE_TAG_WHITESPACE_BINDER);
    }
  }

  /**
   * When myParser is set, the expression parser consumes the script and text receives the trimmed
   * original source between the two offsets. Otherwise braces are counted: for the tokens { { x }
   * } the balance goes 1, 2, 2, 1, 0, every token including the last brace is appended, and the
   * run collapses into one XML_JS_SCRIPT leaf; at end of input it stops unbalanced.
   */
  private void parseXmlJsScript(@Nullable StringBuilder text) {
    final int textStart = builder.getCurrentOffset();
    if (myParser != null) {
      myParser.getExpressionParser().parseScriptExpression(false);
    }
    else {
      assert this.builder.getTokenType() == JSTokenTypes.XML_LBRACE;
      if (text != null) {
        text.append(builder.getTokenText());
      }
      PsiBuilder.Marker xmlJsScript = this.builder.mark();
      builder.advanceLexer();
      int braceBalance = 1;
      while (braceBalance > 0 && !builder.eof()) {
        IElementType tokenType = builder.getTokenType();
        if (tokenType == JSTokenTypes.XML_LBRACE) {
          braceBalance++;
        }
        else if (tokenType == JSTokenTypes.XML_RBRACE) {
          braceBalance--;
        }
        if (text != null) {
          text.append(builder.getTokenText());
        }
        builder.advanceLexer();
      }
      xmlJsScript.collapse(JSStubElementTypes.XML_JS_SCRIPT);
    }

    if (text != null && myParser != null) {
      text.append(StringUtil.trim(new CharSequenceSubSequence(builder.getOriginalText(), textStart, builder.getCurrentOffset())));
    }
  }

  @NotNull
  protected IElementType getXmlLiteralExpression() {
    return JSElementTypes.XML_LITERAL_EXPRESSION;
  }

  /**
   * Subclass hook: return true after consuming a non-XML token that is valid inside a tag.
   */
  protected boolean parseSpecialTagEntity(final IElementType currentTokenType) {
    return false;
  }

  /**
   * Produces an attribute element even when no '=' or value follows the name.
   */
  private void parseAttribute() {
    assert builder.getTokenType() == XmlTokenType.XML_NAME;
    final PsiBuilder.Marker att = builder.mark();
    builder.advanceLexer();

    if (builder.getTokenType() == XmlTokenType.XML_EQ) {
      builder.advanceLexer();
      parseAttributeValue();
    }

    att.done(JSStubElementTypes.XML_ATTRIBUTE);
  }

  private void parseAttributeValue() {
    final PsiBuilder.Marker attValue = builder.mark();
    // The loop also consumes the start delimiter, then stops at the end delimiter or at a tag
    // boundary, so an unclosed value never swallows the next tag.
    if (builder.getTokenType() == XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER) {
      IElementType tt;
      while ((tt = builder.getTokenType()) != null &&
             tt != XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER &&
             tt != XmlTokenType.XML_END_TAG_START && tt != XmlTokenType.XML_EMPTY_ELEMENT_END &&
             tt != XmlTokenType.XML_START_TAG_START) {
        builder.advanceLexer();
      }

      if (builder.getTokenType() == XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER) {
        builder.advanceLexer();
      }
      else {
        builder.error(XmlPsiBundle.message("xml.parsing.unclosed.attribute.value"));
      }
    }
    else if (builder.getTokenType() != XmlTokenType.XML_TAG_END && builder.getTokenType() != XmlTokenType.XML_EMPTY_ELEMENT_END) {
      if(builder.getTokenType() == JSTokenTypes.XML_LBRACE) {
        parseXmlJsScript(null);
      } else {
        builder.advanceLexer();
      }
    }
    attValue.done(JSElementTypes.XML_ATTRIBUTE_VALUE);
  }
}
