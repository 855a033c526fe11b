// Stand-in for the host platform's Application: holds one lazily made instance of each service class.
package fleet.com.intellij.openapi.application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Application {
  private final Map<Class<?>, Object> myServices = new ConcurrentHashMap<>();

  /** The service of the class, made with its no-argument constructor on first use. */
  public <T> T getService(Class<T> serviceClass) {
    return serviceClass.cast(myServices.computeIfAbsent(serviceClass, cl -> {
      try {
        var constructor = cl.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create service " + cl.getName(), e);
      }
    }));
  }
}
