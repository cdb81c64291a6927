/*
 * Clears the old result, then after 350 ms looks up the peer for pk and fills empty form fields
 * from it. An empty pk or a true already skips everything after the clear.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.lookupPeer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class NewContactLookup(
    private val pk: String,
    private val already: kotlin.Boolean,
    private val repo: com.lanmerix.skywire.chat.ChatRepository,
    private val lookup: androidx.compose.runtime.MutableState<com.lanmerix.skywire.chat.PeerLookup?>,
    private val looking: androidx.compose.runtime.MutableState<kotlin.Boolean>,
    private val name: androidx.compose.runtime.MutableState<kotlin.String>,
    private val chosen: androidx.compose.runtime.MutableState<kotlin.ByteArray?>,
) : suspend (CoroutineScope) -> kotlin.Unit {
    override suspend fun invoke(scope: CoroutineScope): kotlin.Unit {
        lookup.value = null
        if (pk.isEmpty() || already) return
        looking.value = true
        // delay is a cancellation point, so cancelling within 350 ms skips the lookup.
        delay(350)
        val hit = lookupPeer(repo, pk)
        looking.value = false
        lookup.value = hit
        // Unreachable hits are still stored but never fill the name or avatar, and values already
        // entered are kept.
        if (hit != null && !hit.unreachable) {
            if (name.value.isEmpty() && hit.name.isNotEmpty()) name.value = hit.name
            if (chosen.value == null) chosen.value = hit.avatar
        }
    }
}
