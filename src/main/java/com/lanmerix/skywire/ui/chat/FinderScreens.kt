/*
 * Builds three chat screens and the rows they share. The add-address screen takes an address from
 * typing, a QR scan or its initial value and shows the lookup result held in its remembered
 * states. From that result it offers to open a direct chat or to open or join a group. The forward
 * screen lists saved notes, groups and recent peers filtered by a search box, and a tap passes the
 * choice to pickForward, which sends the message and opens the target thread. The search screen
 * reruns searchMessages on each query change and lists message hits above matching groups and
 * recent chats. Every action reaches the repository through model.repo and ends in
 * model.openThread.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.lanmerix.skywire.ui.chat

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.Catalog
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.PeerLookup
import com.lanmerix.skywire.chat.SearchResult
import com.lanmerix.skywire.chat.abbrevPk
import com.lanmerix.skywire.chat.decodeDataUrl
import com.lanmerix.skywire.chat.searchMessages
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.sendDm
import com.lanmerix.skywire.chat.sendGroup

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun AddAddressScreen(
    model: ChatViewModel,
    initial: String,
    immediate: Boolean,
    onBack: () -> Unit,
) {
    val repo = model.repo
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val address = remember { mutableStateOf(initial) }
    // Lookup starts at AddrState.Empty, which falls to the else branch of the result item and
    // draws nothing until a lookup moves it on.
    val lookup = remember { mutableStateOf<AddrState?>(AddrState.Empty) }
    // The profile and catalog states are handed to addAddressResolve with the other states; this
    // screen only reads them, for the direct-chat card and the listed-groups rows.
    val profile = remember { mutableStateOf<PeerLookup?>(null) }
    val catalog = remember { mutableStateOf<Catalog?>(null) }
    // Non-zero skips the typing pause: set by a scan, and by a link that should resolve at once.
    val scanned = remember { mutableIntStateOf(if (immediate) 1 else 0) }
    // Starts checked, so a direct-chat target that is not yet a contact is offered as saved; the
    // checkbox is only drawn when repo.isContact is false.
    val save = remember { mutableStateOf(true) }
    // Passed to OpenOrJoinAction and read by the group button, which stays disabled while it is
    // true.
    val joining = remember { mutableStateOf(false) }
    // Focus for the manual entry, so the caret shows where to type.
    val typedFocus = remember { FocusRequester() }

    // Every edit restarts the lookup and cancels the one running.
    LaunchedEffect(address.value) {
        // The effect is keyed on the text, so it also runs on first composition; that is how a
        // non-empty initial address resolves without any typing.
        addAddressResolve(coroutineScope, repo, profile, catalog, address, lookup, scanned, context, save)
    }

    // Keyed on Unit, so it runs once. A prefilled address opened without immediate gets no
    // automatic focus.
    LaunchedEffect(Unit) {
        if (immediate || initial.isEmpty()) {
            // The field sits in a lazily composed item, and requesting focus on a FocusRequester
            // not yet attached to a node throws, so the request waits briefly first.
            delay(250)
            typedFocus.requestFocus()
        }
    }

    val scanLauncher = rememberLauncherForActivityResult(ScanContract()) { result ->
        val contents = result?.contents
        // A cancelled scan gives null or empty contents and changes nothing.
        if (!contents.isNullOrEmpty()) {
            // Set before the address changes, so the lookup started by the new address already
            // sees a non-zero value.
            scanned.intValue = 1
            address.value = contents.removePrefix("skychat://")
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.chat_addr_add_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer,
                ),
            )
        },
    ) { inset ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(inset),
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            item("manual") {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(R.string.chat_addr_manual_header).uppercase(),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.weight(1f),
                    )
                    // Launches the scanner with default ScanOptions; the result comes back through
                    // scanLauncher's callback above.
                    IconButton(onClick = { scanLauncher.launch(ScanOptions()) }) {
                        Icon(Icons.Filled.PhotoCamera, stringResource(R.string.chat_scan_qr))
                    }
                }
            }
            item("type") {
                // Marked as an error only while lookup holds AddrState.Error. Any other state,
                // including a pending lookup, shows the normal field.
                OutlinedTextField(
                    value = address.value,
                    onValueChange = { address.value = it },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                        .focusRequester(typedFocus),
                    label = { Text(stringResource(R.string.chat_addr_address_label)) },
                    supportingText = { Text(stringResource(R.string.chat_addr_address_help)) },
                    isError = lookup.value is AddrState.Error,
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None, autoCorrectEnabled = false),
                )
            }
            item("name") {
                Column(Modifier.padding(horizontal = 16.dp)) {
                    // Pending shows a spinner card and Error shows its text in the error colour.
                    // Done splits into a direct-chat result or a group result. Empty and any other
                    // state draw nothing.
                    when (val state = lookup.value) {
                        AddrState.Pending -> ResultCard(null, address.value, stringResource(R.string.chat_addr_looking_up), loading = true)
                        is AddrState.Error -> ResultCard(null, address.value, state.text, highlighted = true)
                        is AddrState.Done -> {
                            val res = state.res
                            val group = res.group
                            // The title uses the looked-up profile name and falls back to
                            // abbrevPk(res.pk) when there is no profile or its name is empty. The
                            // subtitle uses the pk when the address is empty. Passing "" as avatar
                            // selects ResultCard's avatar branch, which takes its initials from
                            // the title.
                            if (res.target == "dm") {
                                val found = profile.value
                                ResultCard(
                                    "", found?.name?.ifEmpty { null } ?: abbrevPk(res.pk), res.address.ifEmpty { res.pk },
                                    avatarBytes = found?.avatar,
                                )
                                // For an existing contact the checkbox is hidden, but save keeps
                                // its value and is still passed to ComposerLambda1.
                                if (!repo.isContact(res.pk)) {
                                    CheckRow(R.string.chat_save_to_contacts, save.value) { save.value = it }
                                }
                                Button(
                                    onClick = ComposerLambda1(repo, res, found, model, save),
                                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                                ) { Text(stringResource(R.string.chat_open_chat)) }
                            } else if (group != null) {
                                // option selects the group avatar. emphasize, set for kind
                                // "channel", overrides it with the channel avatar.
                                ResultCard(
                                    "", group.name.ifEmpty { group.id }, res.address,
                                    option = true, emphasize = group.kind == "channel",
                                )
                                Button(
                                    onClick = OpenOrJoinAction(res, model, group, coroutineScope, joining, repo, onBack),
                                    enabled = !joining.value,
                                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                                ) { Text(stringResource(R.string.chat_open_chat)) }
                            }
                        }
                        else -> Unit
                    }
                }
            }
            // A peer's listed groups: picking one puts its address in the field.
            catalog.value?.entries?.forEach { entry ->
                item("c-${entry.id}") {
                    SimpleRow(
                        entry.id, entry.name.ifEmpty { entry.id }, entry.address,
                        if (entry.kind == "channel") AvatarKind.CHANNEL else AvatarKind.GROUP,
                        onClick = ChatHomeLambda36(2, entry, address),
                    )
                }
            }
        }
    }
}

/**
 * Draws one of three leading visuals: a spinner when loading, an avatar when avatar is non-null,
 * and otherwise a round error badge. The Pending and Error cards pass a null avatar and so get the
 * spinner or the badge. highlighted only changes the subtitle colour.
 */
