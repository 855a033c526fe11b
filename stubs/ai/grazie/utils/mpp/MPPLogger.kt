// Stand-in for the utils library's multiplatform logger interface.
package ai.grazie.utils.mpp

public fun interface MPPLogger {
    public fun info(message: String)
}
