package unnamed

/**
 * A signed-in account as the sign-in kits hand it to the app: the launcher's account switcher,
 * the settings screen and the push registrar read it.
 */
data class SSOUser(
    val zuid: String,
    val email: String?,
    val displayName: String?,
    /** The account's data centre; "cn" marks the users whose push goes through the CN provider. */
    val location: String?,
    /** The accounts server the user signed in at. */
    val serviceUrl: String?,
) {
    /** The id the push backend registers the device under; for the accounts server that is the zuid. */
    val userId: String
        get() = zuid

    /**
     * The name the app labels the account with (analytics user, account switcher). An account
     * without a display name is labelled with its email.
     */
    val profileName: String?
        get() = displayName ?: email
}
