package com.lanmerix.skywire.ui.mail

import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.api.VisorApiLambda1
import kotlinx.coroutines.launch

// 0: saves the attachment at [index] of the open message.
// Otherwise: updates the draft for the item at [index].
class MailScreenLambda76(
    val model: MailViewModel,
    val index: Int,
    val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                // With no open message there is nothing to save; the tap is ignored.
                val o = model.mutable.value.open ?: return
                // An index past the attachment list, or no attachments, also returns silently.
                val att = o.message?.attachments?.getOrNull(index) ?: return
                model.viewModelScope.launch { model.saveAttachment(o, index, att) }
            }

            else -> model.updateDraft(VisorApiLambda1(index, 5) as (MailDraft) -> MailDraft)
        }
    }
}
