/*
 * Asks for RECORD_AUDIO through the given launcher, but only when the call state lists at least
 * one active id and the permission is not yet granted.
 */
package com.lanmerix.skywire.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.lanmerix.skywire.core.VoiceCallState

/** While a call is active, asks for the microphone permission if it is not granted. */
internal fun skywireAppMicPermission(
    context: Context,
    micPermission: ManagedActivityResultLauncher<String, Boolean>,
    inCall: MutableState<VoiceCallState>,
) {
    val switching = ContextCompat.checkSelfPermission(
        context, Manifest.permission.RECORD_AUDIO,
    ) != PackageManager.PERMISSION_GRANTED
    // With no active ids nothing is requested, even if the permission is missing.
    if (!inCall.value.activeIds.isEmpty() && switching) {
        // The grant result is delivered to the callback this launcher was registered with, not
        // returned here.
        micPermission.launch(Manifest.permission.RECORD_AUDIO)
    }
}
