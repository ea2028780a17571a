package com.zoho.dashboards.zdapp.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.zoho.dashboards.zdapp.di.ZDAppDataServicesRegistrar
import com.zoho.dashboards.zdapp.launcher.LauncherTestSupport.runUntil
import com.zoho.dashboards.zdapp.whatsnew.ZDWhatsNewSeenStore
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Opens the settings screen as home does and taps its Compose nodes through their semantics. */
internal object SettingsTestSupport {

    fun startSettings(): ZDSettingsActivity {
        val app = RuntimeEnvironment.getApplication()
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // This release's What's New was seen, so it does not open over the screen on entry.
        ZDWhatsNewSeenStore(app).markSeen("6.1.0")
        runUntil { ZDAppDataServicesRegistrar.isRegistered() }
        val settings = Robolectric.buildActivity(ZDSettingsActivity::class.java).setup().get()
        runUntil { settings.findClickable("Sign out") != null }
        return settings
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.withDescendants(): List<SemanticsNode> = listOf(this) + children.flatMap { it.withDescendants() }

    /** The merged semantics nodes of the screen and of the dialog over it. */
    private fun Activity.nodes(): List<SemanticsNode> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        // Laid out first, as a frame would, so that lazy lists hold the rows for the current state.
        return listOfNotNull(window.decorView, dialog).flatMap(::composeRoots)
            .onEach { it.measureAndLayoutForTest() }
            .flatMap { it.semanticsOwner.rootSemanticsNode.withDescendants() }
    }

    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun Activity.findClickable(text: String): SemanticsNode? =
        nodes().firstOrNull { SemanticsActions.OnClick in it.config && text in it.texts() }

    fun Activity.hasText(text: String): Boolean = nodes().any { text in it.texts() }

    /** Taps the node showing [text] once it is on screen, then lets the tap's work run. */
    fun Activity.click(text: String) {
        runUntil { findClickable(text) != null }
        val node = checkNotNull(findClickable(text)) { "nothing to tap shows \"$text\"" }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    fun Activity.enterText(text: String) {
        val field = nodes().first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** Runs [step] off the main thread (the registrar's work goes to it, driven here) to its end. */
    fun runToEnd(step: suspend () -> Unit) {
        val job = CoroutineScope(Dispatchers.Default).launch { step() }
        runUntil { job.isCompleted }
    }

    /** The next activity the screen starts, waiting for it. */
    fun Activity.nextStarted(): Intent {
        runUntil { shadowOf(this).peekNextStartedActivity() != null }
        return checkNotNull(shadowOf(this).nextStartedActivity) { "no activity started" }
    }
}
