/*
 * Builds the chat home screen in Compose. ChatHome collects the repository's state flows and lays
 * out a Scaffold: a top bar with an overflow menu, a start menu behind the floating button, the
 * own-profile row, a tab row, and either the calls list or one LazyColumn. That LazyColumn holds
 * invites, saved messages, groups and direct chats. DmRow, GroupRow and the saved entry all render
 * through ConversationRow. previewText, shownText, outcomeLabel, listTime and groupSubtitle turn
 * stored messages, timestamps and group data into the displayed strings. The selected tab is read
 * back from store state on each pass, while menus and the QR dialog are driven by remembered local
 * state.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.chat.CallRecord
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.ThreadSummary
import com.lanmerix.skywire.chat.abbrevPk
import com.lanmerix.skywire.chat.isVideoMessage
import com.lanmerix.skywire.chat.isVoiceMessage
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The list order sets both the left-to-right order of the tab row and the index given to
 * selectedTabIndex; ChatHome maps any stored tab not in this list to "all".
 */
internal val TABS = listOf("all", "dm", "groups", "channels", "calls")

/** The chat home: top bar, the start button and the conversation list of the selected tab.
 * The QR dialog is shown on top while one is requested. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatHome(model: ChatViewModel, onOpen: () -> Unit) {
    val repo = model.repo
    // st supplies the selected tab and the pinned set. Each collectAsState here recomposes
    // ChatHome whenever its flow emits, so a change in any of these flows redraws the list.
    val st by repo.store.state.collectAsState()
    val sums by repo.summaries.collectAsState()
    val groups by repo.groups.collectAsState()
    val names by repo.names.collectAsState()
    val pair by repo.pair.collectAsState()
    val privacy by repo.privacy.collectAsState()
    val presence by repo.presence.collectAsState()
    val profile by repo.profile.collectAsState()
    val me by repo.myPk.collectAsState()
    val sseUp by repo.sseUp.collectAsState()
    // Only the muted set of the store's notif value is read; it is passed to isMutedIn for both
    // group ids and direct-chat keys.
    val outboxSize by repo.store.notif.collectAsState()
    // Passed to every DmRow as avatarKey, so a new value changes the avatarSeq of each direct-chat
    // avatar at once.
    val avatarsChanged by repo.store.avatarsChanged.collectAsState()

    // Normalizing here keeps TABS.indexOf(tab) at zero or above for the tab row, and makes every
    // later tab comparison see one of the five known names.
    val tab = if (st.tab in TABS) st.tab else "all"
    // Scroll back to top whenever the tab changes.
    val listState = rememberLazyListState()
    // The effect restarts only when tab changes, so updates arriving within one tab keep the
    // scroll position; scrollToItem jumps without animation.
    LaunchedEffect(tab) { listState.scrollToItem(0) }

    // Despite the names, infoOpen drives the floating button's start menu and newChat drives the
    // top bar's overflow menu.
    var infoOpen by remember { mutableStateOf(false) }
    var newChat by remember { mutableStateOf(false) }
    // Non-null exactly while the QR dialog should show; the dialog's dismiss callback sets it back
    // to null.
    var qr by remember { mutableStateOf<QrSpec?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.chat_title)) },
                navigationIcon = {
                    IconButton(onClick = onOpen) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                },
                actions = {
                    if (!sseUp) Icon(Icons.Filled.CloudOff, null, tint = MaterialTheme.colorScheme.error)
                    Box {
                        // The overflow menu holds a single entry, the own QR code.
                        IconButton(onClick = { newChat = true }) { Icon(Icons.Filled.MoreVert, null) }
                        DropdownMenu(expanded = newChat, onDismissRequest = { newChat = false }) {
                            StartItem(Icons.Filled.QrCode, R.string.chat_my_qr, R.string.chat_my_qr_hint) {
                                newChat = false
                                qr = QrSpec("skychat://" + repo.myPk.value, R.string.chat_contact_address, R.string.chat_qr_help_me, repo.displayName(repo.myPk.value))
                            }
                        }
                    }
                },
            )
        },
        floatingActionButton = {
            Box {
                FloatingActionButton(onClick = { infoOpen = true }) { Icon(Icons.Filled.Add, stringResource(R.string.chat_start_menu)) }
                // Each entry collapses the menu first and then calls the matching model start
                // method; DropdownMenu does not collapse by itself when an item is tapped.
                DropdownMenu(expanded = infoOpen, onDismissRequest = { infoOpen = false }) {
                    StartItem(Icons.Filled.Person, R.string.chat_new_dm, R.string.chat_new_dm_hint) {
                        infoOpen = false
                        model.startDm()
                    }
                    StartItem(Icons.Filled.Group, R.string.chat_new_group, R.string.chat_new_group_hint) {
                        infoOpen = false
                        model.startGroup()
                    }
                    StartItem(Icons.Filled.Campaign, R.string.chat_new_channel, R.string.chat_new_channel_hint) {
                        infoOpen = false
                        model.startChannel()
                    }
                }
            }
        },
    ) { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            // Missing profile fields become empty strings. MeRow then shows placeholder text for
            // the name and skips image decoding for the avatar.
            MeRow(profile?.name ?: "", me, profile?.avatar ?: "") { model.openProfile() }
            // The tabs; the chosen one is kept in the store.
            ScrollableTabRow(selectedTabIndex = TABS.indexOf(tab), edgePadding = 8.dp) {
                // One Tab per TABS entry, in list order; because selection compares against the
                // normalized tab, exactly one Tab is selected.
                TABS.forEach { t ->
                    Tab(selected = t == tab, onClick = ChatHomeLambda1(repo, t, 0), text = composable(ChatHomeLambda2(t, 0, 0)))
                }
            }
            // The calls tab replaces the whole LazyColumn with CallsList, which does its own
            // loading; listState is not attached there.
            if (tab == "calls") {
                CallsList(model)
            } else {
                // Item keys carry section prefixes (inv-, saved, grp-, dm-, s-). LazyColumn
                // requires unique keys, and this way the same key string, such as a pk that is
                // both invited and chatted with, still gives distinct items.
                LazyColumn(Modifier.fillMaxSize(), state = listState) {
                    // Pairing invites waiting for an answer come first.
                    if (pair.invites.isNotEmpty()) section(R.string.chat_pair_invites)
                    // Invites are not filtered by tab, so they appear above the list in every tab
                    // except calls.
                    pair.invites.forEach { pk ->
                        item("inv-$pk") { InviteRow(pk, AcceptInviteAction(repo, pk), DeclineInviteAction(repo, pk)) }
                    }
                    // Saved messages have their own row above the chats.
                    if (tab == "all" || tab == "dm") {
                        item("saved") {
                            // The preview is built without a direction prefix. With no saved
                            // message, the fixed subtitle is shown and ts is null, so no time
                            // appears.
                            ConversationRow(
                                stringResource(R.string.chat_saved_messages),
                                sums["saved"]?.last?.let { previewText(it, false) } ?: stringResource(R.string.chat_saved_sub),
                                sums["saved"]?.last?.ts, composable(ChatSettingsScreenLambda12(6, 0)), ChatHomeLambda0(model, 2),
                            )
                        }
                    }
                    if (tab != "dm") {
                        // In "all" every group passes. Otherwise the item passes when (tab ==
                        // "channels") equals isChannel. For example, in "groups" a channel gives
                        // false == true and is hidden, while in "channels" it gives true == true
                        // and is shown.
                        val shown = groups.filter { tab == "all" || (tab == "channels") == it.isChannel }
                        // The header is added only when the filtered list is non-empty, so an
                        // empty section leaves no stray title.
                        if (shown.isNotEmpty()) section(R.string.chat_section_groups)
                        shown.forEach { g ->
                            item("grp-${g.id}") {
                                // A null pinned collection counts as empty. Mute is looked up by
                                // group id in the same set used for direct chats.
                                GroupRow(model, g, sums[g.id], isMutedIn(g.id, outboxSize.muted), g.id in st.pinned.orEmpty())
                            }
                        }
                    }
                    if (tab == "all" || tab == "dm") {
                        // Every summary key that is neither saved nor a group id counts as a direct chat, so a
                        // key matching a group shows only in the groups section. Order follows the
                        // summaries map.
                        val dms = sums.keys.filter { k -> k != "saved" && groups.none { it.id == k } }
                        if (dms.isNotEmpty()) section(R.string.chat_section_direct)
                        dms.forEach { pk ->
                            item("dm-$pk") {
                                // presence[pk]?.online stays null for peers without a presence
                                // entry and is passed on unchanged. Membership in pair.paired
                                // decides the marker chip.
                                DmRow(
                                    model, pk, sums[pk], names, presence[pk]?.online, pk in st.pinned.orEmpty(), pk in pair.paired,
                                    isMutedIn(pk, outboxSize.muted), avatarsChanged,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // QrDialog is composed only while qr is set; its dismiss lambda clears qr, which removes the
    // dialog on the next recomposition.
    qr?.let { QrDialog(it, model) { qr = null } }
}

/** The Calls tab: the past call messages, reloaded whenever the known names change. */
@Composable
fun CallsList(model: ChatViewModel) {
    val repo = model.repo
    // calls stays null until a load delivers a list. Both state holders are handed to
    // loadCallsList to fill.
    val calls = remember { mutableStateOf<List<CallRecord>?>(null) }
    val failed = remember { mutableStateOf(false) }
    val names by repo.names.collectAsState()
    // Keyed on names, so a rename or a new contact reloads the calls; a run still going is
    // cancelled when names changes again.
    LaunchedEffect(names) { loadCallsList(repo, failed, calls) }
    when {
        // failed takes priority over any loaded list. While calls is null nothing is drawn, so
        // loading shows as a blank area.
        failed.value -> Hint(R.string.chat_calls_failed)
        calls.value == null -> {}
        // The branch above has already handled null, so the non-null assertions here and below
        // follow from the order of the when branches.
        calls.value!!.isEmpty() -> Hint(R.string.chat_no_calls)
        else -> LazyColumn(Modifier.fillMaxSize()) {
            // A peer can have several calls, so the key is the peer with the call's time.
            items(calls.value!!.size, key = { calls.value!![it].let { c -> c.peer + c.at } },
                contentType = CallsListItemLambda(calls.value!!)) { i ->
                CallsListItem(calls.value!![i], model)
            }
        }
    }
}

