package com.zoho.dashboards.zdapp

import android.content.pm.ActivityInfo
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsThemeMode

/**
 * Phones are held in portrait when the screen asks for it; tablets and split-screen windows
 * follow the sensor.
 */
fun orientationFor(isTablet: Boolean, lockPortraitOnPhone: Boolean, isInMultiWindowMode: Boolean): Int =
    if (!isTablet && lockPortraitOnPhone && !isInMultiWindowMode) {
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    } else {
        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

/** The update check needs the theme (for its alert), a resumed, live screen, and runs once. */
fun shouldCheckAppticsUpdate(
    themeModeLoaded: Boolean,
    isResumed: Boolean,
    alreadyChecked: Boolean,
    isCompromised: Boolean,
    isFinishing: Boolean,
    isDestroyed: Boolean
): Boolean = themeModeLoaded && isResumed && !alreadyChecked && !isCompromised && !isFinishing && !isDestroyed

/** Device follows the system's night flag; Light and Dark pin the theme. */
fun themeIsDark(mode: ZDSettingsThemeMode, systemIsDark: Boolean): Boolean = when (mode) {
    ZDSettingsThemeMode.Device -> systemIsDark
    ZDSettingsThemeMode.Light -> false
    ZDSettingsThemeMode.Dark -> true
}
