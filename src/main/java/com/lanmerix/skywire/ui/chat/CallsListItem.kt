/*
 * Renders one call-history row as a full-width clickable Row followed by an inset divider. Tapping
 * the row first calls ensureRecipient for the peer on the repository, then opens that peer's
 * thread through the view model. The second text line joins the outcome label, the formatted call
 * time and the duration with a middle dot, dropping any part that is null.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.CallMade
import androidx.compose.material.icons.automirrored.rounded.CallReceived
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.CallRecord
import com.lanmerix.skywire.chat.parseTime

/** One line in the Calls tab — avatar, name, call direction icon, outcome,
 *  time, duration, and a call icon. */
@Composable
internal fun LazyItemScope.CallsListItem(item: CallRecord, model: ChatViewModel) {
    val repo = model.repo
    val pk = item.peer
    val name = repo.displayName(pk)
    // Missed calls are found by an exact string match on the outcome, so any other value, even
    // with different casing, is drawn in the normal variant color.
    val missed = item.outcome == "Missed call"
    Row(
        modifier = Modifier.fillMaxWidth()
            .clickable { repo.ensureRecipient(pk); model.openThread(pk) }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar gets the key lowercased, while displayName was looked up with the key as
        // stored.
        ChatAvatar(pk.lowercase(), name, 44.dp)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(name, maxLines = 1, overflow = TextOverflow.Ellipsis,
                 style = MaterialTheme.typography.titleSmall)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Only a direction of exactly "out" shows the outgoing arrow; every other value,
                // including empty, shows the incoming one.
                val arrow = if (item.direction == "out") Icons.AutoMirrored.Rounded.CallMade
                            else Icons.AutoMirrored.Rounded.CallReceived
                Icon(arrow, null, modifier = Modifier.size(14.dp),
                     tint = if (missed) MaterialTheme.colorScheme.error
                            else MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(Modifier.width(4.dp))
                // Zero or negative seconds give null, so no duration is shown. For example, 45
                // fills the seconds string with 45, and 125 fills the minutes-seconds string with
                // 2 and 5.
                val dur = item.seconds.takeIf { it > 0 }?.let { s ->
                    if (s < 60) stringResource(R.string.chat_secs, s)
                    else stringResource(R.string.chat_mins_secs, s / 60, s % 60)
                }
                // If parseTime returns null, the time part is left out rather than shown blank.
                Text(
                    listOfNotNull(outcomeLabel(item.outcome), parseTime(item.at)?.let { listTime(it) }, dur).joinToString(" · "),
                    color = if (missed) MaterialTheme.colorScheme.error
                            else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        Icon(Icons.Rounded.Call, stringResource(R.string.chat_call_name, name),
             tint = MaterialTheme.colorScheme.primary)
    }
    // The 72dp start inset equals 16dp row padding plus the 44dp avatar plus the 12dp spacer, so
    // the divider starts under the text column.
    HorizontalDivider(Modifier.padding(start = 72.dp),
                      color = MaterialTheme.colorScheme.outlineVariant)
}
