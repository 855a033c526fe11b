// Stand-in for the host platform's NlsSafe: marks a text that needs no translation.
package fleet.com.intellij.openapi.util;

public @interface NlsSafe {
}
