/*
 * Builds a reply draft from the open message: picks the recipient, prefixes the subject once,
 * quotes the body under a localized header, and stores it as the current draft. Nothing changes
 * when no message is open.
 */
package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.R
import java.time.ZoneId
import kotlinx.coroutines.flow.update

internal fun onReply(model: MailViewModel) {
    val open = model.mutable.value.open ?: return
    val message = open.message ?: return
    val subject = message.subject
    val from = message.from
    // Replies from the Sent folder go back to the original recipient.
    val to = if (open.folder == "Sent") message.to else from
    // Checked case-insensitively, so "re: Hi" stays as is while "Hi" becomes "Re: Hi".
    val replySubject = if (!subject.startsWith("Re:", ignoreCase = true)) "Re: $subject" else subject
    val quoted = message.text.trimEnd().lines().joinToString("\n") { "> $it" }
    model.mutable.update { state ->
        val skynet = to.trimEnd().trimEnd('>').endsWith(".skynet", ignoreCase = true)
        val date = localMailDate(
            message.date,
            ZoneId.systemDefault(),
            model.application.resources.configuration.locales[0],
        )
        val body = "\n\n" + model.string(R.string.mail_reply_header, date, from) + "\n" + quoted
        state.copy(
            draft = MailDraft(
                to = to,
                subject = replySubject,
                body = body,
                inReplyTo = message.messageId,
                skynet = skynet,
            ),
        )
    }
}
