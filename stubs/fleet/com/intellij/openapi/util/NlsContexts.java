// Stand-in for the host platform's NlsContexts: marker annotations for user-visible texts.
package fleet.com.intellij.openapi.util;

public final class NlsContexts {
  private NlsContexts() {
  }

  public @interface ParsingError {
  }
}
