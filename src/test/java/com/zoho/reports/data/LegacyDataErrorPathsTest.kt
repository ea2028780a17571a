/*
 * Exercises the older data layer when a request errors, when the auth key is rejected, when the
 * user is signed out, and when the server returns empty lists. Each test starts signed in against
 * a fresh server, with one cached workspace named Cached (id 5). Each test can then tell whether a
 * fetch kept or replaced the cache. cachedWorkspaces reads that list back by name.
 */
package com.zoho.reports.data

import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.reports.data.LegacyDataTestSupport.rows
import com.zoho.reports.persistence.ZReportsContentProvider
import com.zoho.reports.phone.util.APIUtil
import com.zoho.reports.phone.util.AppUtil
import com.zoho.reports.phone.util.CursorUtil
import com.zoho.reports.phone.util.Database
import com.zoho.reports.phone.util.Folder
import com.zoho.reports.reportsWebView.domain.interactors.CallExport
import com.zoho.reports.reportsWebView.domain.interactors.onExportfinishCallBack
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReportsServiceStub

/** The error paths the data layer handles: a server error, an invalid token or key, an empty list. */
@RunWith(RobolectricTestRunner::class)
class LegacyDataErrorPathsTest {
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        LegacyDataTestSupport.signedInAgainst(server)
        // The true flag writes to the same list that getDatabaseList(true) reads in
        // cachedWorkspaces.
        CursorUtil.instance.insertDatabaseList(arrayListOf(Database().apply { dbId = "5"; dbName = "Cached" }), true)
    }

    @After
    fun tearDown() = server.close()

    private fun cachedWorkspaces() = CursorUtil.instance.getDatabaseList(true).map { it.name }

    @Test
    fun serverErrorKeepsTheCacheAndReachesTheExportCallback() {
        // No workspace 9 is added to the server, and the test treats its views fetch as the server
        // error. The folder inserted here must still be in the provider afterwards.
        CursorUtil.instance.insertFolders(listOf(Folder().apply { folderId = "91"; folderName = "Kept" }), "9")
        APIUtil.instance.fetchDatabaseViews("9", emptyList())
        assertEquals(listOf("Kept"), rows(ZReportsContentProvider.FOLDERS_URI).map { it.getAsString("folderName") })

        val errors = mutableListOf<String>()
        // Both executor lambdas run their task at once on the calling thread, so the callback has
        // fired before execute() returns. View 999 is not on the server, and the expected error
        // text names it.
        CallExport({ it.run() }, { it.run() }, "pdf", null, "999", 2, object : onExportfinishCallBack {
            override fun onSuccessfullexport(file: File, format: String) = Unit

            override fun onErrorExport(errorMsg: String) {
                errors += errorMsg
            }
        }).execute()
        assertEquals(listOf("No view 999"), errors)
    }

    @Test
    fun invalidKeyIsReportedAndASignedOutFetchKeepsTheCache() {
        // A key the server never issued reports INVALID_TICKET. A key from createZRAuthKey then
        // reports VALID.
        AppUtil.instance.zrAuthKey = "stale"
        assertEquals("INVALID_TICKET", APIUtil.instance.zrAuthKeyStatus)
        AppUtil.instance.zrAuthKey = APIUtil.instance.createZRAuthKey()
        assertEquals("VALID", APIUtil.instance.zrAuthKeyStatus)

        server.legacy.addWorkspace(7, 70, "Sales", false)
        // After logout, the fetch must leave the cache as it was, even though the server now lists
        // Sales.
        LauncherTestSupport.host.ssoKitProvider.getSSOKit(false).logoutUser {}
        APIUtil.instance.fetchDBsList(true)
        assertEquals(listOf("Cached"), cachedWorkspaces())
    }

    @Test
    fun emptyListsEmptyTheCacheAndComeBackEmpty() {
        // With nothing added to the server, the fetch empties the cache instead of keeping Cached.
        // Recent views and contacts also come back with zero entries.
        APIUtil.instance.fetchDBsList(true)
        assertEquals(emptyList<String>(), cachedWorkspaces())
        assertEquals(0, APIUtil.instance.fetchRecentViews().size)
        assertEquals(0, APIUtil.instance.fetchContacts(0, 50, false).length())
    }
}
