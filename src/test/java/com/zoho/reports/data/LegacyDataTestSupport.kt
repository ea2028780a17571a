package com.zoho.reports.data

import android.content.ContentValues
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.ReportsServiceStub

/** The older data layer as the app runs it: online, the grid domain at the stand-in, a user signed in. */
internal object LegacyDataTestSupport {
    val app get() = RuntimeEnvironment.getApplication()

    fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    /** Points the grid domain at [server], signs [zuid] in and refreshes the data services, as the launcher does. */
    fun signedInAgainst(server: ReportsServiceStub, zuid: String = "70000007") {
        online()
        LauncherTestSupport.useLocalServiceDomain(server.url())
        LauncherTestSupport.configureSignIn(zuid = zuid)
        LauncherTestSupport.signIn(LauncherTestSupport.host.ssoKitProvider.getSSOKit(false))
        LauncherTestSupport.host.ssoKitProvider.refreshDataServices()
    }

    /** The rows of [uri] matching [selection], each as column -> value. */
    fun rows(uri: Uri, selection: String? = null, vararg args: String): List<ContentValues> =
        app.contentResolver.query(uri, null, selection, arrayOf(*args), null)!!.use { cursor ->
            generateSequence { if (cursor.moveToNext()) ContentValues().also { android.database.DatabaseUtils.cursorRowToContentValues(cursor, it) } else null }.toList()
        }
}
