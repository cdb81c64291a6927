/*
 * Appends picked files to the open draft only while all attachments together fit the message
 * limit. Otherwise the draft stays unchanged and a toast reports both sizes.
 */
package com.lanmerix.skywire.ui.mail

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Read the picked files off the main thread, then append them to the draft. */
fun MailViewModel.addAttachments(uris: List<Uri>) {
    viewModelScope.launch {
        val picked = withContext(Dispatchers.IO) { readPickedAttachments(uris) }
        val limit = mutable.value.messageLimit
        // With no draft open, the state is returned as is and the picked files are dropped.
        mutable.update { st ->
            st.draft?.let { d ->
                val all = d.attachments + picked
                val total = all.sumOf { it.bytes.size.toLong() }
                // A total equal to the limit is accepted. Both figures round up to whole KB, so
                // 1,025 bytes shows as 2 KB.
                if (total > limit) st.copy(notice = string(
                        R.string.mail_attachments_too_big,
                        "%,d KB".format((total + 1023) / 1024),
                        "%,d KB".format((limit + 1023) / 1024)))
                else st.copy(draft = d.copy(attachments = all))
            } ?: st
        }
    }
}
