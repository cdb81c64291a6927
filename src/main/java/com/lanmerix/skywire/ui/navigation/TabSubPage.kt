package com.lanmerix.skywire.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf

// Whether a tab is showing a sub-page; set by [TabSubPage], cleared when it leaves composition.
val subPage = mutableStateOf(false)

@Composable
fun TabSubPage(active: Boolean) {
    // Keyed on active, so a change first runs onDispose and resets the flag before re-setting it.
    DisposableEffect(active) {
        subPage.value = active
        onDispose { subPage.value = false }
    }
}