/** One conversation row: avatar, title with pin marker, optional chip and muted bell,
 * time of the last message, the preview line and the pending/unread badges. */
@Composable
fun ConversationRow(
    title: String,
    subtitle: String,
    ts: Long?,
    avatar: @Composable () -> Unit,
    onClick: () -> Unit,
    unread: Int = 0,
    muted: Boolean = false,
    pinned: Boolean = false,
    marker: String? = null,
    pendingBadge: Int = 0,
    onLongClick: (() -> Unit)? = null,
) {
    // combinedClickable accepts a null onLongClick, so rows without a menu react only to taps.
    // Padding comes after the click modifier, so the ripple and touch area cover the padded edges
    // too.
    Row(
        Modifier.fillMaxWidth().combinedClickable(onClick = onClick, onLongClick = onLongClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        avatar()
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the 40-dp avatar and the 12-dp
        // spacer.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (pinned) {
                    Icon(
                        Icons.Filled.PushPin, null, Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Spacer(Modifier.width(4.dp))
                }
                // weight with fill = false lets a long title shrink and ellipsize but keeps a
                // short one at its natural width, so the marker chip and bell stay right beside
                // it.
                Text(
                    title, Modifier.weight(1f, fill = false),
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleSmall,
                )
                if (marker != null) {
                    Spacer(Modifier.width(6.dp))
                    Text(
                        marker,
                        Modifier.clip(RoundedCornerShape(6.dp))
                            .background(MaterialTheme.colorScheme.primaryContainer)
                            .padding(horizontal = 5.dp, vertical = 1.dp),
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                if (muted) {
                    Spacer(Modifier.width(4.dp))
                    Icon(
                        Icons.Filled.NotificationsOff, null, Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // This flexible spacer takes whatever width the title, chip and icon leave,
                // pushing the time to the right edge.
                Spacer(Modifier.weight(1f))
                // A zero or negative timestamp is treated like a missing one, and no time is
                // shown.
                if (ts != null && ts > 0L) {
                    Text(
                        listTime(ts),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            Spacer(Modifier.height(2.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    subtitle, Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The pending badge sits before the unread badge. The unread badge turns to the
                // outline color when the chat is muted, so muted unread counts read as less
                // urgent.
                if (pendingBadge > 0) CountBadge(pendingBadge, MaterialTheme.colorScheme.tertiary)
                if (unread > 0) {
                    CountBadge(
                        unread,
                        if (muted) MaterialTheme.colorScheme.outline else MaterialTheme.colorScheme.primary,
                    )
                }
            }
        }
    }
}

/** A round count badge; counts above 999 read "999+". */
@Composable
fun CountBadge(count: Int, color: Color) {
    // The badge emits its own leading 6-dp spacer, so callers place it directly after the preview
    // text inside their Row.
    Spacer(Modifier.width(6.dp))
    Box(
        Modifier.clip(CircleShape).background(color).padding(horizontal = 7.dp, vertical = 2.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Text is always white whatever the background color; for example, 1000 shows "999+" and
        // 999 shows "999".
        Text(
            if (count > 999) "999+" else count.toString(),
            color = Color.White,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * A direct-chat row. The title falls back to abbrevPk(pk) when the name is unknown or empty, and
 * the preview carries the ↑/↓ direction prefix. A paired peer gets a fixed marker chip, and a long
 * press opens RowMenu with actions built from ChatHomeLambda1 and the codes 10, 9 and 14.
 */
@Composable
internal fun DmRow(
    model: ChatViewModel,
    pk: String,
    t: ThreadSummary?,
    names: Map<String, String>,
    online: Boolean?,
    pinned: Boolean = false,
    paired: Boolean,
    muted: Boolean,
    avatarKey: Int,
) {
    val repo = model.repo
    // An entry present but empty in names counts as unknown, so both missing and empty names show
    // the abbreviated key.
    val name = names[pk]?.takeIf { it.isNotEmpty() } ?: abbrevPk(pk)
    // Rows with no activity yet show a placeholder.
    val sub = t?.last?.let { previewText(it, true) }
        ?: stringResource(if (pinned) R.string.chat_pinned else R.string.chat_new_conversation)
    // Collected inside every row, so each DmRow recomposes when pairing availability changes and
    // the pair entry appears or disappears.
    val pairing by repo.pair.collectAsState()
    // A long press offers pin, mute and, while pairing is available, pair or unpair.
    val menu = remember { mutableStateOf(false) }
    // The long press only sets menu to true; the same MutableState is handed to RowMenu, which
    // reads it.
    Box {
        ConversationRow(
            name, sub, t?.last?.ts,
            { ChatAvatar(pk, name, 40.dp, avatarSeq = avatarKey, online = online, loadImage = { repo.store.avatar(pk) }) },
            { model.openDm(pk) },
            unread = t?.unread ?: 0, muted = muted,
            pinned = pinned, marker = if (paired) "CXO" else null,
            onLongClick = { menu.value = true },
        )
        // listOfNotNull drops the pair/unpair entry when pairing is unavailable, leaving the pin
        // and mute entries.
        RowMenu(
            menu,
            listOfNotNull(
                (if (pinned) R.string.chat_unpin else R.string.chat_pin) to ChatHomeLambda1(repo, pk, 10),
                (if (muted) R.string.chat_unmute else R.string.chat_mute) to ChatHomeLambda1(repo, pk, 9),
                if (pairing.available) (if (paired) R.string.chat_unpair else R.string.chat_pair) to ChatHomeLambda1(repo, pk, 14) else null,
            ),
        )
    }
}

/**
 * A group or channel row. The title falls back to the id when the name is empty, and the preview
 * prefixes other members' messages with their display name. g.pendingJoins feeds the tertiary
 * pending badge, and a long press opens RowMenu with pin and mute entries.
 */
@Composable
internal fun GroupRow(
    model: ChatViewModel,
    g: GroupInfo,
    t: ThreadSummary?,
    muted: Boolean,
    pinned: Boolean = false,
) {
    val repo = model.repo
    val me = repo.myPk.value
    // Membership/permission sublabel; once there's activity, the preview with a `Name:` sender prefix.
    val sub = groupSubtitle(g, me)
    val name = g.name.ifEmpty { g.id }
    // previewText gets withPrefix and isGroup set, so own messages read "↑ text" and others "Name:
    // text"; with no last message, the membership subtitle shows instead.
    val last = t?.last?.let { previewText(it, true, true, repo.displayName(it.from)) } ?: sub
    // A long press offers pin and mute.
    val menu = remember { mutableStateOf(false) }
    Box {
        ConversationRow(
            name, last, t?.last?.ts,
            { ChatAvatar(g.id, g.name, 40.dp) },
            { model.openGroup(g.id) },
            unread = t?.unread ?: 0, muted = muted,
            pinned = pinned, pendingBadge = g.pendingJoins,
            onLongClick = { menu.value = true },
        )
        // Unlike DmRow, the menu always carries exactly two entries, because groups have no
        // pairing action.
        RowMenu(
            menu,
            listOf(
                (if (pinned) R.string.chat_unpin else R.string.chat_pin) to ChatHomeLambda1(repo, g.id, 10),
                (if (muted) R.string.chat_unmute else R.string.chat_mute) to ChatHomeLambda1(repo, g.id, 9),
            ),
        )
    }
}

/** A centered hint line in place of the list. */
@Composable
fun Hint(res: Int) {
    // Takes the full width with 32 dp of padding, so the message sits centered where the list
    // would be.
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(
            stringResource(res),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** An incoming invite: avatar, shortened key and accept/decline buttons. */
@Composable
fun InviteRow(pk: String, onAccept: () -> Unit, onDecline: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An empty name is passed, so the avatar can only be derived from the key.
        ChatAvatar(pk, "", 40.dp)
        Spacer(Modifier.width(12.dp))
        // Shows the first and last eight characters joined by an ellipsis. Short keys overlap:
        // "abcdefghij" shows "abcdefgh…cdefghij".
        Text(
            pk.take(8) + "…" + pk.takeLast(8), Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium,
        )
        IconButton(onClick = onAccept) { Icon(Icons.Filled.Check, stringResource(R.string.chat_accept_invite)) }
        IconButton(onClick = onDecline) { Icon(Icons.Filled.Close, stringResource(R.string.chat_decline_invite)) }
    }
}

/** The own-profile row at the top of the list; tapping it opens the profile. */
@Composable
fun MeRow(name: String, pk: String, avatar: String, onClick: () -> Unit) {
    // The first padding makes the outer margin around the card. The clip, background and click
    // then apply to the rounded card, and the last padding spaces the content inside it.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHigh)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An empty avatar string means no image, so loadImage stays null.
        val data = avatar.takeIf { it.isNotEmpty() }
        // With no key yet, the literal "me" stands in for the avatar key. avatarSeq is the avatar
        // string's hash, so a new picture gives a new value. The decoder is remembered per avatar
        // string and rebuilt only when that string changes.
        ChatAvatar(
            if (pk.isEmpty()) "me" else pk, name, 40.dp,
            avatarSeq = avatar.hashCode(),
            loadImage = data?.let { d -> remember(d) { DecodeAvatarLambda(d) } },
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                name.ifEmpty {
                    // With an empty name, the label depends on the key: no key shows the generic
                    // profile label, and a known key shows a prompt to set a name.
                    stringResource(if (pk.isEmpty()) R.string.chat_your_profile else R.string.chat_set_your_name)
                },
                maxLines = 1, overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleSmall,
            )
            // A missing key shows a dash instead of an abbreviated key.
            Text(
                if (pk.isEmpty()) "—" else abbrevPk(pk),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Icon(Icons.Filled.ChevronRight, null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** One entry of a start menu: icon, title and a short description. */
@Composable
fun StartItem(icon: ImageVector, title: Int, desc: Int, onClick: () -> Unit) {
    // The description sits under the title, smaller and dimmed. DropdownMenuItem does not close
    // its menu, so each caller's onClick clears its own expanded flag.
    DropdownMenuItem(
        text = {
            Column {
                Text(stringResource(title))
                Text(
                    stringResource(desc),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        },
        onClick = onClick,
        leadingIcon = { Icon(icon, null) },
    )
}

/** Membership/permission subtitle: your role · member count · channel/public/private kind ·
 * a join/role-state label when not plainly active. */
@Composable
internal fun groupSubtitle(g: GroupInfo, me: String): String {
    // Parts are added in a fixed order and joined with " · ". For example, role "owner", three
    // members, joinPolicy "approval" and a plain status give owner label · many-members label with
    // 3 · private label.
    val s = ArrayList<String>()
    val role = g.role
    // An empty role or "member" maps to the member label, "owner" to the owner label, and any
    // other role string is shown raw.
    s += if (role.isEmpty() || role == "member") stringResource(R.string.chat_role_member)
         else if (role == "owner") stringResource(R.string.chat_role_owner)
         else role
    val n = g.members.size
    // Only n == 1 uses the singular resource; zero and larger counts use the plural one. n is also
    // passed as the format argument.
    s += stringResource(if (n == 1) R.string.chat_members_one else R.string.chat_members_many, n)
    // A channel is always labeled as a channel. Otherwise an "approval" value in either joinPolicy
    // or policy makes the group private.
    s += if (g.isChannel) stringResource(R.string.chat_kind_channel)
         else if (g.joinPolicy == "approval" || g.policy == "approval") stringResource(R.string.chat_kind_private)
         else stringResource(R.string.chat_kind_public)
    val st = g.status
    // At most one state label is added, since when runs only the first matching branch. A banned
    // read-only group shows only banned, and canPost counts only when it is false, not null.
    when {
        st == "awaiting_approval" -> s += stringResource(R.string.chat_state_waiting)
        st == "denied" -> s += stringResource(R.string.chat_state_declined)
        st == "banned" -> s += stringResource(R.string.chat_state_banned)
        st == "removed" -> s += stringResource(R.string.chat_state_removed)
        g.readOnly -> s += stringResource(R.string.chat_state_read_only)
        g.canPost == false -> s += stringResource(R.string.chat_state_restricted)
    }
    return s.joinToString(" · ")
}

/** True when [pk] is in [muted], as given or lowercased. */
fun isMutedIn(pk: String, muted: Set<String>): Boolean =
    pk in muted || pk.lowercase() in muted

/** Time of the last message: the time today, the weekday within the last week, else a short date. */
@Composable
fun listTime(ms: Long): String {
    // The first locale of the current configuration drives the patterns below.
    val loc = LocalConfiguration.current.locales[0]
    val zdt = Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault())
    // Today and the message day are both taken in the system zone, so the comparison is per local
    // calendar day.
    val today = LocalDate.now(ZoneId.systemDefault())
    return when {
        // "HH:mm" always gives 24-hour time, whatever the locale's own convention.
        zdt.toLocalDate() == today -> zdt.format(DateTimeFormatter.ofPattern("HH:mm", loc))
        // This covers the six days before today, while a message exactly seven days back falls to
        // the short date. A timestamp on a later day also passes this check and shows its weekday.
        zdt.toLocalDate().isAfter(today.minusDays(7)) -> zdt.format(DateTimeFormatter.ofPattern("EEE", loc))
        else -> zdt.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).withLocale(loc))
    }
}

/** Localized label of a stored call outcome; unknown outcomes pass through. */
@Composable
fun outcomeLabel(outcome: String): String = when (outcome) {
    "Missed call" -> stringResource(R.string.call_missed_title)
    "Incoming call" -> stringResource(R.string.chat_call_incoming)
    "Outgoing call" -> stringResource(R.string.chat_call_outgoing)
    "Unanswered call" -> stringResource(R.string.chat_call_unanswered)
    else -> outcome
}

/**
 * Preview the last message for the conversation list: `↑ ` mine / `↓ ` peer / `sender: `
 * (groups), voice and video messages, `📎 name` for files, group notices, else the text.
 */
@Composable
private fun previewText(
    m: ChatMessage,
    withPrefix: Boolean,
    isGroup: Boolean = false,
    senderPrefix: String = "",
): String {
    // A non-empty notice wins over file and text. Otherwise the file kind is checked in order:
    // voice, video, then a named file.
    val text = m.text
    val n = m.notice
    // A system notice (group event) reads as a line of its own (no sender prefix).
    if (n.isNotEmpty()) return noticeText(n, senderPrefix)
    val file = m.file
    // A file named empty or exactly "file" falls back to the message text, so unnamed attachments
    // still preview their caption.
    var p = if (file == null) shownText(text)
    else if (isVoiceMessage(file)) "🎤 " + stringResource(R.string.chat_voice_message)
    else if (isVideoMessage(file)) "📹 " + stringResource(R.string.chat_video_message)
    else if (file.name.isNotEmpty() && file.name != "file") "📎 ${file.name}"
    else shownText(text)
    // For example, text "hi" reads "↑ hi" when mine, "Name: hi" from a group member and "↓ hi"
    // from a direct-chat peer.
    if (withPrefix) p = if (m.mine) "↑ $p" else if (isGroup) "$senderPrefix: $p" else "↓ $p"
    return p
}

/** A section header item in the conversation list. */
fun LazyListScope.section(titleRes: Int) {
    // Keyed by the resource id, so each header resource can be added at most once per list without
    // clashing keys.
    item("s-$titleRes") {
        Text(
            stringResource(titleRes),
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/** Localizes the stored English voice/video and call texts; any other text is returned unchanged. */
@Composable
fun shownText(text: String): String {
    // Trimming applies only to matching; text that matches neither pattern is returned with its
    // original whitespace.
    val t = text.trim()
    // The anchors demand a full match, so a message that merely contains these words is left as
    // typed.
    val media = Regex("^(🎤|📹) (Voice|Video) message$").find(t)
    if (media != null) {
        val label = stringResource(
            if (media.groupValues[2] == "Voice") R.string.chat_voice_message else R.string.chat_video_message,
        )
        return media.groupValues[1] + " " + label
    }
    // The optional second group captures a duration such as " · 1:05". When it is absent,
    // groupValues[2] is empty and nothing is appended. "📞 Missed call · 1:05" becomes "📞 " + the
    // localized missed label + " · 1:05".
    val call = Regex("^📞 (Missed call|Incoming call|Outgoing call|Unanswered call)( · \\d+:\\d\\d)?$").find(t)
    if (call != null) return "📞 " + outcomeLabel(call.groupValues[1]) + call.groupValues[2]
    return text
}
