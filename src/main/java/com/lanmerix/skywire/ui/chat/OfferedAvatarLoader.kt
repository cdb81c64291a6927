/*
 * Returns the picture already offered in the state if there is one, otherwise the avatar stored
 * for the key in the repository's store; the state itself is never written.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.ChatRepository

internal class OfferedAvatarLoader(private val repo: ChatRepository, private val pk: String, private val offeredState: MutableState<ByteArray?>) {
    suspend operator fun invoke(): Any? {
        val offeredState2 = offeredState.value
        if (offeredState2 == null) {
            val offeredState3 = repo.store.avatar(pk)
            return offeredState3
        } else {
            return offeredState2
        }
    }
}
