/*
 * Supplies the app's two fixed colour schemes, built around one brand colour, and wraps content in
 * a Material 3 theme using whichever one the caller's flag picks. Colour roles not set here keep
 * Material's defaults.
 */
package com.zoho.dashboards.zdapp.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val Brand = Color(0xFF1A73E8)

private val LightColors = lightColorScheme(
    primary = Brand,
    onPrimary = Color.White,
    background = Color(0xFFFFFFFF),
    onBackground = Color(0xFF1B1B1F),
    surface = Color(0xFFF6F8FC),
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFF8AB4F8),
    onPrimary = Color(0xFF002C6F),
    background = Color(0xFF121316),
    onBackground = Color(0xFFE3E2E6),
    surface = Color(0xFF1E1F23),
)

/** The app's Material 3 theme in light or dark colours. */
@Composable
fun ZDAppTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    // Nothing here reads the system setting; the caller alone decides dark or light.
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
}
