/*
 * Lists the sample gallery in one pane, all read from the view model's state flows: the workspaces
 * until one is opened, then that workspace's dashboards. Back steps out of an open workspace
 * first, and only after that leaves through onBack.
 */
package com.zoho.dashboards.zdfeature.gallery.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zoho.dashboards.zdfeature.gallery.viewmodel.ZDGalleryViewModel
import com.zoho.dashboards.zdfeature.settings.R
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsPane
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsRow

/**
 * The sample workspaces, then the dashboards of the one opened; a dashboard goes to
 * [onOpenDashboard] with its workspace, organisation and id. [isEmbedded]: shown in another
 * screen's pane, which gives it a back action.
 */
@Composable
fun ZDGalleryScreen(
    viewModel: ZDGalleryViewModel,
    onBack: () -> Unit,
    onOpenDashboard: (workspaceId: Long, orgId: Long, dashboardId: Long) -> Unit,
    isEmbedded: Boolean = false,
) {
    val workspaces by viewModel.workspaces.collectAsState()
    val openWorkspace by viewModel.openWorkspace.collectAsState()
    val dashboards by viewModel.dashboards.collectAsState()
    // closeWorkspace returns false when no workspace is open, and only then does the caller's
    // onBack run.
    val back = { if (!viewModel.closeWorkspace()) onBack() }
    // Enabled only inside a workspace, so at the workspace list the system back goes to whatever
    // handles it outside this screen.
    BackHandler(enabled = openWorkspace != null) { viewModel.closeWorkspace() }
    // A local copy, because a delegated property can't be smart-cast for the non-null uses below.
    val workspace = openWorkspace
    ZDSettingsPane(workspace?.name ?: stringResource(R.string.zd_settings_menu_sample_gallery), isEmbedded || workspace != null, back) {
        val shown = if (workspace == null) workspaces else dashboards
        if (shown.failed) item { Text(stringResource(R.string.zd_snackbar_default_error), Modifier.padding(16.dp)) }
        // The empty text appears only once loading has ended without a failure.
        if (!shown.isLoading && !shown.failed && shown.value.isEmpty()) {
            item { Text(stringResource(R.string.no_items_found), Modifier.padding(16.dp)) }
        }
        if (workspace == null) {
            workspaces.value.forEach { sample -> item { ZDSettingsRow(sample.name) { viewModel.open(sample) } } }
        } else {
            dashboards.value.forEach { dashboard ->
                item { ZDSettingsRow(dashboard.name) { onOpenDashboard(workspace.id, workspace.orgId, dashboard.id) } }
            }
        }
    }
}
