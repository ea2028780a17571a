/*
 * Base activity for subclass screens that holds their Compose content back until host startup is
 * ready and swaps in a security alert when the device is reported compromised. It also applies the
 * theme mode from settings and manages both a What's New dialog and a one-time Apptics update
 * check. onCreate starts collecting the settings theme flow; each emission updates appThemeMode,
 * sets hasLoadedThemeMode and calls checkAppticsUpdateIfReady, which onResume calls too.
 * setEdgeToEdgeContent overlays the What's New dialog whenever whatsNewRelease is non-null, and
 * onResume may set it after startup, sign-in and seen-marker checks. whatsNewRelease and
 * hasCheckedAppticsUpdate survive recreation through the saved-state bundle.
 */
package com.zoho.dashboards.zdapp

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zoho.dashboards.zdapp.auth.ZDAuthChecker
import com.zoho.dashboards.zdapp.di.LegacyProvider
import com.zoho.dashboards.zdapp.di.requireZDApp
import com.zoho.dashboards.zdapp.security.ZDSecurityAlert
import com.zoho.dashboards.zdapp.theme.ZDAppTheme
import com.zoho.dashboards.zdapp.whatsnew.ZDWhatsNewCatalog
import com.zoho.dashboards.zdapp.whatsnew.ZDWhatsNewRelease
import com.zoho.dashboards.zdapp.whatsnew.ZDWhatsNewScreen
import com.zoho.dashboards.zdapp.whatsnew.ZDWhatsNewSeenStore
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsThemeMode
import com.zoho.zdsecurity.SecurityBaseActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LoggerRegistry

/**
 * Subclasses must call setEdgeToEdgeContent only after super.onCreate, because ZDThemedContent
 * reads the lateinit appThemeMode, which onCreate assigns.
 */
abstract class ZDBaseActivity : SecurityBaseActivity() {

    /**
     * Passed to orientationFor together with the tablet and multi-window state each time the
     * requested orientation is applied; subclasses may override it.
     */
    open val lockPortraitOnPhone: Boolean = true

    /**
     * When false, onResume returns before the automatic What's New check, but showWhatsNew still
     * works.
     */
    open val checkWhatsNewOnEntry: Boolean = true

    /**
     * smallestScreenWidthDp does not change with rotation, so a 600dp-or-wider device counts as a
     * tablet in both orientations, while a 411dp phone never does.
     */
    fun isTablet(): Boolean =
        applicationContext.resources.configuration.smallestScreenWidthDp >= TABLET_BREAKPOINT_DP

    private fun applyRequestedOrientation() {
        // Applied in onCreate and again on every multi-window change, since the result depends on
        // isInMultiWindowMode.
        requestedOrientation = orientationFor(
            isTablet = isTablet(),
            lockPortraitOnPhone = lockPortraitOnPhone,
            isInMultiWindowMode = isInMultiWindowMode
        )
    }

    /**
     * Compose state, so setting it recomposes the content into the security alert; nothing in this
     * class ever resets it to false.
     */
    private var showSecurityCompromised by mutableStateOf(false)

    // Theme mode chosen in settings; created in onCreate with Device and then
    // follows the settings repository's theme flow.
    internal lateinit var appThemeMode: MutableState<ZDSettingsThemeMode>

