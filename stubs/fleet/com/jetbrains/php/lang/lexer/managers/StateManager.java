// Stand-in for the host platform's PHP lexer state stack.
package fleet.com.jetbrains.php.lang.lexer.managers;

import fleet.com.jetbrains.php.lang.lexer._PhpLexer;

import java.util.ArrayDeque;

public class StateManager {
  private final _PhpLexer lexer;
  private final ArrayDeque<Integer> states = new ArrayDeque<>();

  public StateManager(_PhpLexer lexer) {
    this.lexer = lexer;
  }

  /** Remembers the current state and enters the given one. */
  public void toState(int state) {
    states.push(lexer.yystate());
    lexer.yybegin(state);
  }

  /** Returns to the state remembered last; stays put when none is. */
  public void toPreviousState() {
    if (!states.isEmpty()) lexer.yybegin(states.pop());
  }

  public void reset() {
    states.clear();
  }
}
