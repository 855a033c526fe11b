// Stand-in for the host platform's Shell parser: a fail-safe parser of command lists, pipelines and compound commands.
package fleet.com.intellij.sh.parser;

import fleet.com.intellij.lang.ASTNode;
import fleet.com.intellij.lang.LightPsiParser;
import fleet.com.intellij.lang.PsiBuilder;
import fleet.com.intellij.lang.PsiParser;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;

import static fleet.com.intellij.sh.lexer.ShTokenTypes.*;

/**
 * Builds the root over command lists separated by newlines, `;` and `&`. Every loop consumes a token or stops, and a
 * token no rule takes becomes an error node at the top level, so any input parses.
 */
public class ShParser implements PsiParser, LightPsiParser {
  private static final TokenSet SEPARATORS = TokenSet.create(LINEFEED, SEMI, AMP, HEREDOC_CONTENT);
  private static final TokenSet NEWLINES = TokenSet.create(LINEFEED, HEREDOC_CONTENT);
  private static final TokenSet CLOSERS =
    TokenSet.create(THEN, ELIF, ELSE, FI, DO, DONE, ESAC, RIGHT_CURLY, RIGHT_PAREN, CASE_END);
  private static final TokenSet REDIRECTS = TokenSet.create(REDIRECT, HEREDOC_MARKER);

