// Stand-in for the client library's annotation logger: prefixes messages and hands them to an MPPLogger.
package ai.grazie.client.common.logging

import ai.grazie.utils.mpp.MPPLogger

public class AnnotationLogger(private val logger: MPPLogger, private val prefix: String) {
    public fun log(message: String): Unit = logger.info(prefix + message)

    public companion object {
        public fun getDefaultLogger(): MPPLogger = MPPLogger { System.err.println(it) }

        public fun gatewayLogger(logger: MPPLogger): AnnotationLogger = AnnotationLogger(logger, "[gateway] ")
    }
}
