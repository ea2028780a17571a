package com.zoho.dashboards.common

/** Process-wide state of the signed-in session. */
object SessionHelperFunctions {
    @Volatile
    private var trusted = false

    /** Whether the user trusted the on-premise server's certificate in this process. */
    fun isTrusted(): Boolean = trusted

    fun setTrusted(value: Boolean) {
        trusted = value
    }
}
