package com.zoho.dashboards.zdapp.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zoho.dashboards.zdapp.launcher.ZDLauncherActivity
import com.zoho.reports.phone.reportsMainLanding.ReportsLandingActivity

/**
 * Starts the app's screens by explicit intent. Home is the reports landing screen; a workspace,
 * dashboard, report or the sample gallery open in it, named by the extras.
 */
object ZDAppNavigator {
    const val EXTRA_FROM_NOTIFICATION = "isFromNotification"
    const val EXTRA_WORKSPACE_ID = "workspaceId"
    const val EXTRA_ORG_ID = "orgId"
    const val EXTRA_DASHBOARD_ID = "dashboardId"
    const val EXTRA_REPORT_ID = "reportId"
    const val EXTRA_SAMPLE_GALLERY = "openSampleGallery"
    const val EXTRA_FROM_SETTINGS = "fromSettings"
    const val TIPS_URL = "https://www.vendor.example/analytics/help/mobile/tips.html"
    const val PLAN_LICENSE_URL = "https://analytics.vendor.example/subscription"

    private fun landing(context: Context): Intent = Intent(context, ReportsLandingActivity::class.java)

    fun navigateToHome(context: Context, openNotifications: Boolean = false) {
        context.startActivity(landing(context).putExtra(EXTRA_FROM_NOTIFICATION, openNotifications))
    }

    fun navigateToWorkspace(context: Context, workspaceId: Long, orgId: Long) {
        context.startActivity(landing(context).putExtra(EXTRA_WORKSPACE_ID, workspaceId).putExtra(EXTRA_ORG_ID, orgId))
    }

    /** [fromSettings]: opened from the settings screen's sample gallery, so back returns there. */
    fun navigateToDashboard(context: Context, workspaceId: Long, orgId: Long, dashboardId: Long, fromSettings: Boolean = false) {
        context.startActivity(
            landing(context).putExtra(EXTRA_WORKSPACE_ID, workspaceId).putExtra(EXTRA_ORG_ID, orgId)
                .putExtra(EXTRA_DASHBOARD_ID, dashboardId).putExtra(EXTRA_FROM_SETTINGS, fromSettings)
        )
    }

    /** The tips for using the app, on the web. */
    fun navigateToTips(context: Context) = openWebPage(context, TIPS_URL)

    /** The user's plan and licence, on the web. */
    fun navigateToPlanLicense(context: Context) = openWebPage(context, PLAN_LICENSE_URL)

    private fun openWebPage(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun navigateToReport(context: Context, workspaceId: Long, orgId: Long, reportId: Long) {
        context.startActivity(
            landing(context).putExtra(EXTRA_WORKSPACE_ID, workspaceId).putExtra(EXTRA_ORG_ID, orgId)
                .putExtra(EXTRA_REPORT_ID, reportId)
        )
    }

    fun navigateToSampleGallery(context: Context) {
        context.startActivity(landing(context).putExtra(EXTRA_SAMPLE_GALLERY, true))
    }

    /** Starts the app again from the launcher, on a fresh task. */
    fun navigateToLauncher(context: Context) {
        context.startActivity(
            Intent(context, ZDLauncherActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
