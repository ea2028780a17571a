package com.zoho.dashboards.zdapp.push

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.zoho.dashboards.zdapp.di.ZDAppHost
import kotlinx.coroutines.CompletableDeferred

/**
 * Asks for the notification permission (API 33+) after sign-in, then registers for push.
 *
 * The result launcher is registered at construction: an activity builds this as a field
 * initializer, and launchers may only be registered before the activity is started.
 *
 * [pushRuntime] finds the app's push runtime when registration starts, not at construction,
 * because the Application may build its runtime after the activity's fields exist. The default
 * asks the app's host.
 */
class ZDPushPermissionCoordinator(
    private val activity: ComponentActivity,
    private val pushRuntime: () -> ZDPushRuntime? = { (activity.application as? ZDAppHost)?.pushRuntime },
) {

    private var pendingAnswer: CompletableDeferred<Boolean>? = null

    private val permissionLauncher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            pendingAnswer?.complete(granted)
            pendingAnswer = null
        }

    /**
     * Suspends until the user answers the prompt (if one is shown), then registers. Registration
     * runs even when the permission is denied: the backend then still knows the device, and
     * notifications start once the user allows them in the system settings.
     */
    suspend fun requestThenRegister() {
        if (needsPermission()) {
            val answer = pendingAnswer ?: CompletableDeferred<Boolean>().also {
                pendingAnswer = it
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            answer.await()
        }
        pushRuntime()?.registrar?.register()
    }

    private fun needsPermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
}
