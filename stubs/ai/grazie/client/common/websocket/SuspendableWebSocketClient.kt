// Stand-in for the client library's web-socket client interface and its protocol-v5 wrapper.
package ai.grazie.client.common.websocket

public interface SuspendableWebSocketClient {
    /** Wraps [delegate] for protocol v5. */
    public class WithV5(public val delegate: SuspendableWebSocketClient) : SuspendableWebSocketClient
}