  private PsiBuilder b;

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    parseLight(root, builder);
    return builder.getTreeBuilt();
  }

  /**
   * This hand-written parser covers only command lists, and-or lists, pipelines, redirections,
   * simple commands and the compound commands below, with its own error recovery; the Shell
   * plugin's generated parser also builds nodes for assignments, test and arithmetic commands and
   * the parts of words, which this stub never creates.
   */
  @Override
  public void parseLight(IElementType root, PsiBuilder builder) {
    b = builder;
    PsiBuilder.Marker file = b.mark();
    while (!b.eof()) {
      parseList();
      if (!b.eof()) {
        PsiBuilder.Marker error = b.mark();
        b.advanceLexer();
        error.error("Unexpected token");
      }
    }
    file.done(root);
  }

  /** Commands up to a closing keyword or the end. */
  private void parseList() {
    while (!b.eof()) {
      if (SEPARATORS.contains(b.getTokenType())) b.advanceLexer();
      else if (CLOSERS.contains(b.getTokenType()) || !parseAndOr()) return;
    }
  }

  private boolean parseAndOr() {
    PsiBuilder.Marker m = b.mark();
    if (!parsePipeline()) {
      m.drop();
      return false;
    }
    boolean logical = false;
    while (b.getTokenType() == AND_AND || b.getTokenType() == OR_OR) {
      b.advanceLexer();
      skip(NEWLINES);
      if (!parsePipeline()) b.error("Command expected");
      logical = true;
    }
    if (logical) m.done(LOGICAL_COMMAND);
    else m.drop();
    return true;
  }

  private boolean parsePipeline() {
    PsiBuilder.Marker m = b.mark();
    boolean bang = b.getTokenType() == BANG;
    if (bang) b.advanceLexer();
    if (!parseCommand()) {
      if (!bang) {
        m.drop();
        return false;
      }
      b.error("Command expected");
    }
    boolean piped = false;
    while (b.getTokenType() == PIPE || b.getTokenType() == PIPE_AMP) {
      b.advanceLexer();
      skip(NEWLINES);
      if (!parseCommand()) b.error("Command expected");
      piped = true;
    }
    if (piped || bang) m.done(PIPELINE);
    else m.drop();
    return true;
  }

  private boolean parseCommand() {
    IElementType type = b.getTokenType();
    PsiBuilder.Marker m = b.mark();
    IElementType done;
    if (type == IF) done = parseIf();
    else if (type == FOR || type == SELECT) done = parseFor();
    else if (type == WHILE || type == UNTIL) done = parseLoop(WHILE_COMMAND);
    else if (type == CASE) done = parseCase();
    else if (type == LEFT_CURLY) done = parseGroup(RIGHT_CURLY, BLOCK);
    else if (type == LEFT_PAREN) done = parseGroup(RIGHT_PAREN, SUBSHELL_COMMAND);
    else if (type == FUNCTION || type == WORD && b.lookAhead(1) == LEFT_PAREN && b.lookAhead(2) == RIGHT_PAREN) {
      done = parseFunction();
    }
    else if (wordTokens.contains(type) || REDIRECTS.contains(type)) {
      while (wordTokens.contains(b.getTokenType()) || REDIRECTS.contains(b.getTokenType())) {
        if (!parseRedirection()) b.advanceLexer();
      }
      m.done(SIMPLE_COMMAND);
      return true;
    }
    else {
      m.drop();
      return false;
    }
    while (parseRedirection()) ;
    m.done(done);
    return true;
  }

  private boolean parseRedirection() {
    if (!REDIRECTS.contains(b.getTokenType())) return false;
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    if (wordTokens.contains(b.getTokenType())) b.advanceLexer();
    else b.error("Redirection target expected");
    m.done(REDIRECTION);
    return true;
  }

  private IElementType parseIf() {
    b.advanceLexer();
    parseList();
    expect(THEN, "then");
    parseList();
    while (b.getTokenType() == ELIF) {
      b.advanceLexer();
      parseList();
      expect(THEN, "then");
      parseList();
    }
    if (b.getTokenType() == ELSE) {
      b.advanceLexer();
      parseList();
    }
    expect(FI, "fi");
    return IF_COMMAND;
  }

  private IElementType parseFor() {
    b.advanceLexer();
    if (b.getTokenType() == LEFT_PAREN) skipBalancedParens();
    else if (b.getTokenType() == WORD) b.advanceLexer();
    else b.error("Name expected");
    if (b.getTokenType() == WORD && "in".equals(b.getTokenText())) {
      b.advanceLexer();
      while (wordTokens.contains(b.getTokenType())) b.advanceLexer();
    }
    skip(SEPARATORS);
    return parseDoGroup(FOR_COMMAND);
  }

  private IElementType parseLoop(IElementType type) {
    b.advanceLexer();
    parseList();
    return parseDoGroup(type);
  }

  private IElementType parseDoGroup(IElementType type) {
    if (expect(DO, "do")) {
      parseList();
      expect(DONE, "done");
    }
    return type;
  }

  private IElementType parseCase() {
    b.advanceLexer();
    if (wordTokens.contains(b.getTokenType())) b.advanceLexer();
    if (b.getTokenType() == WORD && "in".equals(b.getTokenText())) b.advanceLexer();
    else b.error("in expected");
    skip(NEWLINES);
    while (!b.eof() && b.getTokenType() != ESAC) {
      PsiBuilder.Marker clause = b.mark();
      if (b.getTokenType() == LEFT_PAREN) b.advanceLexer();
      boolean pattern = false;
      while (!b.eof() && !CLOSERS.contains(b.getTokenType()) && !SEPARATORS.contains(b.getTokenType())) {
        b.advanceLexer();
        pattern = true;
      }
      if (!pattern || !expect(RIGHT_PAREN, ")")) {
        clause.drop();
        break;
      }
      parseList();
      if (b.getTokenType() == CASE_END) b.advanceLexer();
      clause.done(CASE_CLAUSE);
      skip(NEWLINES);
    }
    expect(ESAC, "esac");
    return CASE_COMMAND;
  }

  private IElementType parseGroup(IElementType close, IElementType type) {
    b.advanceLexer();
    parseList();
    expect(close, close.toString());
    return type;
  }

  private IElementType parseFunction() {
    if (b.getTokenType() == FUNCTION) b.advanceLexer();
    if (b.getTokenType() == WORD) b.advanceLexer();
    else b.error("Function name expected");
    if (b.getTokenType() == LEFT_PAREN && b.lookAhead(1) == RIGHT_PAREN) {
      b.advanceLexer();
      b.advanceLexer();
    }
    skip(NEWLINES);
    if (!parseCommand()) b.error("Function body expected");
    return FUNCTION_DEFINITION;
  }

  private void skipBalancedParens() {
    int depth = 0;
    do {
      if (b.getTokenType() == LEFT_PAREN) depth++;
      else if (b.getTokenType() == RIGHT_PAREN) depth--;
      b.advanceLexer();
    }
    while (depth > 0 && !b.eof());
  }

  private boolean expect(IElementType type, String text) {
    if (b.getTokenType() == type) {
      b.advanceLexer();
      return true;
    }
    b.error(text + " expected");
    return false;
  }

  private void skip(TokenSet types) {
    while (types.contains(b.getTokenType())) b.advanceLexer();
  }
}
