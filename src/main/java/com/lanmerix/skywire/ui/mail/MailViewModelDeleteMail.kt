/*
 * Deletes one open mail through the API. On success it clears that mail's notification, filters
 * the id out of both the inbox and sent lists, closes the mail and refreshes. On failure it only
 * clears the busy flag and shows the error message.
 */
package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.NotificationBridge
import kotlinx.coroutines.flow.update

/** Deletes [mail], clears its notification, removes it from local state and refreshes. */
internal suspend fun MailViewModel.deleteMail(mail: OpenMail) {
    runCatching { api.mailDelete(mail.folder, mail.summary.id) }
        .onSuccess {
            NotificationBridge.clearMail(application) { id -> id == mail.summary.id }
            // Only the id is matched, so the mail is removed from whichever cached list holds it.
            mutable.update {
                it.copy(
                    inbox = it.inbox?.filterNot { summary -> summary.id == mail.summary.id },
                    sent = it.sent?.filterNot { summary -> summary.id == mail.summary.id },
                    open = null,
                    busy = false,
                    notice = string(R.string.mail_deleted),
                )
            }
            refreshNow()
        }
        .onFailure { error ->
            mutable.update { it.copy(busy = false, notice = error.message) }
        }
}
