// Stand-in for the client library's HTTP client interface: a POST of a body to a URL.
package ai.grazie.client.common

public interface SuspendableHTTPClient {
    public suspend fun post(url: String, body: String): String
}
