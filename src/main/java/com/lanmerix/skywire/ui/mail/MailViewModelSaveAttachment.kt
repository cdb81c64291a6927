/*
 * Fetches attachment n of the open message, writes it to Downloads on the IO dispatcher, and
 * reports the outcome through a notice; a failure in either the fetch or the save ends in the same
 * failure notice.
 */
package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.MailAttachmentInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** Downloads one attachment and saves it into the phone's Downloads folder. */
suspend fun MailViewModel.saveAttachment(open: OpenMail, n: Int, info: MailAttachmentInfo) {
    runCatching {
        val bytes = api.mailAttachment(open.folder, open.summary.id, n)
        val name = info.name.ifEmpty { "attachment" }
        val contentType = info.contentType
        // The success notice shows the value this call returns, which need not equal name.
        withContext(Dispatchers.IO) { saveToDownloads(name, bytes, contentType) }
    }
        .onSuccess { name ->
            mutable.update { it.copy(notice = string(R.string.mail_attachment_saved, name)) }
        }
        .onFailure { e ->
            mutable.update {
                it.copy(
                    notice = string(R.string.mail_attachment_failed, e.message.orEmpty()),
                )
            }
        }
}
