/*
 * One class serves several callers, and target is cast according to action: a ChatRepository for
 * codes 0 and 1, and a MutableIntState otherwise. A wrong pairing fails only when invoked.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableIntState

import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.clearProfile
import com.lanmerix.skywire.chat.deleteChat

/** 0: clears the saved-messages chat, 1: clears the profile, otherwise bumps a counter. */
internal class ThreadScreenProfileAction(
    private val action: Int,
    private val target: Any
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> deleteChat(target as ChatRepository, "saved")
            1 -> (target as ChatRepository).clearProfile()
            else -> {
                val counter = target as MutableIntState
                // Writing intValue updates Compose snapshot state, so composables reading the
                // counter recompose.
                counter.intValue = counter.intValue + 1
            }
        }
    }
}
