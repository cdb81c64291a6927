package com.lanmerix.skywire.ui.call

import androidx.compose.ui.graphics.ImageBitmap
import com.lanmerix.skywire.api.DialState

/**
 * What the call screen shows for the current call: who it is with ([peer], its [avatar]), whether
 * it rings here, is being dialled ([dialing], [dialState]) or is [connected] (for [elapsed]), and
 * the mic and speakerphone switches.
 */
data class CallUiState(
    val callId: String = "",
    val peer: String = "",
    val avatar: ImageBitmap? = null,
    val dialing: Boolean = false,
    val dialState: DialState? = null,
    val connected: Boolean = false,
    val elapsed: String = "",
    val micMuted: Boolean = false,
    val speakerphone: Boolean = false,
)
