/*
 * Draws a scrolling settings screen in Compose. It is one column with a notifications section, a
 * ringback section shown only when enabled, a privacy section shown only once privacy state
 * exists, and a transfer section. The class keeps no state of its own: the caller supplies state
 * holders, activity-result launchers, a coroutine scope and a context, and invoking the class
 * reads those holders so the screen redraws when they change. Switches and unmute or unblock
 * buttons write straight to ChatRepository and its extension functions. File picks go to launchers
 * whose results the caller handles, while ringback removal and export run in the supplied scope
 * and report through shared message states.
 */
package com.lanmerix.skywire.ui.chat

import android.Manifest
import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.NotifPrefs
import com.lanmerix.skywire.chat.PrivacyState
import com.lanmerix.skywire.chat.RingbackInfo
import com.lanmerix.skywire.chat.clearRingback
import com.lanmerix.skywire.chat.exportArchive
import com.lanmerix.skywire.chat.ringbackInfo
import com.lanmerix.skywire.chat.setApproval
import com.lanmerix.skywire.chat.setBlocked
import com.lanmerix.skywire.chat.humanSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Settings view: notifications, ringback, privacy, transfer.
 */
@OptIn(
    ExperimentalLayoutApi::class,
    androidx.compose.material3.ExperimentalMaterial3Api::class,
)
/**
 * All state holders belong to the caller. Only ringbackInfo, ringbackBusy, ringbackMessage and
 * transferMessage are written here; ringbackEnabled and ringbackUnreadable are MutableState but
 * only read. notificationsAllowed is a plain val, so the notification status shown changes only
 * when the caller builds a new instance.
 */