@Composable
fun ResultCard(
    avatar: String?,
    title: String,
    subtitle: String,
    loading: Boolean = false,
    highlighted: Boolean = false,
    option: Boolean = false,
    emphasize: Boolean = false,
    avatarBytes: ByteArray? = null,
) {
    // The clip comes before the background, so the rectangular fill is cut to the rounded corners.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHigh, RectangleShape)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (loading) {
            CircularProgressIndicator(Modifier.size(40.dp))
        } else if (avatar != null) {
            // An empty avatar string means the initials come from the title.
            val initials = avatar.ifEmpty { title }
            // emphasize is checked first, so a card with both flags set shows the channel avatar.
            val kind = if (emphasize) AvatarKind.CHANNEL else if (option) AvatarKind.GROUP else AvatarKind.PERSON
            // The loader is remembered per avatar array.
            val loadAvatar = avatarBytes?.let { bytes -> remember(bytes) { suspend { bytes } } }
            // Passes the array's length, or null when there are no bytes, together with the
            // loader.
            ChatAvatar(initials, title, 44.dp, kind, avatarBytes?.size, loadImage = loadAvatar)
        } else {
            Box(Modifier.size(44.dp).clip(RoundedCornerShape(22.dp)).background(MaterialTheme.colorScheme.errorContainer), contentAlignment = Alignment.Center) {
                Text("!", color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold)
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = if (highlighted) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * Only the saved-notes row ignores the query. Groups and recent peers are filtered by the trimmed,
 * lowercased query. Every row's tap goes through pick, so the message, source key and target all
 * reach pickForward together.
 */
@Composable
fun ForwardScreen(
    model: ChatViewModel,
    fromKey: String,
    messageKey: String,
    onBack: () -> Unit,
) {
    val repo = model.repo
    val settings by repo.store.state.collectAsState()
    val groups by repo.groups.collectAsState()
    val names by repo.names.collectAsState()
    var query by remember { mutableStateOf("") }

    // Takes the message from the thread's current list by key. When it is not found there is no
    // preview, and pickForward returns without opening anything.
    val message = repo.threadFlow(fromKey).value.firstOrNull { it.key == messageKey }
    // Holds the source's name only when the source is a channel. Otherwise it is null, and the
    // preview drops the prefix.
    val sourceIsChannel = repo.groupInfo(fromKey)?.takeIf { it.isChannel }?.name
    val needle = query.trim().lowercase()

    // An empty needle matches everything. Otherwise the name and then the key are checked, both
    // lowercased: needle "ali" matches name "Alice".
    fun match(needle: String, name: String, key: String) = if (needle.isEmpty()) {
        true
    } else if (name.lowercase().contains(needle)) {
        true
    } else {
        key.lowercase().contains(needle)
    }

    fun pick(target: String) = pickForward(message, repo, model, fromKey, target)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.chat_fwd_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer,
                ),
            )
        },
    ) { inset ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(inset),
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            // Each header's item key is built from its string resource id, and each section calls
            // it at most once.
            fun header(title: Int) = item("h$title") { HomeSectionTitle(stringResource(title)) }

            item("q") {
                OutlinedTextField(
                    value = query, onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    supportingText = { Text(stringResource(R.string.chat_fwd_search_hint)) },
                    leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                    singleLine = true,
                )
            }
            if (message != null) {
                item("preview") {
                    // Joins the channel name and the message text with ": ", using the file name
                    // when the text is empty. For channel "News", empty text and file "a.pdf" it
                    // shows "News: a.pdf". An empty text with no file gives null, which
                    // listOfNotNull drops.
                    Text(
                        listOfNotNull(sourceIsChannel, message.text.ifEmpty { message.file?.name }).joinToString(": "),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    )
                }
            }
            item("saved") {
                SimpleRow(
                    stringResource(R.string.chat_home_notes), stringResource(R.string.chat_home_notes),
                    stringResource(R.string.chat_fwd_saved_subtitle), AvatarKind.SAVED,
                    onClick = { pick("saved") },
                )
            }

            // Non-channel groups are listed first, then channels, each keeping its order from
            // repo.groups. The filter is applied after this reordering.
            val groupMatches = (groups.filter { !it.isChannel } + groups.filter { it.isChannel })
                .filter { match(needle, it.name, it.id) }
            if (groupMatches.isNotEmpty()) {
                header(R.string.chat_home_group_chats)
                groupMatches.forEach { group ->
                    item("g-${group.id}") {
                        SimpleRow(
                            group.name, group.name, group.id,
                            if (group.isChannel) AvatarKind.CHANNEL else AvatarKind.GROUP,
                            group.avatar.takeIf { it.isNotEmpty() }?.let { a -> suspend { decodeDataUrl(a) } },
                            onClick = { pick(group.id) },
                        )
                    }
                }
            }
            // Recent peers are the summary keys, minus saved notes and group keys.
            val peers = repo.summaries.value.keys.filter { it != "saved" && !ChatRepository.isGroupKey(it) }
                .filter { match(needle, names[it] ?: it, it) }
            if (peers.isNotEmpty()) {
                header(R.string.chat_home_recent_chats)
                peers.forEach { peer ->
                    item("r-$peer") {
                        val known = names[peer]
                        val name = known ?: peer
                        SimpleRow(
                            name, name, if (known != null) peer else "", AvatarKind.PERSON,
                            repo.store.avatar(peer)?.let { bytes -> suspend { bytes } },
                            onClick = { pick(peer) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun SearchScreen(
    model: ChatViewModel,
    onBack: () -> Unit,
) {
    val repo = model.repo
    val settings by repo.store.state.collectAsState()
    val groups by repo.groups.collectAsState()
    val contacts by repo.names.collectAsState()
    var query by remember { mutableStateOf("") }
    var results by remember { mutableStateOf<List<SearchResult>?>(null) }
    val focus = remember { FocusRequester() }

    // raise the keyboard for the search field as soon as the screen opens
    LaunchedEffect(Unit) {
        delay(250)
        focus.requestFocus()
    }

    // runs the message search whenever the query changes
    LaunchedEffect(query) {
        if (query.isEmpty()) {
            // Null hides the message section and marks that no search has finished for the current
            // text.
            results = null
            return@LaunchedEffect
        }
        results = searchMessages(repo, query)
    }

    val needle = query.trim().lowercase()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.chat_search_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainer,
                ),
            )
        },
    ) { inset ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(inset),
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            fun header(title: Int) = item("h$title") { HomeSectionTitle(stringResource(title)) }

            item("q") {
                OutlinedTextField(
                    value = query, onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).focusRequester(focus),
                    placeholder = { Text(stringResource(R.string.chat_search_placeholder)) },
                    leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                    singleLine = true,
                )
            }
            val hits = results
            // Until searchMessages returns, results still hold the previous query's hits, or null
            // after the query was cleared.
            if (query.isNotEmpty() && hits != null) {
                if (hits.isEmpty()) {
                    item("empty") {
                        Column(Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(stringResource(R.string.chat_search_empty), style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
                        }
                    }
                } else {
                    header(R.string.chat_search_messages)
                    // Keys pair the chat with the timestamp and the hit's position, so hits
                    // sharing a timestamp stay distinct.
                    hits.forEachIndexed { index, hit ->
                        val peer = hit.key
                        item("rs-$peer-${hit.ts}-$index") {
                            val label = contacts[peer] ?: peer
                            SimpleRow(
                                label, label, hit.text,
                                if (ChatRepository.isGroupKey(peer)) AvatarKind.GROUP else AvatarKind.PERSON,
                                onClick = { openSearchResult(hit, repo, model) },
                            )
                        }
                    }
                }
            }
            // The group and chat lists show when the query is empty or a search returned hits. For
            // query "x" with no hits only the empty notice is drawn. While the first search after
            // clearing is running, results is null, and these lists are hidden too.
            if (query.isEmpty() || hits.isNullOrEmpty().not()) {
                // Groups keep their repo.groups order here, unlike the forward screen, which moves
                // channels last.
                val f0 = groups.filter {
                    needle.isEmpty() || it.name.lowercase().contains(needle) || it.id.lowercase().contains(needle)
                }
                if (f0.isNotEmpty()) {
                    header(R.string.chat_home_group_chats)
                    f0.forEach { group ->
                        item("g-${group.id}") {
                            SimpleRow(
                                group.name, group.name, group.id,
                                if (group.isChannel) AvatarKind.CHANNEL else AvatarKind.GROUP,
                                group.avatar.takeIf { it.isNotEmpty() }?.let { a -> suspend { decodeDataUrl(a) } },
                                onClick = { model.openThread(group.id) },
                            )
                        }
                    }
                }
                // A peer matches on its contact name or its key. A peer without a name is matched
                // on its key twice.
                val f2 = repo.summaries.value.keys.filter { it != "saved" && !ChatRepository.isGroupKey(it) }.filter {
                    val label = contacts[it] ?: it
                    needle.isEmpty() || label.lowercase().contains(needle) || it.lowercase().contains(needle)
                }
                if (f2.isNotEmpty()) {
                    header(R.string.chat_home_recent_chats)
                    f2.forEach { peer ->
                        item("r-$peer") {
                            val label = contacts[peer] ?: peer
                            // The key is shown as the subtitle only for named contacts. Unnamed
                            // peers already show the key as their title.
                            SimpleRow(
                                label, label, if (contacts[peer] != null) peer else "", AvatarKind.PERSON,
                                repo.store.avatar(peer)?.let { bytes -> suspend { bytes } },
                                onClick = { model.openThread(peer) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The whole row is the tap target. An empty subtitle is left out, so that row has a single line of
 * text.
 */
@Composable
fun SimpleRow(
    avatarName: String,
    title: String,
    subtitle: String,
    kind: AvatarKind,
    loadAvatar: (suspend () -> ByteArray?)? = null,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChatAvatar(avatarName, title, 40.dp, kind, loadImage = loadAvatar)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (subtitle.isNotEmpty()) {
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

/** Forwards [message] of [fromKey] to [target] and opens that thread. */
internal fun pickForward(message: ChatMessage?, repo: ChatRepository, model: ChatViewModel, fromKey: String, target: String) {
    // A missing message returns before anything is sent, noted or opened.
    val text = if (message == null) {
        return
    } else {
        // Uses the text when present, otherwise the file name, or "" when there is no file.
        if (message.text.isNotEmpty()) message.text else message.file?.name.orEmpty()
    }
    // Empty content is replaced by the attachment label. Whitespace-only text such as "   " is not
    // empty, so it stays and is caught by the blank check below.
    val value = if (text.isEmpty()) repo.app.getString(R.string.chat_attachment) else text
    if (value.isBlank()) {
        repo.note(R.string.chat_note_nothing_forward, true)
    } else {
        // Holds the source's name when the source is a channel, otherwise "".
        val from = repo.groupInfo(fromKey)?.takeIf { it.isChannel }?.name.orEmpty()
        if (target == "saved") {
            // Saved notes get the message appended locally with status "sent" instead of being
            // sent through sendGroup or sendDm.
            val little = ChatMessage(text = value, forwarded = true, forwardFrom = from, status = "sent")
            repo.appendMessage("saved", little)
            repo.note(R.string.chat_note_forwarded_saved, false)
        } else if (ChatRepository.isGroupKey(target)) {
            repo.sendGroup(target, value, null, true, from)
            repo.note(R.string.chat_note_forwarded, false)
        } else {
            repo.sendDm(target, value, null, true, from, false)
            repo.note(R.string.chat_note_forwarded, false)
        }
    }
    // Runs only for a direct peer, not for saved notes or groups, and it runs even after the
    // nothing-to-forward note.
    if (!ChatRepository.isGroupKey(target)) {
        if (target != "saved") {
            repo.ensureRecipient(target)
        }
    }
    // Every call with a non-null message ends here, including the blank case that sent nothing.
    model.openThread(target)
}

/** Opens the thread of a search hit at the message found. */
internal fun openSearchResult(result: SearchResult, repository: ChatRepository, model: ChatViewModel) {
    // Set before openThread, so the hit's chat key and timestamp are already stored when the
    // thread opens.
    model.scrollTarget.value = result.key to result.ts
    model.openThread(result.key)
}
