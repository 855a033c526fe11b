// Stand-in for the host platform's Logger: a front for java.util.logging; errors are logged, never thrown.
package fleet.com.intellij.openapi.diagnostic;

import java.util.logging.Level;

public final class Logger {
  private final java.util.logging.Logger myLogger;

  private Logger(String name) {
    myLogger = java.util.logging.Logger.getLogger(name);
  }

  public static Logger getInstance(Class<?> cl) {
    return new Logger(cl.getName());
  }

  public void warn(String message) {
    myLogger.warning(message);
  }

  public void error(String message, Throwable t) {
    myLogger.log(Level.SEVERE, message, t);
  }

  /** Logs an error when the value is false; returns the value. */
  public boolean assertTrue(boolean value) {
    if (!value) myLogger.log(Level.SEVERE, "Assertion failed", new AssertionError("Assertion failed"));
    return value;
  }
}
