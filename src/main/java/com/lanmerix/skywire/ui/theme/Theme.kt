package com.lanmerix.skywire.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.ThemeMode
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** True while the app draws its dark scheme; read by widgets that pick their own accents. */
val LocalDarkTheme = staticCompositionLocalOf { false }

/** Fill of the big connect button. */
val SkyButtonGradient: Brush = Brush.linearGradient(listOf(Color(0xFF1565C0), Color(0xFF00ACC1)))

private val DarkColors = darkColorScheme(
    primary = Color(0xFF7CB8FF),
    onPrimary = Color(0xFF00315F),
    primaryContainer = Color(0xFF0B4A86),
    onPrimaryContainer = Color(0xFFD4E3FF),
    secondary = Color(0xFF5DD5E6),
    onSecondary = Color(0xFF00363D),
)

private val LightColors = lightColorScheme(
    primary = Color(0xFF1565C0),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFD4E3FF),
    onPrimaryContainer = Color(0xFF001C3A),
    secondary = Color(0xFF00838F),
    onSecondary = Color.White,
)

@Composable
fun SkywireTheme(content: @Composable () -> Unit) {
    val context = LocalContext.current
    val mode by remember(context) { AppPreferences(context).string("theme_mode") }.collectAsState(null)
    val darkTheme = when (ThemeMode.of(mode)) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }
    CompositionLocalProvider(LocalDarkTheme provides darkTheme) {
        MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
    }
}
