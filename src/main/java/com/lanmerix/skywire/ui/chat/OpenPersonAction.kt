/*
 * Calls repo.ensureRecipient(pk) first, then opens pk's thread, each time the action runs.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatRepository

private fun OpenPersonAction(repo: ChatRepository, pk: String, ui: ChatViewModel): () -> Unit = {
        repo.ensureRecipient(pk)
        ui.openThread(pk)
    }
