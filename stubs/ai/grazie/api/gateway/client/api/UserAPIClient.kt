// Stand-in for the API gateway library's user API client: holds the URLs, clients and logger it was built with (no network here).
package ai.grazie.api.gateway.client.api

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.logging.AnnotationLogger
import ai.grazie.client.common.websocket.SuspendableWebSocketClient
import ai.grazie.model.cloud.AuthType
import ai.grazie.utils.json.JSON

public class UserAPIClient(
    public val serverUrl: String,
    public val wsServerUrl: String,
    public val client: SuspendableHTTPClient,
    public val wsClient: SuspendableWebSocketClient,
    json: JSON,
    authType: AuthType,
    public val annotationLogger: AnnotationLogger,
)
