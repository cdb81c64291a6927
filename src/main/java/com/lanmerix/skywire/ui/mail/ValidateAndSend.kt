/*
 * Validates the view model's current draft and starts sending it: To and Cc are parsed for the
 * draft's network, and any unparsable recipient or an empty To list only sets an error. Otherwise
 * the attachments are Base64-encoded into an outgoing message that is sent from the view model's
 * scope.
 */
package com.lanmerix.skywire.ui.mail

import androidx.lifecycle.viewModelScope

import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.MailOutgoing
import com.lanmerix.skywire.api.MailOutgoingAttachment

import java.util.Base64

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Checks the draft's recipients and, when every one of them parses, sends the draft. */
internal class ValidateAndSend(private val instance: MailViewModel) : () -> Unit {

    override fun invoke() {
        val mutable = this.instance.mutable
        val state = mutable.value
        val draft = state.draft
        // Nothing happens without a draft or while a send is flagged as running.
        if (draft == null || state.sending) return

        val network = if (draft.skynet) ".skynet" else ".dmsg"
        val to = MailViewModel.parseRecipients(draft.to, network)
        val cc = MailViewModel.parseRecipients(draft.cc, network)
        // Each parsed pair holds the raw text and its address, which is null when parsing failed;
        // failures are reported by their raw text.
        val invalid = (to + cc).filter { cells -> cells.second == null }.map { cells -> cells.first }
        if (invalid.isNotEmpty()) {
            mutable.update {
                it.copy(error = this.instance.string(R.string.mail_bad_address, invalid.joinToString(", ")))
            }
            return
        }

        if (to.isEmpty()) {
            mutable.update { it.copy(error = this.instance.string(R.string.mail_no_recipient)) }
            return
        }

        val toAddresses = to.mapNotNull { cells -> cells.second }
        val ccAddresses = cc.mapNotNull { cells -> cells.second }
        val attachments = draft.attachments.map { attachment ->
            val bytes = attachment.bytes

            MailOutgoingAttachment(attachment.name, attachment.mime, Base64.getEncoder().encodeToString(
                bytes
            ))
        }
        val outgoing = MailOutgoing(toAddresses, ccAddresses, draft.subject.trim(), draft.body, draft.inReplyTo, attachments)
        // Setting sending before the launch blocks a second send and clears any earlier error.
        mutable.update { it.copy(sending = true, error = null) }

        this.instance.viewModelScope.launch {
            instance.sendOutgoing(outgoing)
        }
    }
}
