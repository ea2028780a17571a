package com.zoho.dashboards.zdapp.whatsnew

import android.content.Context

/** The What's New pages of one release. */
data class ZDWhatsNewRelease(
    val version: String,
    val pages: List<ZDWhatsNewPage>
)

/**
 * A release's notes are shown to the app versions of the same major.minor line that are not
 * older than the release ("6.1.0" is shown to 6.1.0 and 6.1.3, not to 6.0.9 or 6.2.0).
 */
fun isEligibleAppVersion(releaseVersion: String, currentAppVersion: String): Boolean {
    val release = versionParts(releaseVersion) ?: return false
    val current = versionParts(currentAppVersion) ?: return false
    if (release.take(2) != current.take(2)) return false
    return compareValues(current.getOrElse(2) { 0 }, release.getOrElse(2) { 0 }) >= 0
}

private fun versionParts(version: String): List<Int>? =
    version.trim().split('.').map { it.toIntOrNull() ?: return null }.takeIf { it.size >= 2 }

/** Remembers which releases' notes the user has seen. */
class ZDWhatsNewSeenStore(context: Context) {
    private val preferences = context.getSharedPreferences("zd_whats_new", Context.MODE_PRIVATE)

    fun markSeen(version: String) {
        preferences.edit().putBoolean(version, true).apply()
    }

    fun isUnseen(version: String): Boolean = !preferences.getBoolean(version, false)
}
