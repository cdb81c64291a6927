/*
 * Wraps a toggle as a no-argument action. Code 0 sets a contact's blocked flag in ChatRepository
 * to the opposite of current. Any other code clears a MutableState and passes the negated flag to
 * a callback.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.setBlocked

/** Flips a boolean setting: 0 toggles the blocked flag of a contact, otherwise a callback. */
internal class ThreadScreenBlockAction(
    private val target: Any,
    private val argument: Any,
    private val current: Boolean,
    private val action: Int
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (action) {
            0 -> (target as ChatRepository).setBlocked(argument as String, !current)
            else -> {
                // These casts only succeed if target and argument match the code, and that is
                // checked at invoke time, not at construction.
                val state = target as MutableState<Any?>
                val onToggle = argument as (Boolean) -> Unit
                // Cleared before the callback runs, so the callback already sees null.
                state.value = null
                onToggle(!current)
            }
        }
    }
}
