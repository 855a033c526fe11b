// Stand-in for the client library's HTTP client interface (no request is made here).
package ai.grazie.client.common

public interface SuspendableHTTPClient
