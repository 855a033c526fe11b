// Stand-in for the host platform's Project: only a parameter type here, always passed null.
package fleet.com.intellij.openapi.project;

public interface Project {
}
