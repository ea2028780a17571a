package com.zoho.dashboards.zdapp.security

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zoho.dashboards.zdapp.R
import com.zoho.zdsecurity.SecurityBaseActivity
import com.zoho.zdsecurity.SecurityDataStoreManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ZDService
import unnamed.runCatchingNonCancellation

/**
 * Has the security library show the app's alert on a compromised device. The context is the
 * application's; the callback holds no reference to it.
 */
fun installSecurityActionCallback(context: Context) {
    SecurityBaseActivity.setSecurityActionCallback { activity -> activity.showDeviceCompromisedAlert() }
}

/** Tells the user the device is compromised; the only way on is to close the app. */
@Composable
fun ZDSecurityAlert(onExit: () -> Unit) {
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            Modifier.fillMaxSize().padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.zd_security_alert_title), style = MaterialTheme.typography.headlineSmall)
            Text(
                stringResource(R.string.zd_security_alert_message),
                Modifier.padding(vertical = 16.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
            Button(onClick = onExit) { Text(stringResource(R.string.zd_security_alert_exit)) }
        }
    }
}

/** Whether the user lets the app's screens be captured (screenshots, recordings, the recents preview). */
class ZDSecurityScreenshotPreferenceStore(private val dataStore: SecurityDataStoreManager) {
    suspend fun isScreenshotAllowed(): Boolean = withContext(Dispatchers.IO) { dataStore.isScreenshotAllowed }

    suspend fun setScreenshotAllowed(allowed: Boolean) = withContext(Dispatchers.IO) { dataStore.setScreenshotAllowed(allowed) }
}

/**
 * Whether the user's organisation forbids screen capture, as the reports service says
 * (`GET /api/security-policy`); when the service cannot be asked, nothing is forbidden.
 */
class ZDServiceScreenshotOrgPolicy {
    suspend fun isScreenshotRestricted(): Boolean = runCatchingNonCancellation {
        val container = ZDService.container()
        container.client(container.createSession(null)).getJson("/api/security-policy").optBoolean("restrictScreenshots")
    }.getOrDefault(false)
}
