/*
 * Deletes a batch of mails from one folder, counting each failure instead of stopping. It then
 * updates local state once, clears the selection and refreshes.
 */
package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.R
import kotlinx.coroutines.flow.update

/** Deletes [ids] from [folder] one by one, clears the selection and refreshes. */
internal suspend fun MailViewModel.deleteSelectedMails(folder: String, ids: List<String>) {
    var failed = 0
    for (id in ids) {
        runCatching { api.mailDelete(folder, id) }.onFailure { failed += 1 }
    }
    // All ids leave the local list, even those whose delete failed. With 3 ids and 1 failure, the
    // notice gets the counts 1 and 3.
    val deleted = ids.toSet()
    // Only the "INBOX" and "Sent" folders are filtered here.
    mutable.update {
        it.copy(
            inbox = if (folder == "INBOX") it.inbox?.filterNot { s -> s.id in deleted } else it.inbox,
            sent = if (folder == "Sent") it.sent?.filterNot { s -> s.id in deleted } else it.sent,
            busy = false,
            selection = emptySet(),
            notice = if (failed == 0) string(R.string.mail_batch_deleted, ids.size)
            else string(R.string.mail_batch_delete_failed, failed, ids.size),
        )
    }
    refreshNow()
}
