// Stand-in for the host platform's BaseHtmlLexer: the HTML lexer embedded-content providers attach to (a type only here).
package fleet.com.intellij.lexer.html;

import fleet.com.intellij.lexer.Lexer;

public abstract class BaseHtmlLexer extends Lexer {
}
