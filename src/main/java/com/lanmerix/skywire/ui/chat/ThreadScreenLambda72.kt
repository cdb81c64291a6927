/*
 * Draws the top bar of a chat thread in Compose from values that the thread screen passes into the
 * constructor. Content first checks the selection: a non-empty set replaces the whole bar with a
 * close button, a count and a delete button. Otherwise it draws a back button, an avatar-and-title
 * block that opens a drawer chosen by the thread kind, an optional call button and a three-dot
 * menu. The menu items write to MutableState flags that the caller also holds (menuVisible,
 * menuState, menuState2, dialogState) or call viewModel methods, and the timer menu opens when
 * menuState2 becomes true.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.RemoveDone
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.material.icons.outlined.Upload
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.PairUi
import com.lanmerix.skywire.chat.PresencePeer
import com.lanmerix.skywire.chat.decodeDataUrl

import kotlinx.coroutines.CoroutineScope

/**
 * Holds the thread screen's values for Content to read. The MutableState fields are shared with
 * the caller, so clearing the selection, closing a menu or raising a dialog flag here is seen
 * there too. isMuted, isSaved, isGroup and flagB are plain values fixed when the instance is
 * built, while the State fields are read during composition and so track changes.
 */
class ThreadScreenLambda72(
    private val selection: MutableState<Set<String>>,
    private val context: Context,
    private val pickerState: MutableState<Boolean>,
    private val repository: ChatRepository,
    private val peerKey: String,
    private val dialogState: MutableState<Boolean>,
    private val onBack: () -> Unit,
    private val isSaved: Boolean,
    private val isGroup: Boolean,
    private val viewModel: ChatViewModel,
    private val title: String,
    private val groupInfo: GroupInfo?,
    private val onlineCount: State<Int>,
    private val peers: State<Map<String, PresencePeer>>,
    private val isDirect: Boolean,
    private val pairs: State<PairUi>,
    private val showCallButton: State<Boolean>,
    private val menuVisible: MutableState<Boolean>,
    private val isMuted: Boolean,
    private val flagB: Boolean,
    private val scope: CoroutineScope,
    private val menuState: MutableState<Boolean>,
    private val menuState2: MutableState<Boolean>,
    private val extra: State<Boolean>,
    private val extra2: State<Long>
) {
    @Composable
    fun Content() {
        // Selection mode takes priority over the normal bar. Because selection.value is read here,
        // the bar recomposes and switches layouts whenever the set becomes empty or non-empty.
        if (selection.value.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(horizontal = 4.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Setting an empty set makes the check above false on the next recomposition,
                // which brings back the normal bar.
                IconButton(onClick = { selection.value = emptySet() }) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = stringResource(R.string.cd_clear_selection),
                    )
                }
                // The set's size is the format argument, so three selected messages pass 3 to
                // chat_selected_count.
                Text(
                    text = stringResource(R.string.chat_selected_count, selection.value.size),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f).padding(start = 8.dp),
                )
                // Only raises dialogState; nothing is deleted inside this bar.
                IconButton(onClick = { dialogState.value = true }) {
                    Icon(Icons.Filled.Delete, stringResource(R.string.cd_delete))
                }
            }
            // Returning early keeps the normal bar from also being drawn beneath the selection
            // row.
            return
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .padding(horizontal = 4.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = stringResource(R.string.cd_back),
                )
            }
            // weight(1f) gives this block all the width the buttons leave free. clip comes before
            // clickable so the touch ripple stays inside the rounded corners, and the padding
            // after clickable puts the 4dp inside the tap area.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable(
                        onClick = {
                            when {
                                // isSaved is tested before isGroup, so a thread that sets both
                                // opens the saved drawer; the avatar and subtitle below use the
                                // same order.
                                isSaved -> viewModel.openSavedDrawer()
                                isGroup -> viewModel.openGroupDrawer()
                                else -> viewModel.openContactDrawer()
                            }
                        },
                    )
                    .padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                when {
                    isSaved -> ChatAvatar(key = "saved", title = "", size = 40.dp, kind = AvatarKind.SAVED)
                    isGroup -> {
                        // A null groupInfo or a false isChannel both give GROUP.
                        val kind = if (groupInfo?.isChannel == true) AvatarKind.CHANNEL else AvatarKind.GROUP
                        // The group cover is loaded only when one is set.
                        val coverRaw = groupInfo?.avatar
                        // An empty avatar string counts as no cover and gives a null loader.
                        // remember(raw) keeps the same suspend lambda across recompositions until
                        // the avatar string changes.
                        val coverLoader = coverRaw?.takeIf { it.isNotEmpty() }
                            ?.let { raw -> remember(raw) { suspend { decodeDataUrl(raw) } } }
                        // avatarSeq is the cover string's hash, so it changes when the cover
                        // changes; a null cover gives 0 through Kotlin's nullable hashCode.
                        ChatAvatar(
                            key = peerKey,
                            title = title,
                            size = 40.dp,
                            kind = kind,
                            avatarSeq = coverRaw.hashCode(),
                            loadImage = coverLoader,
                        )
                    }
                    else -> {
                        // The online count is passed as avatarSeq, so the value given to
                        // ChatAvatar changes whenever onlineCount changes.
                        val onlineKey = onlineCount.value
                        // Null when peerKey is missing from the presence map, so the avatar gets
                        // no online state instead of a false one.
                        val presentOnline = peers.value[peerKey]?.online
                        val presenceLoader =
                            remember(repository, peerKey) { suspend { ThreadScreenAvatarLoader(repository, peerKey)() } }
                        ChatAvatar(
                            key = peerKey,
                            title = title,
                            size = 40.dp,
                            avatarSeq = onlineKey,
                            online = presentOnline,
                            loadImage = presenceLoader,
                        )
                    }
                }
                Spacer(Modifier.width(10.dp))
                Column {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                    )
                    // groupInfo is checked before isGroup, so a group whose info is not yet known
                    // falls to the empty string, and the check at 206 then hides the subtitle.
                    val subtitle: String = when {
                        isSaved -> stringResource(R.string.chat_saved_sub)
                        // myPk is read once here during composition and passed as a plain value.
                        groupInfo != null -> groupSubtitle(groupInfo, repository.myPk.value)
                        isGroup -> ""
                        else -> {
                            // 1:1: presence (offline / rtt / online) plus, for direct
                            // chats, the forward-secrecy epoch marker.
                            val p = peers.value[peerKey]?.let { peer ->
                                when {
                                    // Offline wins over any rtt value: a peer that is not online
                                    // shows offline even when rttMs is positive.
                                    !peer.online -> stringResource(R.string.chat_presence_offline)
                                    // An online peer with rttMs 45 shows the rtt string with 45;
                                    // an rttMs of 0 falls through to the plain online label.
                                    peer.rttMs > 0L -> stringResource(R.string.chat_presence_rtt, peer.rttMs)
                                    else -> stringResource(R.string.chat_presence_online)
                                }
                            }
                            // Only direct chats get the epoch part. A forward-secret record with a
                            // non-empty epoch shows at most its first 8 characters; any other
                            // record shows pending; no record gives null, so the part is left out.
                            val e = if (isDirect) pairs.value.records[peerKey]?.let { rec ->
                                when {
                                    rec.forwardSecret && rec.epoch.isNotEmpty() ->
                                        stringResource(R.string.chat_epoch_secret, rec.epoch.take(8))
                                    else -> stringResource(R.string.chat_epoch_pending)
                                }
                            } else null
                            // Joins only the parts that are present: both give "presence · epoch",
                            // one gives that part alone, and none gives "", which hides the
                            // subtitle.
                            listOfNotNull(p, e).joinToString(" · ")
                        }
                    }
                    if (subtitle.isNotEmpty()) {
                        Text(
                            text = subtitle,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                        )
                    }
                }
            }
            // Direct chats only.
            if (!isSaved && !isGroup && showCallButton.value) {
                // Each tap builds a ChatHomeLambda1 from repository, peerKey and 12 and invokes it
                // at once.
                IconButton(onClick = { ChatHomeLambda1(repository, peerKey, 12)() }) {
                    Icon(
                        Icons.Filled.Call,
                        contentDescription = stringResource(R.string.cd_call_start),
                    )
                }
            }
            // Both dropdown menus sit in this Box, so they anchor to the three-dot button.
            Box(contentAlignment = Alignment.TopStart) {
                // Toggles the menu, so a second tap on the button closes it.
                IconButton(onClick = { menuVisible.value = !menuVisible.value }) {
                    Icon(
                        Icons.Default.MoreVert,
                        contentDescription = stringResource(R.string.cd_thread_actions),
                    )
                }
                // ── Context menu (three-dot) ─────────────────────────────────────────────
                DropdownMenu(
                    expanded = menuVisible.value,
                    onDismissRequest = { menuVisible.value = false },
                ) {
                    // ── Selection ──
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.chat_action_select)) },
                        leadingIcon = {
                            Icon(Icons.Filled.CheckCircle, contentDescription = null)
                        },
                        onClick = {
                            menuVisible.value = false
                            viewModel.beginSelect()
                        },
                    )
                    // Every item in this menu sets menuVisible to false before it acts, so the
                    // menu never stays open behind a dialog it starts.
                    HorizontalDivider()
                    // ── Notifications ──
                    DropdownMenuItem(
                        text = {
                            Text(
                                stringResource(
                                    if (isMuted) R.string.chat_action_unmute
                                    else R.string.chat_action_mute,
                                ),
                            )
                        },
                        leadingIcon = {
                            if (isMuted) {
                                // The label and icon come from isMuted as it was at construction,
                                // and the click sends its opposite to setMuted.
                                Icon(Icons.Filled.NotificationsOff, contentDescription = null)
                            } else {
                                Icon(Icons.Filled.Notifications, contentDescription = null)
                            }
                        },
                        onClick = {
                            menuVisible.value = false
                            viewModel.setMuted(!isMuted)
                        },
                    )
                    // The label depends on flagB; the click only closes the menu.
                    DropdownMenuItem(
                        text = {
                            Text(
                                if (flagB) stringResource(R.string.chat_notif_off)
                                else stringResource(R.string.chat_notif_default),
                            )
                        },
                        leadingIcon = {
                            Icon(Icons.Outlined.NotificationsActive, contentDescription = null)
                        },
                        onClick = { menuVisible.value = false },
                    )
                    HorizontalDivider()
                    // Collected inside the menu content, so ttlMs is observed only while the menu
                    // is composed. Exact values map to fixed labels, for example 3_600_000 to one
                    // hour. Any other value, such as 90_000, goes through chat_ttl_label_custom as
                    // raw milliseconds.
                    val timerLabel = viewModel.ttlMs.collectAsStateWithLifecycle().value.let { ms ->
                        when (ms) {
                            0L -> stringResource(R.string.chat_ttl_label_off)
                            60_000L -> stringResource(R.string.chat_ttl_label_1min)
                            3_600_000L -> stringResource(R.string.chat_ttl_label_1hour)
                            86_400_000L -> stringResource(R.string.chat_ttl_label_1day)
                            604_800_000L -> stringResource(R.string.chat_ttl_label_1week)
                            else -> stringResource(R.string.chat_ttl_label_custom, ms)
                        }
                    }
                    // Closes the overflow menu and sets menuState2, which opens the timer menu
                    // declared below.
                    DropdownMenuItem(
                        text = {
                            Text(stringResource(R.string.chat_ttl_menu))
                        },
                        // The current timer value is shown beside the row.
                        trailingIcon = {
                            Text(
                                timerLabel,
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        },
                        onClick = { menuVisible.value = false; menuState2.value = true },
                    )
                    HorizontalDivider()
                    // Calls wipeSelected right after closing the menu, with no confirmation flag
                    // in between.
                    DropdownMenuItem(
                        text = {
                            Text(
                                stringResource(R.string.mls_wipe_selected),
                                color = MaterialTheme.colorScheme.error,
                            )
                        },
                        leadingIcon = {
                            Icon(Icons.Filled.RemoveDone, contentDescription = null)
                        },
                        onClick = {
                            menuVisible.value = false
                            viewModel.wipeSelected()
                        },
                    )
                    // Only sets menuState after closing the menu; the export is not started here.
                    DropdownMenuItem(
                        text = {
                            Text(
                                stringResource(R.string.chat_action_export),
                                color = MaterialTheme.colorScheme.error,
                            )
                        },
                        leadingIcon = {
                            Icon(
                                Icons.Outlined.Upload,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.error,
                            )
                        },
                        onClick = { menuVisible.value = false; menuState.value = true },
                    )
                }
                // Disappearing-message timer menu.
                DropdownMenu(
                    expanded = menuState2.value,
                    onDismissRequest = { menuState2.value = false },
                ) {
                    // The current value comes from extra2, while the label at 286 reads
                    // viewModel.ttlMs. onConfirm sends the chosen value to
                    // repository.setTtlSeconds for peerKey but does not reset menuState2, so the
                    // menu closes only through onDismiss or onDismissRequest.
                    DisappearingTimerDialog(
                        current = extra2.value,
                        onDismiss = { menuState2.value = false },
                        onConfirm = { repository.setTtlSeconds(peerKey, it) },
                    )
                }
            }
        }
    }

}
