/*
 * Keeps what's-new releases in priority order and returns the first one that has pages; releaseFor
 * also requires that release's version to pass isEligibleAppVersion against the running version.
 */
package com.zoho.dashboards.zdapp.whatsnew

import androidx.compose.ui.graphics.Color
import com.zoho.dashboards.zdapp.R

class ZDWhatsNewCatalog(
    private val releases: List<ZDWhatsNewRelease>
) {
    fun configuredRelease(): ZDWhatsNewRelease? {
        // Skips the version check, so this can return a release that releaseFor rejects.
        return releases.firstOrNull { it.pages.isNotEmpty() }
    }

    /**
     * Returns null when the list is empty or when no release with pages is eligible.
     */
    fun releaseFor(currentAppVersion: String): ZDWhatsNewRelease? {
        return releases
            .firstOrNull { release ->
                release.pages.isNotEmpty() &&
                    isEligibleAppVersion(release.version, currentAppVersion)
            }
    }

    companion object {
        /**
         * Stamps the single release with the given version, so the version passed here is the one
         * that releaseFor checks.
         */
        fun current(appVersion: String): ZDWhatsNewCatalog {
            return ZDWhatsNewCatalog(
                releases = listOf(
                    ZDWhatsNewRelease(
                        version = appVersion,
                        pages = listOf(
                            ZDWhatsNewPage(
                                titleRes = R.string.zd_whats_new_page_1_title,
                                descriptionRes = R.string.zd_whats_new_page_1_description,
                                phoneImageRes = R.drawable.zd_whats_new_img_1,
                                tabletImageRes = R.drawable.zd_whats_new_img_1_tab
                            )
                        )
                    )
                )
            )
        }
        val whats_new_title_color: Color = Color(4282006076)
    }
}
