/*
 * Shows the trash screen for a route, passing it a remembered producer provider that, given a
 * scope, builds a trash data manager from the global service's config and trash source.
 */
package com.zoho.dashboards.zdapp.trash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zoho.dashboards.zdapp.navigation.ZDTrashRouteArgs
import com.zoho.dashboards.zdfeature.home.trash.ui.ZDTrashScreen
import com.zoho.dashboards.zdfeature.home.trash.viewmodel.ZDTrashProducerProvider
import com.zoho.dashboards.zdfeature.home.trash.viewmodel.asProducer
import unnamed.TrashCategory
import unnamed.ZDService
import unnamed.ZDTrashDataManager

@Composable
fun ZDTrashHost(
    args: ZDTrashRouteArgs,
    onBack: () -> Unit,
    titleFor: (TrashCategory) -> String
) {
    // Remembered so that recomposition keeps one provider; the service is read only when the
    // provider runs its lambda.
    val producer = remember {
        ZDTrashProducerProvider { scope ->
            val config = ZDService.config()
            val trashSource = ZDService.trashSource
                ?: error("ZDService not initialized. Call initialize(...) before trashDataManager().")
            ZDTrashDataManager(scope, false, trashSource, config.appId, config.orgId).asProducer()
        }
    }

    ZDTrashScreen(producer, args.workspaceId, args.orgId, onBack, titleFor)
}
