/*
 * Tests the rules behind the settings actions. Some view models and helpers are built directly,
 * and others are taken from the running activity's ViewModelProvider. ReportsServiceStub records
 * service-side effects. Setup and teardown match the activity test: a fresh server, a signed-in
 * user, a drained looper before the server closes, and a reset sign-in configuration. View model
 * work runs on the main looper, so each assertion about stored or server state first waits for it
 * with runUntil.
 */
package com.zoho.dashboards.zdapp.settings

import android.content.Context
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zoho.dashboards.zdapp.di.ZDAppDataServicesRegistrar
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.configureSignIn
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.host
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.runUntil
import com.zoho.dashboards.zdapp.settings.SettingsTestSupport.click
import com.zoho.dashboards.zdapp.settings.SettingsTestSupport.startSettings
import com.zoho.dashboards.zdapp.settings.data.ZDSettingsDataStore
import com.zoho.dashboards.zdapp.settings.data.pushNotificationsPreference
import com.zoho.dashboards.zdapp.themeIsDark
import com.zoho.dashboards.zdfeature.settings.ui.ZDProductSettingsAction
import com.zoho.dashboards.zdfeature.settings.ui.ZDProductWebViewToggleTarget
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsAction
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsDestination
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsThemeMode
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDDefaultWorkspaceViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDGridSettingsViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDPrivacySecurityAction
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDPrivacySecurityViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDProductSettingsViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDSettingsViewModel
import com.zoho.dashboards.zdfeature.settings.viewmodel.ZDSwitchAccountViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.ReportsServiceStub
import unnamed.TargetType
import unnamed.ZDWorkspace

