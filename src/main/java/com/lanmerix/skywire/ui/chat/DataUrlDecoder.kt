package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.Composable
import com.lanmerix.skywire.chat.decodeDataUrl

/**
 * Suspending loader that decodes a data URL.
 */
@Composable
internal fun DataUrlDecoder(dataUrl: String) =
    suspend {
        // Decoding runs only when the returned lambda is invoked, and again on each invocation.
        decodeDataUrl(dataUrl)
    }
