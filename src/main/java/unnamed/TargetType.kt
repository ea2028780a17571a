package unnamed

/** Where the signed-in user's data lives: the cloud data centre (IDC), a local test domain or an on-premise server. */
enum class TargetType {
    OnPremise,
    Local,
    IDC;

    fun isOnPremise(): Boolean = this == OnPremise
}

/** What the app knows about the environment it talks to. */
interface EnvironmentContract {
    val targetType: TargetType
}
