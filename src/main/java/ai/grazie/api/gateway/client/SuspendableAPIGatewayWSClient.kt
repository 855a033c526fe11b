/*
 * Adds to the suspendable gateway client a user API client that also reaches a websocket server
 * URL, sharing the HTTP client, auth type and gateway annotation logger.
 */
package ai.grazie.api.gateway.client

import ai.grazie.api.gateway.client.api.UserAPIClient
import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.logging.AnnotationLogger
import ai.grazie.client.common.websocket.SuspendableWebSocketClient
import ai.grazie.model.cloud.AuthType
import ai.grazie.utils.json.JSON
import ai.grazie.utils.mpp.MPPLogger

public class SuspendableAPIGatewayWSClient(
    serverUrl: String,
    wsServerUrl: String,
    authType: AuthType = AuthType.User,
    httpClient: SuspendableHTTPClient,
    wsClient: SuspendableWebSocketClient,
    annotationsLogger: MPPLogger = AnnotationLogger.getDefaultLogger(),
) : SuspendableAPIGatewayClient(serverUrl, httpClient, authType, annotationsLogger = annotationsLogger) {
    /**
     * Must stay above user: initializers run top to bottom, so moving it below would pass user an
     * uninitialized logger.
     */
    override var annotationLogger: AnnotationLogger = AnnotationLogger.gatewayLogger(annotationsLogger)

    /**
     * Gets the logger object current at construction; reassigning annotationLogger later leaves
     * user's copy unchanged.
     */
    public val user: UserAPIClient = UserAPIClient(
        serverUrl = serverUrl,
        wsServerUrl = wsServerUrl,
        client = httpClient,
        wsClient = SuspendableWebSocketClient.WithV5(wsClient),
        json = JSON.Default,
        authType = authType,
        annotationLogger = this.annotationLogger,
    )
}
