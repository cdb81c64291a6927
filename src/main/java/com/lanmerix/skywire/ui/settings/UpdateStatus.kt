/*
 * Represents the states an app update can be in; every state except Idle and Failed carries the
 * release it concerns.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.core.AppUpdates
import java.io.File

sealed interface UpdateStatus {
    data object Idle : UpdateStatus
    data class Available(val release: AppUpdates.Release) : UpdateStatus
    data class Downloading(val release: AppUpdates.Release, val progress: Float) : UpdateStatus
    data class Ready(val release: AppUpdates.Release, val apk: File) : UpdateStatus
    data class Failed(val reason: String) : UpdateStatus
}
