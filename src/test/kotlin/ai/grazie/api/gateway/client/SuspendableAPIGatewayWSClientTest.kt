/*
 * Checks that the gateway client's user sub-client is wired from the constructor arguments. It
 * must keep both server URLs and share the very same HTTP client. It must wrap the socket client
 * in a WithV5 whose delegate is the given one. It must share the parent's annotation logger, whose
 * output reaches the caller's MPPLogger with a "[gateway] " prefix.
 */
package ai.grazie.api.gateway.client

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.websocket.SuspendableWebSocketClient
import ai.grazie.utils.mpp.MPPLogger
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SuspendableAPIGatewayWSClientTest {
    @Test
    fun `user client gets the web-socket url, the wrapped socket client and the gateway logger`() {
        // Bare anonymous objects are enough because the test only compares them by identity.
        val http = object : SuspendableHTTPClient {}
        val ws = object : SuspendableWebSocketClient {}
        val logged = mutableListOf<String>()
        val client = SuspendableAPIGatewayWSClient(
            serverUrl = "https://api.example",
            wsServerUrl = "wss://ws.example",
            httpClient = http,
            wsClient = ws,
            annotationsLogger = MPPLogger { logged += it },
        )
        val user = client.user
        assertEquals("wss://ws.example", user.wsServerUrl)
        assertEquals("https://api.example", user.serverUrl)
        assertSame(http, user.client)
        assertSame(ws, (user.wsClient as SuspendableWebSocketClient.WithV5).delegate)
        assertSame(client.annotationLogger, user.annotationLogger)
        user.annotationLogger.log("hi")
        assertEquals(listOf("[gateway] hi"), logged)
    }
}
