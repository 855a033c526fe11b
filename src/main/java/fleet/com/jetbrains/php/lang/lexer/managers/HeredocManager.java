/*
 * Lexes PHP heredoc text for the generated lexer. start records the closing label from the opening
 * token on a stack and enters the heredoc-start state. tryHeredocStart decides whether a line
 * begins with that label, and tryHeredocBody uses eat to split the body into content, escape and
 * end tokens. The stack lets nested heredocs each end on their own label, and each HEREDOC_END
 * pops the label together with the lexer state. The static methods read and move the lexer's
 * marked position directly, so they only make sense while the lexer is matching a heredoc rule.
 */
package fleet.com.jetbrains.php.lang.lexer.managers;

import fleet.com.intellij.psi.tree.IElementType;
import fleet.com.intellij.util.containers.Stack;
import fleet.com.jetbrains.php.lang.lexer.PhpTokenTypes;
import fleet.com.jetbrains.php.lang.lexer._PhpLexer;

import java.io.IOException;

public class HeredocManager extends ReadingManager {
    /**
     * Closing labels of the open heredocs, innermost on top; pushed by start or setCurrentTagName
     * and popped with every HEREDOC_END.
     */
    private final Stack<String> heredocIDs = new Stack<>();

    public static IElementType tryHeredocStart(_PhpLexer lexer) throws IOException {
        String text = lexer.yytext().toString();
        int labelEnd = text.length() - 1;
        // The match ends in one extra character that is pushed back, and a semicolon before it is
        // also kept out of the label: "EOT;\n" has length 5, so labelEnd goes from 4 to 3, two
        // characters are pushed back and the label is "EOT".
        char semicolon = text.charAt(text.length() - 2);
        if (semicolon == ';') {
            labelEnd--;
            lexer.yypushback(2);
        } else {
            lexer.yypushback(1);
        }
        String label = text.substring(0, labelEnd);

        if (label.equals(lexer.getHdManager().getHeredocID())) {
            lexer.sManager.toPreviousState();
            lexer.getHdManager().heredocIDs.pop();
            return PhpTokenTypes.HEREDOC_END;
        } else {
            // Not the closing label, so the whole match is given back and the body state re-lexes
            // it from its first character.
            lexer.yypushback(lexer.yylength());
            // lexer state for the heredoc body
            lexer.yybegin(_PhpLexer.ST_HEREDOC);
            return lexer.advance();
        }
    }

    public static IElementType tryHeredocBody(_PhpLexer lexer) {
        int eatResult = lexer.getHdManager().eat();


        if (eatResult == 0) {
            lexer.sManager.toPreviousState();
            // Moves past the indentation and the closing label so that both belong to the
            // HEREDOC_END token.
            lexer.zzMarkedPos += lexer.getHdManager().heredocIndentLength + lexer.getHdManager().getHeredocID().length();
            lexer.getHdManager().heredocIDs.pop();
            return PhpTokenTypes.HEREDOC_END;
        } else if (eatResult == -1) {
            // handle escape sequence here
            char point = lexer.zzBuffer.charAt(lexer.zzMarkedPos);
            // The character at the marked position chooses the escape's length: 'x' goes on over
            // digits up to '9', an octal digit goes on over digits up to '7', and anything else
            // consumes just that character.
            char end = point == 'x' ? '9' : point >= '0' && point <= '7' ? '7' : 0; // 0 - for next if to understand that we must't read a number
            lexer.zzMarkedPos++;
            if (end > 0) {
                do {
                    lexer.zzMarkedPos++;
                    point = lexer.zzBuffer.charAt(lexer.zzMarkedPos);
                }
                while (point <= end && point >= '0');
            }
            return PhpTokenTypes.ESCAPE_SEQUENCE;
        } else if (eatResult >= 0) {
            // A positive count ends the content token where eat stopped, before a variable, a
            // substitution or the end delimiter.
            lexer.zzMarkedPos += eatResult - 1;
            return PhpTokenTypes.HEREDOC_CONTENTS;
        } else {
            // Negative results other than -1, including eat's -3 and -4, come here and raise an
            // exception that carries the buffer and position.
            throw new RuntimeException(lexer.zzBuffer + "@@@" + lexer.zzCurrentPos);
        }
    }

    public HeredocManager(_PhpLexer lexer) {
        super(lexer);
    }

    public void start() {
        String heredocID = lexer.yytext().toString();
        // Drops the three-character "<<<" or a four-character prefix that starts with another
        // character, then trims, so "<<< "EOT"" becomes "EOT" once the quotes are stripped below.
        heredocID = heredocID.substring(heredocID.charAt(0) == '<' ? 3 : 4).trim();

        if (heredocID.charAt(0) == '"') {
            heredocID = heredocID.substring(1, heredocID.length() - 1);
        }

        heredocIDs.push(heredocID);
        // lexer state for the heredoc
        lexer.sManager.toState(_PhpLexer.ST_HEREDOC_START);
    }


    public void setCurrentTagName(String heredocID) {
        heredocIDs.push(heredocID);
    }

    /**
     * Returns the ID of heredoc's tag name
     *
     * @return Tag name
     */
    @Override
    public String getHeredocID() {
        return heredocIDs.peek();
    }

    /**
     * Scans forward and returns how many plain characters come before the next stop; "ab$x"
     * returns 2 at the variable. If the stop is at offset 0, it returns -3 for a substitution and
     * -4 for a variable. Reaching the end delimiter or running out of text returns the offset
     * reached, or 0 if nothing was read.
     */
    public int eat() {
        int pos;
        for (pos = 0; canReadAt(pos); pos++) {
            if (checkForEndDelimiter(pos)) {
                break;
            }

            if (checkForExprSubstitution(pos)) {
                return pos > 0 ? pos : -3;
            }

            if (checkForVariable(pos)) {
                return pos > 0 ? pos : -4;
            }
            if (checkForNewLine(pos)) {
                // always when strlen > X we will return in order to send token HEREDOC_CONTENTS
                // it will make this save and not awful like jflex version create one token with content of all heredoc
                if (pos > 2000) {
                    return pos;
                }
            }
        }

        return pos > 0 ? pos : 0;
    }

    @Override
    public void reset() {
        super.reset();
    }
}
