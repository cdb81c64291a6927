/*
 * Uploads a ringback from a URI, maps setRingback's null-or-error result to a saved or failed
 * message, then refreshes ring.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.setRingback

/** Sets our ringback from [uri], updates [ringStatus], and reloads. */
private suspend fun saveRingAndReload(
    repo: com.lanmerix.skywire.chat.ChatRepository,
    uri: android.net.Uri,
    ctx: android.content.Context,
    ringStatus: androidx.compose.runtime.MutableState<String?>,
    ring: androidx.compose.runtime.MutableState<com.lanmerix.skywire.chat.RingbackInfo?>,
    ringError: androidx.compose.runtime.MutableState<String?>,
) {
    ringStatus.value = setRingback(repo, uri).let { err ->
        if (err == null) ctx.getString(R.string.chat_ring_saved)
        else ctx.getString(R.string.chat_ring_save_failed, err)
    }
    // Reloading runs after either outcome, so ring shows the server's state even when saving
    // failed; a reload failure goes to ringError.
    reloadRing(repo, ring, ringError)
}
