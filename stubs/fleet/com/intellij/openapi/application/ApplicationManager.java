// Stand-in for the host platform's ApplicationManager: gives the one Application.
package fleet.com.intellij.openapi.application;

public final class ApplicationManager {
  private static final Application ourApplication = new Application();

  private ApplicationManager() {
  }

  public static Application getApplication() {
    return ourApplication;
  }
}
