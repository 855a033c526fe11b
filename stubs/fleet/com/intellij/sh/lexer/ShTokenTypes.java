// Stand-in for the host platform's Shell token and element types, with the sets the parser definition inherits.
package fleet.com.intellij.sh.lexer;

import fleet.com.intellij.psi.TokenType;
import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.psi.tree.TokenSet;
import fleet.com.intellij.sh.ShLanguage;

public interface ShTokenTypes {
  IElementType WHITESPACE = TokenType.WHITE_SPACE;
  IElementType LINE_CONTINUATION = type("LINE_CONTINUATION");
  IElementType LINEFEED = type("LINEFEED");
  IElementType COMMENT = type("COMMENT");
  IElementType SHEBANG = type("SHEBANG");

  IElementType WORD = type("WORD");
  IElementType RAW_STRING = type("RAW_STRING");
  IElementType STRING = type("STRING");
  IElementType HEREDOC_CONTENT = type("HEREDOC_CONTENT");
  IElementType VARIABLE = type("VARIABLE");
  IElementType COMMAND_SUBSTITUTION = type("COMMAND_SUBSTITUTION");
  IElementType ARITH_EXPANSION = type("ARITH_EXPANSION");

  IElementType PIPE = type("|");
  IElementType PIPE_AMP = type("|&");
  IElementType AND_AND = type("&&");
  IElementType OR_OR = type("||");
  IElementType AMP = type("&");
  IElementType SEMI = type(";");
  IElementType CASE_END = type(";;");
  IElementType LEFT_PAREN = type("(");
  IElementType RIGHT_PAREN = type(")");
  IElementType REDIRECT = type("REDIRECT");
  IElementType HEREDOC_MARKER = type("<<");

  // Keywords: the lexer gives these only to a word in command position.
  IElementType IF = type("if");
  IElementType THEN = type("then");
  IElementType ELIF = type("elif");
  IElementType ELSE = type("else");
  IElementType FI = type("fi");
  IElementType FOR = type("for");
  IElementType SELECT = type("select");
  IElementType WHILE = type("while");
  IElementType UNTIL = type("until");
  IElementType DO = type("do");
  IElementType DONE = type("done");
  IElementType CASE = type("case");
  IElementType ESAC = type("esac");
  IElementType FUNCTION = type("function");
  IElementType LEFT_CURLY = type("{");
  IElementType RIGHT_CURLY = type("}");
  IElementType BANG = type("!");

  IElementType SIMPLE_COMMAND = type("SIMPLE_COMMAND");
  IElementType PIPELINE = type("PIPELINE");
  IElementType LOGICAL_COMMAND = type("LOGICAL_COMMAND");
  IElementType REDIRECTION = type("REDIRECTION");
  IElementType BLOCK = type("BLOCK");
  IElementType SUBSHELL_COMMAND = type("SUBSHELL_COMMAND");
  IElementType IF_COMMAND = type("IF_COMMAND");
  IElementType FOR_COMMAND = type("FOR_COMMAND");
  IElementType WHILE_COMMAND = type("WHILE_COMMAND");
  IElementType CASE_COMMAND = type("CASE_COMMAND");
  IElementType CASE_CLAUSE = type("CASE_CLAUSE");
  IElementType FUNCTION_DEFINITION = type("FUNCTION_DEFINITION");

  TokenSet whitespaceTokens = TokenSet.create(WHITESPACE, LINE_CONTINUATION);
  TokenSet commentTokens = TokenSet.create(COMMENT, SHEBANG);
  TokenSet stringLiterals = TokenSet.create(RAW_STRING, STRING, HEREDOC_CONTENT);

  /** Tokens that make up the words of a command. */
  TokenSet wordTokens = TokenSet.create(WORD, RAW_STRING, STRING, VARIABLE, COMMAND_SUBSTITUTION, ARITH_EXPANSION);

  /**
   * Every type here is a plain IElementType of the Shell language, whereas the Shell plugin uses
   * its own token and composite element type classes.
   */
  static IElementType type(String debugName) {
    return new IElementType(debugName, ShLanguage.INSTANCE);
  }
}
