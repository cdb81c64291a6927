package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.CallRecord
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.placeCall
import kotlinx.coroutines.launch

/** Row tap → place a call to the row's peer. */
internal class PlaceCallAction(private val repo: ChatRepository, private val c: CallRecord) : () -> Unit {
    override fun invoke() {
        // The peer is lowercased, matching the form used for avatar lookups.
        repo.scope.launch { repo.placeCall(c.peer.lowercase()) }
    }
}
