/*
 * Adds two workspaces for owner 70 to the server: 7 (Sales, flag false) and 8 (Partners, flag
 * true). Workspace 7 also gets folder 71 holding two views. The test then runs the fetches and
 * reads the stored rows back. fetchDBsList(true) and fetchDBsList(false) fill two separate lists,
 * which getDatabaseList reads with the same flag. fetchDatabaseViews stores workspace 7's folders
 * and views and marks as favourite the ids in the model list passed in.
 */
package com.zoho.reports.data

import com.zoho.reports.data.LegacyDataTestSupport.rows
import com.zoho.reports.persistence.ZReportsContentProvider
import com.zoho.reports.persistence.ZReportsContentProvider.Table
import com.zoho.reports.phone.domain.models.ReportViewModel
import com.zoho.reports.phone.util.APIUtil
import com.zoho.reports.phone.util.CursorUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ReportsServiceStub

/** Job 1: workspaces, folders and views fetched, parsed, stored through the provider and read back. */
@RunWith(RobolectricTestRunner::class)
class LegacyWorkspaceSyncTest {
    private lateinit var server: ReportsServiceStub

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        server.legacy.addWorkspace(7, 70, "Sales", false)
        // The last argument decides which list the workspace lands in, so Partners is expected
        // only from getDatabaseList(false).
        server.legacy.addWorkspace(8, 70, "Partners", true)
        server.legacy.addFolder(7, 71, "Quarterly")
        server.legacy.addView(7, 701, "Report", "Revenue", 71)
        server.legacy.addView(7, 702, "Pivot", "Regions", 71)
        LegacyDataTestSupport.signedInAgainst(server)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun workspacesFoldersAndViewsAreStoredAndReadBack() {
        APIUtil.instance.fetchDBsList(true)
        APIUtil.instance.fetchDBsList(false)
        // Only the id is set. Because it matches view 702 (Regions), that view is stored with
        // VIEW_ISFAVORITE 1, and 701 with 0.
        val favourite = ReportViewModel().apply { id = "702" }
        APIUtil.instance.fetchDatabaseViews("7", listOf(favourite))

        assertEquals(listOf("Sales"), CursorUtil.instance.getDatabaseList(true).map { it.name })
        assertEquals(listOf("Partners"), CursorUtil.instance.getDatabaseList(false).map { it.name })
        assertEquals(listOf("Quarterly"), rows(ZReportsContentProvider.FOLDERS_URI, "${Table.DB_ID}=?", "7").map { it.getAsString(Table.FOLDER_NAME) })
        // Sorting by TABLE_ID puts 701 before 702, so Revenue comes first.
        val views = rows(ZReportsContentProvider.VIEWS_URI, "${Table.DB_ID}=?", "7").sortedBy { it.getAsString(Table.TABLE_ID) }
        assertEquals(listOf("Revenue" to 0, "Regions" to 1), views.map { it.getAsString(Table.VIEW_NAME) to it.getAsInteger(Table.VIEW_ISFAVORITE) })
        // Both views keep folder id 71, the folder they were added under.
        assertEquals(listOf("71", "71"), views.map { it.getAsString(Table.FOLDER_ID) })
    }
}