/** The rules the settings actions rest on: theme, default workspace, switching, push and the panes' choices. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ZDSettingsRulesTest {
    /**
     * Replaced in each setUp, so no test sees another test's workspaces or registered devices.
     */
    private lateinit var server: ReportsServiceStub
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so logouts and switches act on the kit the host currently provides.
     */
    private val kit get() = host.ssoKitProvider.getSSOKit(false)
    /**
     * Read directly to check what the data store actually persisted.
     */
    private val settingsPreferences get() = app.getSharedPreferences(ZDSettingsDataStore.FILE_NAME, Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        server = ReportsServiceStub.start(false)
        LauncherTestSupport.useLocalServiceDomain(server.url())
        configureSignIn(zuid = "70000007")
        LauncherTestSupport.signIn(kit)
    }

    @After
    fun tearDown() {
        LauncherTestSupport.drainMainLooper()
        server.close()
        configureSignIn()
    }

    @Test
    fun themeModesMapToDarknessAndOnlyLeavingActionsReachTheHost() {
        // themeIsDark takes a mode and the system's darkness. Device follows the flag, giving
        // (Device, true) true and (Device, false) false. Light and Dark ignore it, giving (Light,
        // true) false and (Dark, false) true.
        assertEquals(
            listOf(true, false, false, true),
            listOf(themeIsDark(ZDSettingsThemeMode.Device, true), themeIsDark(ZDSettingsThemeMode.Device, false),
                themeIsDark(ZDSettingsThemeMode.Light, true), themeIsDark(ZDSettingsThemeMode.Dark, false)),
        )
        // The default workspace name comes from a flow that emits "Sales"; the remaining arguments
        // are left empty.
        val viewModel = ZDSettingsViewModel(ZDSettingsDataStore(app), { flowOf("Sales") }, null, "", "", "", "", emptyList())
        val events = mutableListOf<ZDSettingsAction>()
        // Collects navigation events in the view model's own scope, so collection lasts as long as
        // the view model.
        viewModel.viewModelScope.launch { viewModel.navigationEvents.collect { events += it } }

        // Three actions go in, but only SignOut should leave the view model. The theme is only
        // stored, and the destination only changes state.
        viewModel.handleAction(ZDSettingsAction.SelectThemeMode(ZDSettingsThemeMode.Light))
        viewModel.handleAction(ZDSettingsAction.OpenDestination(ZDSettingsDestination.About))
        viewModel.handleAction(ZDSettingsAction.SignOut)
        val storedTheme = { runBlocking { ZDSettingsDataStore(app).themeFlow().first() } }
        // Waits for both effects, because the event and the stored theme arrive separately.
        runUntil { events.isNotEmpty() && storedTheme() == ZDSettingsThemeMode.Light }

        assertEquals(listOf(ZDSettingsAction.SignOut), events)
        assertEquals(ZDSettingsDestination.About, viewModel.state.value.destination)
        assertEquals("Sales", viewModel.state.value.defaultWorkspaceName)
        assertEquals(ZDSettingsThemeMode.Light, storedTheme())
    }

    @Test
    fun theCurrentDefaultIsNoChangeAndARefusedChoiceKeepsTheDefault() {
        server.addWorkspace(1, 10, "Sales")
        // Workspace 1 is already the default, so selecting it must count as no change.
        server.setDefaultWorkspace(1)
        val settings = startSettings()
        settings.click("Default workspace")
        val viewModel = ViewModelProvider(settings)[ZDDefaultWorkspaceViewModel::class.java]
        runUntil { viewModel.state.value.defaultWorkspace != null }
        // Selecting the current default returns null and sends no request.
        assertNull(viewModel.select(viewModel.state.value.defaultWorkspace!!))
        // Workspace 9 is unknown to the server, so the POST is refused. The state is then marked
        // failed and the old default is kept.
        viewModel.select(ZDWorkspace(9, 10, "Removed"))
        runUntil { viewModel.state.value.failed }

        assertEquals("Sales", viewModel.state.value.defaultWorkspace?.name)
        assertTrue(viewModel.state.value.failed)
        // Exactly one POST was sent, the refused one, which confirms the null selection sent
        // nothing.
        assertEquals(1, server.requests().count { it.startsWith("POST /api/workspaces/") })
    }

    @Test
    fun aFailedSwitchClearsTheOverlayAndTheCurrentAccountIsNoSwitch() {
        configureSignIn(zuid = "80000008")
        LauncherTestSupport.signIn(kit)
        // Leaves user 70000007 current, with user 80000008 still signed in.
        kit.switchUser("70000007")
        val settings = startSettings()
        settings.click("Switch account")
        // The account leaves the device while the list still shows it.
        kit.switchUser("80000008")
        kit.logoutUser {}
        kit.switchUser("70000007")

        // Tapping the account that is already current must not switch.
        settings.click("User 70000007")
        // Switching to the removed account fails.
        settings.click("User 80000008")
        // The overlay is cleared once isSwitching drops back to false, and the screen stays open.
        runUntil { !ViewModelProvider(settings)[ZDSwitchAccountViewModel::class.java].isSwitching.value }

        assertFalse(settings.isFinishing)
        assertEquals("70000007", kit.userDetails?.zuid)
    }

    @Test
    fun pushOffUnregistersAtTheServiceAndOnRegistersAgain() {
        configureSignIn(zuid = "71000007", location = "cn")
        LauncherTestSupport.signIn(kit)
        runUntil { ZDAppDataServicesRegistrar.isRegistered() }
        // The preference is bound to the host, so enabling or disabling it drives the host's push
        // registrar.
        val preference = pushNotificationsPreference(host)

        SettingsTestSupport.runToEnd { host.pushRuntime!!.registrar.register() }
        assertEquals(1, server.registeredDevices().size)
        // Disabling push unregisters at the server and keeps the choice as off.
        SettingsTestSupport.runToEnd { preference.setEnabled(false) }
        assertTrue(server.registeredDevices().isEmpty())
        assertFalse(preference.isEnabled())
        // Enabling push registers the device again, bringing the server back to one device.
        SettingsTestSupport.runToEnd { preference.setEnabled(true) }

        assertTrue(preference.isEnabled())
        assertEquals(1, server.registeredDevices().size)
    }

    @Test
    fun webViewIsKeptOnlyOnceConfirmedAndDroppedAtOnce() {
        val viewModel = ZDProductSettingsViewModel(ZDSettingsDataStore(app), false)
        val stored = { settingsPreferences.getBoolean(ZDSettingsDataStore.KEY_PIVOT_AS_WEB_VIEW, false) }

        // Turning the pivot web view on only marks a pending toggle; nothing is stored yet.
        viewModel.handleAction(ZDProductSettingsAction.TogglePivotWebView(true))
        assertEquals(ZDProductWebViewToggleTarget.Pivot, viewModel.state.value.pendingWebViewToggle)
        // This cancel action clears the pending pivot toggle even though it is named for tables.
        viewModel.handleAction(ZDProductSettingsAction.CancelTableWebView)
        assertNull(viewModel.state.value.pendingWebViewToggle)
        viewModel.handleAction(ZDProductSettingsAction.TogglePivotWebView(true))
        // Confirming stores the choice, which is awaited in the preferences.
        viewModel.handleAction(ZDProductSettingsAction.ConfirmTableWebView)
        runUntil { stored() }
        assertTrue(viewModel.state.value.pivotAsWebView)
        // Turning the web view off is stored at once, with no pending confirmation.
        viewModel.handleAction(ZDProductSettingsAction.TogglePivotWebView(false))
        runUntil { !stored() }

        assertFalse(stored())
        assertNull(viewModel.state.value.pendingWebViewToggle)
    }

    @Test
    fun gridDomainMustBeAWebUrl() {
        val viewModel = ZDGridSettingsViewModel(ZDSettingsDataStore(app))
        // Waits for the stored domain to load, so editing starts from it and not from an empty
        // draft.
        runUntil { viewModel.state.value.zaDomainUrl.isNotEmpty() }

        viewModel.edit()
        viewModel.updateDraft("not a url")
        // save returns null for a draft that is not a web URL and flags the draft invalid.
        assertNull(viewModel.save())
        assertTrue(viewModel.state.value.isDraftInvalid)
        // An http URL with an IP address and a port passes validation and is stored.
        viewModel.updateDraft("http://127.0.0.1:8080")
        viewModel.save()
        runUntil { settingsPreferences.getString(ZDSettingsDataStore.KEY_ZA_GRID_DOMAIN, null) == "http://127.0.0.1:8080" }

        assertEquals("http://127.0.0.1:8080", settingsPreferences.getString(ZDSettingsDataStore.KEY_ZA_GRID_DOMAIN, null))
    }

    @Test
    fun anOrganisationThatForbidsScreenshotsOverridesTheUser() {
        // The server's policy forbids screenshots for the organisation.
        server.setRestrictScreenshots(true)
        val settings = startSettings()
        settings.click("Privacy and security")
        val viewModel = ViewModelProvider(settings)[ZDPrivacySecurityViewModel::class.java]
        runUntil { viewModel.state.value.screenshotRestricted }

        // The user asks to allow screenshots, but the policy wins: the switch stays off and
        // FLAG_SECURE stays on the window.
        viewModel.handleAction(ZDPrivacySecurityAction.SetScreenshotAllowed(true))

        assertFalse(viewModel.state.value.screenshotAllowed)
        assertTrue(settings.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
    }

    @Test
    fun startupRefreshClearsWhatWasKeptOnlyWhenNobodyIsSignedIn() {
        // One entry is added each time the clearing callback runs.
        val cleared = mutableListOf<Boolean>()
        val refresh = {
            runBlocking {
                // Every dependency is passed as a lambda. The third lambda records a clear and
                // reports success.
                refreshSettingsStateAfterStartup(
                    { host.settingsItemsProvider }, { TargetType.IDC }, { cleared += true; Result.success(Unit) },
                    { host.ssoKitProvider }, { "name" }, { "email" }, { }, { _, _ -> },
                )
            }
        }

        // The first refresh runs with a user signed in; the second runs after logout. Only the
        // second clears, which leaves one entry.
        refresh()
        kit.logoutUser {}
        refresh()

        assertEquals(1, cleared.size)
    }
}
