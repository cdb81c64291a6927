/*
 * Composes one of four mail-screen pieces chosen by id, with the two untyped arguments cast for
 * each case. The cases are the whole MailScreen, a To/Message form bound to two mutable string
 * states, a send-result card with its peer list, and a contact label. Each case assumes its
 * argument types, and a mismatched pair throws ClassCastException at composition.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.api.MailPeer
import com.lanmerix.skywire.api.MailSendResult
import com.lanmerix.skywire.core.MailContact
import com.lanmerix.skywire.core.SkymailAddress

@Suppress("UNCHECKED_CAST")
class MailScreenLambda27(
    val id: Int,
    val first: Any?,
    val second: Any?,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = compose(composer) {
        when (id) {
            // In this case first is the callback and second the view model, passed to MailScreen
            // in that order.
            0 -> MailScreen(first as () -> Unit, second as MailViewModel)
            1 -> Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Both fields write back through MailScreenLambda9, with index 0 for To and 1 for
                // Message.
                val to = first as MutableState<String>
                val message = second as MutableState<String>
                // remember has no keys, so each change handler keeps the state object captured on
                // first composition even if a later call passes another one.
                OutlinedTextField(
                    value = to.value,
                    onValueChange = remember { MailScreenLambda9(to, 0) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(text = "To") },
                    singleLine = true,
                )
                // Unlike To, this field is not single-line, so the message may span several lines.
                OutlinedTextField(
                    value = message.value,
                    onValueChange = remember { MailScreenLambda9(message, 1) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(text = "Message (optional)") },
                )
            }
            2 -> SendResultCard(
                first as MailSendResult,
                second as List<MailPeer>
            )
            else -> Text(
                (first as MailContact).let { contact ->
                    val address = second as String
                    // A contact with exactly one address shows only its name; with two or more,
                    // the shortened form of the given address follows a middle dot, as in "name ·
                    // short address".
                    if (contact.addresses.size == 1) contact.name
                    else contact.name + " \u00b7 " + SkymailAddress.short(address)
                }
            )
        }
    }

    // The leading argument is ignored; the second one selects the case.
    constructor(unused: Int, id: Int, first: Any?, second: Any?) : this(
        id = id,
        first = first,
        second = second,
    )
}
