/*
 * Shows ZDTrashHost for workspace 7 in org 70 inside a plain ComponentActivity and checks each
 * trash flow against ReportsServiceStub: listing by category, search, selection, restore,
 * confirmed permanent delete, and retry after a failed load. setUp seeds three trashed views in
 * workspace 7, one dashboard and two reports. Nodes are found in the merged semantics of the
 * activity window and of any dialog that is showing, matching either text or content description.
 * Each click first waits for its node, then invokes the node's OnClick action. openTrash can leave
 * the workspace off the server, which lets the load fail.
 */
package com.zoho.dashboards.zdapp.trash

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.runUntil
import com.zoho.dashboards.zdapp.navigation.ZDTrashRouteArgs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.ReportsServiceStub

/** The trash route of a workspace, shown by its host over the reports-service stand-in. */
@RunWith(RobolectricTestRunner::class)
class ZDTrashHostTest {
    /**
     * Started fresh per test, so trashed-view ids and requests never carry over.
     */
    private lateinit var server: ReportsServiceStub
    /**
     * Assigned by openTrash, so every helper that reads nodes needs openTrash to run first.
     */
    private lateinit var activity: ComponentActivity

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        LauncherTestSupport.useLocalServiceDomain(server.url())
        LauncherTestSupport.signIn(LauncherTestSupport.host.ssoKitProvider.getSSOKit(false))
        // Lets the app's startup finish before any screen opens, so it cannot interleave with the
        // test.
        runBlocking { LauncherTestSupport.host.awaitStartupReady() }
        // View ids are 1, 2 and 3. Id 1 is the only dashboard; ids 2 and 3 are reports.
        server.addTrashedView(7, 1, "Sales board", "dashboard", "Ann")
        server.addTrashedView(7, 2, "Revenue chart", "report", "Ann")
        server.addTrashedView(7, 3, "Cost chart", "report", "Bob")
    }

    @After
    fun tearDown() {
        LauncherTestSupport.drainMainLooper()
        server.close()
    }

    /**
     * Without the workspace on the server, the trash load fails, which the retry test needs.
     */
    private fun openTrash(workspaceOnServer: Boolean = true) {
        if (workspaceOnServer) server.addWorkspace(7, 70, "Sales")
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // titleFor names each workspace by its own name, and back simply finishes the activity.
        activity.setContent { ZDTrashHost(ZDTrashRouteArgs(7, 70), onBack = activity::finish, titleFor = { it.name }) }
    }

    /**
     * Walks the view tree and collects every Compose root, in the activity and in a dialog alike.
     */
    private fun roots(view: View?): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Lays each root out first so lists hold the current rows, then reads the merged nodes.
     */
    private fun nodes(): List<SemanticsNode> =
        (roots(activity.window.decorView) + roots(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView))
            .onEach { it.measureAndLayoutForTest() }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    /**
     * Text must match an entry exactly. A content description matches when the node's descriptions
     * include the string, which covers icon-only buttons.
     */
    private fun SemanticsNode.says(text: String) =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)

    private fun find(text: String) = nodes().firstOrNull { it.says(text) }

    /**
     * Waits, then looks again, so the returned node comes from the latest layout.
     */
    private fun await(text: String): SemanticsNode {
        runUntil { find(text) != null }
        return checkNotNull(find(text)) { "no \"$text\" on screen" }
    }

    private fun awaitGone(text: String) = runUntil { find(text) == null }

    /**
     * Throws if the node found has no click action.
     */
    private fun click(text: String) {
        await(text).config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun listsTheTrashByCategory() {
        openTrash()
        // The list opens on dashboards, so the report rows are hidden.
        await("Sales board")
        assertNull(find("Revenue chart"))

        click("Reports")
        await("Revenue chart")
        await("Cost chart")
        assertNull(find("Sales board"))
    }

    @Test
    fun searchNarrowsTheList() {
        openTrash()
        click("Reports")
        await("Cost chart")

        // The first node that accepts text is the search field. A lower-case "cost" still finds
        // "Cost chart".
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!
            .invoke(AnnotatedString("cost"))
        awaitGone("Revenue chart")
        assertNotNull(find("Cost chart"))
    }

    @Test
    fun selectsAllAndNone() {
        openTrash()
        click("Reports")
        await("Cost chart")

        click("Select all")
        // Both reports are selected, and the title shows the count.
        await("2 views selected")
        click("Deselect all")
        // With nothing selected, the title returns to "Trash" and the restore action disappears.
        await("Trash")
        assertNull(find("Restore selected"))
    }

    @Test
    fun restoresTheSelectedViewsIntoTheWorkspace() {
        openTrash()
        click("Reports")
        // Tapping a row selects it.
        click("Revenue chart")
        click("Restore selected")

        await("Restored")
        awaitGone("Revenue chart")
        // View 2 is back in the workspace, and only views 1 and 3 remain in the trash.
        assertTrue(server.hasView(7, 2))
        assertEquals(setOf(1L, 3L), server.trashedViewIds(7).toSet())
    }

    @Test
    fun deletesForGoodOnlyAfterConfirmation() {
        openTrash()
        click("Sales board")
        click("Delete selected")
        // Cancelling the confirmation leaves all three views in the trash.
        click("Cancel")
        assertEquals(3, server.trashedViewIds(7).size)

        click("Delete selected")
        click("Delete")
        await("Deleted permanently")
        // The reload after the delete ends in this test: answered after tearDown's drain, it would
        // reach Compose's shared UI dispatcher once Robolectric has dropped the main looper's queue.
        awaitGone("Sales board")
        // Only view 1 left the trash, and it was not restored to the workspace.
        assertEquals(setOf(2L, 3L), server.trashedViewIds(7).toSet())
        assertTrue(!server.hasView(7, 1))
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoadsAgain() {
        // The first load fails, showing the error text.
        openTrash(workspaceOnServer = false)
        await("Couldn't load the trash")

        // Once the workspace exists on the server, Retry loads the list again and shows the
        // dashboard.
        server.addWorkspace(7, 70, "Sales")
        click("Retry")
        await("Sales board")
    }
}
