/*
 * Loads one message by id and folds the result into the view state: on success it clears that id's
 * notifications, marks the inbox entry read and refetches; on failure the error text is set on
 * whatever message is open.
 */
package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.api.MailSummary
import com.lanmerix.skywire.core.NotificationBridge
import kotlinx.coroutines.flow.update

/** Fetches a full message, marks it read in the inbox, and clears the notification. */
suspend fun MailViewModel.openMail(folder: String, summary: MailSummary) {
    val id = summary.id
    runCatching { api.mailRead(folder, id) }
        .onSuccess { msg ->
            NotificationBridge.clearMail(application) { it == summary.id } // it's been read
            mutable.update {
                it.copy(
                    open = it.open?.takeIf { o -> o.summary.id == id }?.copy(message = msg),
                    inbox = it.inbox?.map { x ->
                        if (x.id == id) x.copy(read = true) else x
                    },
                )
            }
            refreshNow()
        }
        .onFailure { e ->
            mutable.update {
                it.copy(
                    open =
                        it.open?.copy(
                            error = e.message,
                        ),
                )
            }
        }
}
