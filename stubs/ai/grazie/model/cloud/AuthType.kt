// Stand-in for the model library's authentication kind of a cloud request.
package ai.grazie.model.cloud

public enum class AuthType { User }
