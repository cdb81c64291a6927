/*
 * Renders a Material 3 SnackbarHost bound to the given host state. Both classId branches emit the
 * same host, so the id has no visible effect.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/** Hosts the snackbars shown through [state]. */
internal class SettingsScreenLambda90(
    private val state: SnackbarHostState,
    private val classId: Int
) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> SnackbarHost(hostState = state)
            else -> SnackbarHost(hostState = state)
        }
    }
}