    // Runs the Apptics update check once the theme mode is loaded and the
    // activity is resumed, passing the effective dark/light theme.
    internal fun checkAppticsUpdateIfReady() {
        // All six conditions go to shouldCheckAppticsUpdate and a false result returns silently;
        // because the theme collector and onResume both call this method, it can pass from
        // whichever call comes last.
        if (!shouldCheckAppticsUpdate(
                themeModeLoaded = hasLoadedThemeMode,
                isResumed = isResumedForApptics,
                alreadyChecked = hasCheckedAppticsUpdate,
                isCompromised = isDeviceCompromised(),
                isFinishing = isFinishing,
                isDestroyed = isDestroyed
            )
        ) {
            return
        }

        val analyticsContract = requireZDApp(this).analyticsContract
        val appticsImpl = analyticsContract?.appticsImpl

        // Without an analytics contract or Apptics, nothing is marked, so hasCheckedAppticsUpdate
        // stays false and a later call can try again.
        if (appticsImpl != null) {
            val currentSystemIsDark =
                (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_YES
            // With Device mode and a night-mode system configuration, currentSystemIsDark is true
            // and is handed to themeIsDark together with the stored mode.
            val isDark = themeIsDark(appThemeMode.value, currentSystemIsDark)

            appticsImpl.setDarkTheme(isDark)
            // The flag is set before checkForUpdate, so it reads as checked even if checkForUpdate
            // throws, and it is saved in onSaveInstanceState.
            hasCheckedAppticsUpdate = true
            appticsImpl.checkForUpdate(this)
        }
    }

    /**
     * A non-null value drives the What's New Dialog in setEdgeToEdgeContent; a dismiss request or
     * the screen's close callback sets it back to null.
     */
    private var whatsNewRelease by mutableStateOf<ZDWhatsNewRelease?>(null)
    /**
     * Lazy, so the store is first built wherever it is first used, which may be inside
     * withContext(Dispatchers.IO).
     */
    private val whatsNewSeenStore by lazy { ZDWhatsNewSeenStore(applicationContext) }

    // Persists the seen marker for the given version on Dispatchers.IO;
    // failures are only logged.
    private fun markWhatsNewDisplayed(version: String) {
        // Runs in lifecycleScope, so a write still pending when the activity is destroyed is
        // cancelled.
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    whatsNewSeenStore.markSeen(version)
                }
            } catch (e: CancellationException) {
                // Cancellation must never be swallowed.
                throw e
            } catch (e: Exception) {
                val logger = LoggerRegistry.logger
                logger.tag("ZDBaseActivity")
                logger.log("What's New marker write failed: ${e.message}")
            }
        }
    }

    // Resolves the configured release metadata. When onlyMatchingVersion is
    // true, the release is looked up for the app's installed version name;
    // otherwise the configured release is returned regardless of version.
    internal fun configuredWhatsNewRelease(onlyMatchingVersion: Boolean): ZDWhatsNewRelease? {
        // The version string resource selects the catalog, and either branch may give null when no
        // release resolves.
        val configuredVersion = getString(R.string.zd_whats_new_release_version)
        val catalog = ZDWhatsNewCatalog.current(configuredVersion)
        return if (onlyMatchingVersion) {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // A null versionName is matched as an empty string.
            catalog.releaseFor(currentAppVersion = packageInfo.versionName.orEmpty())
        } else {
            catalog.configuredRelease()
        }
    }

    internal fun getWhatsNewSeenStore(): ZDWhatsNewSeenStore = whatsNewSeenStore

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the version string is saved, and onCreate re-resolves the release from it; nothing
        // is saved when no dialog is showing.
        whatsNewRelease?.version?.let { outState.putString(STATE_WHATS_NEW_VERSION, it) }
        outState.putBoolean(STATE_APPTICS_UPDATE_CHECKED, hasCheckedAppticsUpdate)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString(STATE_WHATS_NEW_VERSION)?.let { version ->
            // Re-derive the release (an object, not serializable) from config +
            // version; trust the bundle only if it still resolves and matches.
            val config = configuredWhatsNewRelease(onlyMatchingVersion = false)
            // If the saved version equals the configured release's version, the dialog is
            // restored; if the resource now names a different version, whatsNewRelease stays null.
            whatsNewRelease = config?.takeIf { it.version == version }
        }
        // A missing bundle and a missing key both give false, so a fresh start allows one check.
        hasCheckedAppticsUpdate =
            savedInstanceState?.getBoolean(STATE_APPTICS_UPDATE_CHECKED) == true
        applyRequestedOrientation()
        enableEdgeToEdge()
        // Must be assigned before any composition reads it, and holds Device until the first flow
        // emission.
        appThemeMode = mutableStateOf(ZDSettingsThemeMode.Device)

        // Follows the appearance-setting changes.
        lifecycleScope.launch {
            // catch swallows any flow error and ends collection quietly; appThemeMode keeps its
            // last value and hasLoadedThemeMode keeps whatever it had.
            requireZDApp(this@ZDBaseActivity).settingsRepository.themeFlow()
                .catch { }
                .collect { mode ->
                    appThemeMode.value = mode
                    // Set on every emission, though only the first changes it, and each emission
                    // retries the Apptics check.
                    hasLoadedThemeMode = true
                    checkAppticsUpdateIfReady()
                }
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        applyRequestedOrientation()
    }

    fun setEdgeToEdgeContent(
        darkTheme: (@Composable () -> Boolean?)? = null,
        transparentBackground: Boolean = false,
        content: @Composable () -> Unit
    ) {
        // Resolved once outside setContent so produceState's key stays the same object across
        // recompositions.
        val host = requireZDApp(this)
        setContent {
            // Content is shown only once the host reports startup as ready.
            val startupReady by produceState(initialValue = false, host) {
                // Until awaitStartupReady returns, startupReady stays false and only the
                // background is drawn; the producer is cancelled if this composition leaves.
                host.awaitStartupReady()
                value = true
            }
            ZDThemedContent(darkTheme) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .semantics { testTagsAsResourceId = true }
                        .then(
                            if (!transparentBackground) {
                                Modifier.background(MaterialTheme.colorScheme.background)
                            } else {
                                Modifier
                            }
                        )
                ) {
                    // The compromise alert takes precedence over ready content; with neither
                    // condition the outer Box stays empty.
                    when {
                        showSecurityCompromised -> {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .windowInsetsPadding(WindowInsets.safeDrawing)
                            ) {
                                ZDSecurityAlert { exitApp() }
                            }
                        }
                        startupReady -> {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .windowInsetsPadding(WindowInsets.safeDrawing)
                            ) {
                                content()
                            }
                            // The dialog is composed only alongside ready content, so a release
                            // set before startup is ready waits until it is.
                            whatsNewRelease?.let { release ->
                                Dialog(
                                    onDismissRequest = { whatsNewRelease = null },
                                    properties = DialogProperties(
                                        usePlatformDefaultWidth = false,
                                        decorFitsSystemWindows = false
                                    )
                                ) {
                                    // The second lambda clears the dialog and the third persists
                                    // the seen marker; which screen events call them is up to
                                    // ZDWhatsNewScreen, and a plain dismiss request marks nothing.
                                    ZDWhatsNewScreen(
                                        release,
                                        { whatsNewRelease = null },
                                        { markWhatsNewDisplayed(release.version) }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun showDeviceCompromisedAlert() {
        // The state write is posted to the UI thread and skipped when the activity is finishing or
        // destroyed.
        runOnUiThread {
            if (!isFinishing && !isDestroyed) showSecurityCompromised = true
        }
    }

    // Manually requests What's New, bypassing the version match used on entry.
    fun showWhatsNew() {
        // No seen-store check here, so an already seen release is shown again, and nothing is
        // marked unless the screen's callback fires.
        val release = configuredWhatsNewRelease(onlyMatchingVersion = false)
            ?: return
        if (!isFinishing && !isDestroyed) {
            whatsNewRelease = release
        }
    }

    /**
     * Resets AppCompat's default night mode to follow the system when another mode is pinned.
     */
    internal fun unpinLegacyNightModeForDevice() {
        // Comparing first avoids a redundant setDefaultNightMode call, which applies the mode to
        // running AppCompat activities.
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    companion object {
        private const val STATE_WHATS_NEW_VERSION = "state_whats_new_version"
        private const val STATE_APPTICS_UPDATE_CHECKED = "state_apptics_update_checked"
        private const val TABLET_BREAKPOINT_DP = 600
    }

    @Composable
    fun ZDThemedContent(
        darkTheme: (@Composable () -> Boolean?)? = null,
        content: @Composable () -> Unit
    ) {
        // Reading LocalConfiguration makes this recompose when the configuration changes, such as
        // a system night-mode switch.
        val configuration = LocalConfiguration.current
        val currentSystemIsDark = (configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        val themeMode = appThemeMode.value
        // A supplied darkTheme lambda that returns non-null wins; a null result or no lambda falls
        // back to the settings mode and the system flag.
        val isDark = darkTheme?.invoke() ?: themeIsDark(themeMode, currentSystemIsDark)
        ZDAppTheme(darkTheme = isDark) {
            // This runs after each committed composition, so the legacy theme follows the mode
            // chosen in settings (not an override such as the launcher's dark) and the status-bar
            // icon colour follows isDark. Dark gives light icons.
            SideEffect {
                LegacyProvider.syncTheme(themeMode)
                WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = !isDark
            }
            content()
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val analyticsContract = requireZDApp(this).analyticsContract
        // Only the request and result codes are forwarded; data is not passed on.
        analyticsContract?.appticsImpl?.onActivityResult(requestCode, resultCode)
    }

    // Shows What's New on entry once startup is ready, the user is signed in,
    // and the release for this version has not been seen yet. Config and
    // marker reads run on Dispatchers.IO.
    override fun onResume() {
        super.onResume()
        // Set before the check so the guard sees the resumed state.
        isResumedForApptics = true
        checkAppticsUpdateIfReady()
        // Only Device mode unpins AppCompat's night mode; other modes leave any pinned mode as it
        // is.
        if (::appThemeMode.isInitialized && appThemeMode.value == ZDSettingsThemeMode.Device) {
            unpinLegacyNightModeForDevice()
        }

        if (!checkWhatsNewOnEntry) return
        lifecycleScope.launch {
            try {
                val host = requireZDApp(this@ZDBaseActivity)
                // Suspends until startup is ready; each onResume launches a new coroutine, so
                // several can be pending, and all are cancelled when the activity is destroyed.
                host.awaitStartupReady()
                val authChecker = ZDAuthChecker(host.ssoKitProvider)
                if (!authChecker.isUserSignedIn()) return@launch

                val release = withContext(Dispatchers.IO) {
                    configuredWhatsNewRelease(onlyMatchingVersion = true)
                } ?: return@launch
                // Checked again after the IO hop because the activity may have paused, finished or
                // shown the compromise alert in the meantime.
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) ||
                    showSecurityCompromised || isFinishing || isDestroyed
                ) {
                    return@launch
                }
                val shouldShow = withContext(Dispatchers.IO) {
                    whatsNewSeenStore.isUnseen(release.version)
                }
                // whatsNewRelease == null stops overlapping launches, a restored dialog or a
                // manual showWhatsNew from being replaced.
                if (shouldShow && whatsNewRelease == null &&
                    lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
                    !isFinishing && !isDestroyed
                ) {
                    whatsNewRelease = release
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val logger = LoggerRegistry.logger
                logger.tag("ZDBaseActivity")
                logger.log("What's New check failed: ${e.message}")
            }
        }
    }

    // Apptics update check state: checked once and restored across recreation.
    private var hasCheckedAppticsUpdate = false
    /**
     * True only between onResume and onPause.
     */
    private var isResumedForApptics = false
    /**
     * Set by the first theme emission and never reset in this class.
     */
    internal var hasLoadedThemeMode = false

    override fun onPause() {
        // Cleared before super.onPause so a theme emission arriving while paused does not pass the
        // resumed condition.
        isResumedForApptics = false
        super.onPause()
    }
}
