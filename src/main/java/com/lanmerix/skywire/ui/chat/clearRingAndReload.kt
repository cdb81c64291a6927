package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.clearRingback

/** Clears our ringback, sets [ringStatus], and reloads. */
private suspend fun clearRingAndReload(
    repo: com.lanmerix.skywire.chat.ChatRepository,
    ctx: android.content.Context,
    ringStatus: androidx.compose.runtime.MutableState<String?>,
    ring: androidx.compose.runtime.MutableState<com.lanmerix.skywire.chat.RingbackInfo?>,
    ringError: androidx.compose.runtime.MutableState<String?>,
) {
    // Null from clearRingback means success. Any other value is its error text, inserted into the
    // failure message.
    ringStatus.value = clearRingback(repo).let { err ->
        if (err == null) ctx.getString(R.string.chat_ring_cleared)
        else ctx.getString(R.string.chat_ring_clear_failed, err)
    }
    // Runs even when clearing failed.
    reloadRing(repo, ring, ringError)
}

/** Reads our ringback info into [ring]; a failure leaves [ring] and sets [ringError] to its text. */
internal suspend fun reloadRing(
    repo: com.lanmerix.skywire.chat.ChatRepository,
    ring: androidx.compose.runtime.MutableState<com.lanmerix.skywire.chat.RingbackInfo?>,
    ringError: androidx.compose.runtime.MutableState<String?>,
) {
    runCatching { repo.api.ringbackInfo() }
        .onSuccess { ring.value = it; ringError.value = null }
        .onFailure { ringError.value = repo.errorText(it) }
}
