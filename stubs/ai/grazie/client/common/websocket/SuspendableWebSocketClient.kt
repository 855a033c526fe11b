// Stand-in for the client library's web-socket client interface and its protocol-v5 wrapper.
package ai.grazie.client.common.websocket

public interface SuspendableWebSocketClient {
    public suspend fun send(url: String, message: String)

    /** Delegates to [delegate], marking the messages as protocol v5. */
    public class WithV5(public val delegate: SuspendableWebSocketClient) : SuspendableWebSocketClient {
        override suspend fun send(url: String, message: String): Unit = delegate.send(url, "v5:$message")
    }
}