internal class ChatSettingsContent(
    private val notificationsAllowed: Boolean,
    private val notificationPermissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<
        String,
        Boolean
    >,
    private val repository: ChatRepository,
    private val notifPrefs: State<NotifPrefs>,
    private val groups: State<List<GroupInfo>>,
    private val ringbackEnabled: MutableState<Boolean>,
    private val ringbackUnreadable: MutableState<Boolean>,
    private val ringbackInfo: MutableState<RingbackInfo?>,
    private val ringbackPicker: androidx.activity.compose.ManagedActivityResultLauncher<
        Array<String>,
        Uri?
    >,
    private val scope: CoroutineScope,
    private val context: Context,
    private val ringbackBusy: MutableState<Boolean>,
    private val ringbackMessage: MutableState<String?>,
    private val privacyState: State<PrivacyState?>,
    private val keysPicker: androidx.activity.compose.ManagedActivityResultLauncher<
        Array<String>,
        Uri?
    >,
    private val transferMessage: MutableState<String?>,
    private val ringbackPreview: () -> Unit,
) {
    @Composable
    operator fun invoke(values: PaddingValues) {
        // The outer padding(values) comes before verticalScroll, so the insets stay fixed while
        // content scrolls; the 20/8 dp padding after it belongs to the scrolled content itself.
        Column(
            Modifier
                .fillMaxSize()
                .padding(values)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Section(R.string.chat_notifications)
            Text(
                stringResource(
                    if (notificationsAllowed) {
                        R.string.chat_notif_allowed
                    } else {
                        R.string.chat_notif_not_allowed
                    }
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // The grant button appears only while permission is missing. Its result returns
            // through the caller's launcher, so this screen does not change until the caller
            // passes a new notificationsAllowed.
            if (!notificationsAllowed) {
                TextButton(onClick = {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }) {
                    Text(stringResource(R.string.chat_notif_grant))
                }
            }
            SwitchRow(
                R.string.chat_notif_enable,
                R.string.chat_notif_enable_sub,
                notifPrefs.value.enabled
            ) {
                repository.setNotifEnabled(it)
            }
            // Preview stays visible but is disabled while notifications are off, still showing its
            // stored value, so turning notifications back on restores the earlier preview choice.
            SwitchRow(
                R.string.chat_notif_preview,
                R.string.chat_notif_preview_sub,
                notifPrefs.value.preview,
                enabled = notifPrefs.value.enabled
            ) {
                repository.setNotifPreview(it)
            }
            Text(
                stringResource(R.string.chat_muted_list),
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.padding(top = 12.dp)
            )
            // An empty muted list shows this hint, and the forEach below then draws no rows.
            if (notifPrefs.value.muted.isEmpty()) {
                Text(
                    stringResource(R.string.chat_no_muted),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // Sorting gives a stable order, but by id rather than by shown name. A matching
            // group's name wins, an empty group name falls back to the raw id, and an id with no
            // matching group uses repository.displayName. For example, a group with id g1 and name
            // "" shows g1.
            notifPrefs.value.muted.sorted().forEach { id ->
                val name = groups.value
                    .firstOrNull { it.id == id }
                    ?.name
                    ?.ifEmpty { id }
                    ?: repository.displayName(id)
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        name,
                        Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1
                    )
                    // The row vanishes only after the repository change comes back through
                    // notifPrefs; nothing here removes it locally.
                    TextButton(onClick = {
                        repository.setNotifMuted(id, false)
                    }) {
                        Text(stringResource(R.string.chat_unmute))
                    }
                }
            }
            if (ringbackEnabled.value) {
                Divider()
                Section(R.string.chat_ringback)
                Text(
                    stringResource(R.string.chat_ringback_sub),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                val info = ringbackInfo.value
                // The unreadable flag beats everything, even a set ringback. Null means a ringback
                // is set and readable, so its details are shown. A missing info or an unset one
                // gives the plain text.
                val status = when {
                    ringbackUnreadable.value -> R.string.chat_ring_unreadable
                    info?.set == true -> null
                    else -> R.string.chat_ring_plain
                }
                if (status != null) {
                    Text(
                        stringResource(status),
                        modifier = Modifier.padding(vertical = 6.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                } else if (info != null) {
                    Text(
                        stringResource(R.string.chat_ring_yours, humanSize(info.size), info.type),
                        modifier = Modifier.padding(vertical = 6.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(
                        onClick = { ringbackPicker.launch(arrayOf("*/*")) },
                        enabled = !ringbackBusy.value
                    ) {
                        Text(
                            stringResource(
                                if (info?.set == true) {
                                    R.string.chat_ring_replace
                                } else {
                                    R.string.chat_ring_pick
                                }
                            )
                        )
                    }
                    // Removal is offered only for a set ringback and never twice at once, since
                    // ringbackBusy stays true until the coroutine ends.
                    OutlinedButton(
                        onClick = {
                            scope.launch {
                                // Busy is raised before the progress text, so both buttons are
                                // disabled while the removal runs.
                                ringbackBusy.value = true
                                ringbackMessage.value = context
                                    .getString(R.string.chat_ring_removing)
                                // Removal and reload run on the IO dispatcher and the result
                                // becomes the status message. An error returned by clearRingback
                                // always wins; otherwise the reloaded info decides between the
                                // removed and failed texts.
                                ringbackMessage.value = withContext(Dispatchers.IO) {
                                    val err = clearRingback(repository)
                                    val new = ringbackInfo(repository)
                                    ringbackInfo.value = new
                                    // Success needs a non-null reload whose set is false. A null
                                    // reload counts as failure: with no error and a null result,
                                    // the fail text is shown.
                                    if (new?.set == false) {
                                        err ?: context.getString(R.string.chat_ring_removed)
                                    } else {
                                        err ?: context.getString(R.string.chat_ring_remove_fail)
                                    }
                                }
                                // Busy is cleared only after the final message is stored, so the
                                // buttons come back with the result already on screen.
                                ringbackBusy.value = false
                            }
                        },
                        enabled = info?.set == true && !ringbackBusy.value
                    ) {
                        Text(stringResource(R.string.chat_ring_remove))
                    }
                    // A set ringback can be heard first through the screen's player.
                    if (info?.set == true) {
                        TextButton(onClick = ringbackPreview) {
                            Text(stringResource(R.string.settings_ringback_preview))
                        }
                    }
                }
                // The message is never cleared here; it stays until the next removal overwrites
                // it.
                ringbackMessage.value?.let {
                    Text(
                        it,
                        modifier = Modifier.padding(top = 4.dp),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // Read once per composition; while privacyState is null the whole privacy section,
            // divider included, is left out.
            val privacy = privacyState.value
            if (privacy != null) {
                val blocked = privacy.blocked
                Divider()
                Section(R.string.chat_privacy)
                SwitchRow(
                    R.string.chat_approval,
                    R.string.chat_approval_sub,
                    privacy.approval
                ) {
                    // setApproval is an imported extension on the repository; the switch shows the
                    // new value only after privacyState updates.
                    repository.setApproval(it)
                }
                Text(
                    stringResource(R.string.chat_blocked),
                    style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.padding(top = 12.dp)
                )
                if (blocked.isEmpty()) {
                    Text(
                        stringResource(R.string.chat_nobody_blocked),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // Blocked keys keep the order privacy.blocked gives, unlike the sorted muted list,
                // and each row is named through repository.displayName.
                blocked.forEach { pk ->
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            repository.displayName(pk),
                            Modifier.weight(1f),
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1
                        )
                        // As with unmute, the row goes away only when the updated privacy state
                        // arrives.
                        TextButton(onClick = { repository.setBlocked(pk, false) }) {
                            Text(stringResource(R.string.chat_unblock))
                        }
                    }
                }
            }
            Divider()
            Section(R.string.chat_transfer)
            Text(
                stringResource(R.string.chat_transfer_help),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.height(8.dp))
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Export queues the archive's download into Downloads. The "writing" text shows
                // until it is queued and is then replaced by either the success or the failure
                // text.
                Button(onClick = { scope.launch {
                    transferMessage.value = context
                        .getString(R.string.chat_transfer_writing)
                    // The file name embeds LocalDate.now() in its ISO text form (year-month-day),
                    // so exports made on the same day get the same name.
                    if (repository.exportArchive("skychat-${java.time.LocalDate.now()}.json")) {
                        transferMessage.value = context.getString(R.string.chat_transfer_export_ok)
                    } else {
                        transferMessage.value = context
                            .getString(R.string.chat_transfer_export_fail)
                    }
                } }) {
                    Text(stringResource(R.string.chat_transfer_export))
                }
                // Import only opens a picker for any file type; reading the chosen file happens in
                // the caller's result handler.
                OutlinedButton(onClick = {
                    keysPicker.launch(arrayOf("*/*"))
                }) {
                    Text(stringResource(R.string.chat_transfer_import))
                }
            }
            // The status text shows whatever transferMessage holds, which the export coroutine
            // above writes.
            transferMessage.value?.let {
                Text(
                    it,
                    modifier = Modifier.padding(top = 6.dp),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The 24 dp bottom padding keeps this last note clear of the end of the scrolled
            // column.
            Text(
                stringResource(R.string.chat_transfer_keys),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(top = 8.dp, bottom = 24.dp)
            )
        }
    }
}
