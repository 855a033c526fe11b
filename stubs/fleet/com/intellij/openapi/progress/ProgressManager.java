// Stand-in for the host platform's ProgressManager: lets long loops notice cancellation (thread interruption here).
package fleet.com.intellij.openapi.progress;

import java.util.concurrent.CancellationException;

public final class ProgressManager {
  private ProgressManager() {
  }

  public static void checkCanceled() {
    if (Thread.currentThread().isInterrupted()) throw new CancellationException();
  }
}
