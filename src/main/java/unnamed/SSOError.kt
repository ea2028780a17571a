package unnamed

/**
 * Why a sign-in ended without a user. The launcher picks the message it shows from [code];
 * [message] is the sign-in SDK's own text, for logs.
 */
data class SSOError(val code: Code, val message: String?) {
    enum class Code {
        /** The accounts server refused or failed the sign-in. */
        SignInFailed,

        /** The kit has no accounts server to sign in at: initializeSSO was not given one. */
        NotConfigured,
    }
}

/** The settings screen's name for [SSOError]. */
typealias SsoError = SSOError
