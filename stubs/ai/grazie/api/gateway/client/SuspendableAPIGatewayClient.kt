// Stand-in for the API gateway library's base client: takes the server URL, HTTP client, auth type and logger; a subclass holds the annotation logger.
package ai.grazie.api.gateway.client

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.logging.AnnotationLogger
import ai.grazie.model.cloud.AuthType
import ai.grazie.utils.mpp.MPPLogger

public abstract class SuspendableAPIGatewayClient(
    serverUrl: String,
    httpClient: SuspendableHTTPClient,
    authType: AuthType,
    annotationsLogger: MPPLogger,
) {
    public abstract var annotationLogger: AnnotationLogger
}
