/*
 * Builds no-argument actions that only write a value into a shared MutableState for the screen to
 * react to. Code 0 stores a confirmation text paired with its action, and any other code stores a
 * progress string and starts the export.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context

import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.exportArchive
import java.time.LocalDate
import kotlinx.coroutines.launch

/**
 * 0: asks for confirmation before clearing the saved-messages chat;
 * otherwise shows a progress note and starts the archive export.
 */
internal class ThreadScreenExportAction(
    private val context: Context,
    private val repository: ChatRepository,
    private val state: MutableState<Any?>,
    private val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                val text = context.getString(R.string.chat_confirm_clear_notes)
                val onConfirm = ThreadScreenProfileAction(0, repository)
                // Nothing is cleared here. The saved chat is deleted only if the stored
                // ThreadScreenProfileAction is invoked later.
                state.value = Pair(text, onConfirm)
            }
            else -> {
                state.value = context.getString(R.string.chat_export_preparing)
                // Runs in the repository's own scope, not the screen's. The name uses LocalDate's
                // ISO form, skychat-YYYY-MM-DD.json.
                repository.scope.launch { repository.exportArchive("skychat-${LocalDate.now()}.json") }
            }
        }
    }
}
