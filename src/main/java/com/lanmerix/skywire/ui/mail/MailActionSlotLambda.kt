/*
 * Builds three small slots of the mail screen from one shared [MailUiState], and [variant], fixed
 * at construction, chooses which slot [invoke] emits. Each branch asks shouldExecute whether the
 * changed flags in p3 require running the body; if not, skipToGroupEnd keeps the group's earlier
 * output. All content is emitted through compose(p2). The two states of the send button are
 * wrapped in their own replace groups, so switching between them swaps whole subtrees.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Composable slots that read [MailUiState]:
 * 0 = label of the "delete selected" action, 1 = content of the send button,
 * any other value = placeholder text of an empty folder.
 */
class MailActionSlotLambda(val state: MailUiState, val variant: Int) :
    Function3<Any, GapComposer, Int, Unit> {
    override fun invoke(p1: Any, p2: GapComposer, p3: Int) {
        // The plain Modifier base is reused for every size, width and padding modifier below.
        val companion = Modifier
        when (variant) {
            0 -> {
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
                    compose(p2) {
                        // state.selection.size is passed as the format argument, so with three
                        // selected mails the label is formatted with 3.
                        Text(stringResource(
                            R.string.mail_delete_selected,
                            state.selection.size
                        ))
                    }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            1 -> {
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
                    // Sending shows an 18 dp spinner where the idle state shows an 18 dp send
                    // icon, and both are followed by the same 8 dp spacer, so the leading part has
                    // the same size in both states.
                    if (state.sending) {
                        // Each branch opens its own replace group and closes it with end(false),
                        // so toggling state.sending replaces the group instead of matching the
                        // spinner against the icon's slots.
                        p2.startReplaceGroup(2108299731)
                        compose(p2) {
                            CircularProgressIndicator(companion.size(18.dp), strokeWidth = 2.dp)
                            Spacer(companion.width(8.dp)); Text(stringResource(R.string.mail_sending))
                        }
                        p2.end(false)
                    } else {
                        p2.startReplaceGroup(2108508888)
                        compose(p2) {
                            Icon(Icons.AutoMirrored.Filled.Send, null, companion.size(18.dp))
                            Spacer(companion.width(8.dp)); Text(stringResource(R.string.mail_send))
                        }
                        p2.end(false)
                    }
                } else {
                    p2.skipToGroupEnd()
                }
            }
            else -> {
                if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
                    // Only the folder name "Sent" selects the sent placeholder; "INBOX" and any
                    // other folder name fall back to the inbox text.
                    val text = compose(p2) { stringResource(
                        if (state.folder == "Sent") R.string.mail_empty_sent else R.string.mail_empty_inbox
                    ) }
                    val bodyMedium = compose(p2) { MaterialTheme.typography.bodyMedium }
                    val onSurfaceVariant =
                        compose(p2) { MaterialTheme.colorScheme.onSurfaceVariant }
                    // padding(4.dp, 24.dp) is horizontal then vertical, so the placeholder gets
                    // more room above and below than at the sides.
                    compose(p2) { Text(
                        text, companion.padding(4.dp, 24.dp), onSurfaceVariant, style = bodyMedium
                    ) }
                } else {
                    p2.skipToGroupEnd()
                }
            }
        }
    }
}
