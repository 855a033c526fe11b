// Stand-in for the API gateway library's base client: takes the server URL, HTTP client and auth type, and holds the annotation logger.
package ai.grazie.api.gateway.client

import ai.grazie.client.common.SuspendableHTTPClient
import ai.grazie.client.common.logging.AnnotationLogger
import ai.grazie.model.cloud.AuthType
import ai.grazie.utils.mpp.MPPLogger

/**
 * Base gateway client. It builds no sub-clients and never reads [annotationLogger] while constructing,
 * so a subclass may override it.
 */
public open class SuspendableAPIGatewayClient(
    serverUrl: String,
    httpClient: SuspendableHTTPClient,
    authType: AuthType,
    annotationsLogger: MPPLogger,
) {
    public open var annotationLogger: AnnotationLogger = AnnotationLogger.gatewayLogger(annotationsLogger)
}
