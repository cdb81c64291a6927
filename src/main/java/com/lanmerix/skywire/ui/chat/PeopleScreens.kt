/*
 * Compose screens for managing contacts and the user's own profile: one contact's settings, the
 * filtered contact list, adding a contact from a pasted code, and the user's published profile.
 * Each screen reads the repository held by ChatViewModel by collecting its flows as state, so
 * store changes recompose the screen. Edits stay in local remembered state until a button writes
 * them back through the repository or the chat-layer helpers. Navigation is left to the caller's
 * onBack and to model.push or model.openThread. keyFrom turns pasted text into a key, and the
 * add-contact screen uses it on every recomposition.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.PK
import com.lanmerix.skywire.chat.clearProfile
import com.lanmerix.skywire.chat.dataUrl
import com.lanmerix.skywire.chat.decodeDataUrl
import com.lanmerix.skywire.chat.lookupPeer
import com.lanmerix.skywire.chat.removeContact
import com.lanmerix.skywire.chat.saveProfile
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PersonRemove
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Settings for a single contact: display name and avatar. */
@Composable
fun ContactSettingsScreen(model: ChatViewModel, pk: String, onBack: () -> Unit) {
    val repo = model.repo
    val names by repo.names.collectAsState()
    val s by repo.store.state.collectAsState()
    // This value is only used as a remember key, so a new value from the store makes the cached
    // avatar reads below run again.
    val bump by repo.store.avatarsChanged.collectAsState()
    val scope = rememberCoroutineScope()
    // Keyed on pk only, so the field is filled once per contact; a name that arrives in names
    // later does not overwrite what is already in the field.
    var label by remember(pk) { mutableStateOf(names[pk] ?: "") }
    // Holds error text for the relay refresh; null hides the error line.
    var status by remember { mutableStateOf<String?>(null) }
    // True while a relay lookup runs; it hides nothing, but it stops a tap from starting a lookup
    // while the flag is set and shows a progress line.
    var refreshing by remember { mutableStateOf(false) }
    // Decides both the main button's label and whether it renames an existing contact or adds a
    // new one.
    val isContact = s.contacts.contains(pk)
    // The picker hands back a data URL string, which is decoded before being stored as this
    // contact's avatar.
    val pickAvatar = rememberAvatarPicker(model, AvatarTarget.CONTACT) { repo.store.setAvatar(pk, decodeDataUrl(it)) }
    Scaffold(
        topBar = { ChatTopBar("Contact Settings") { BackBtn(onBack) } },
    ) { inner ->
        Column(Modifier.padding(inner).fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Box(Modifier.align(Alignment.CenterHorizontally)) {
                // Re-read the stored avatar whenever the store reports an avatar change.
                val avatarSrc = remember(pk, bump) { repo.store.avatar(pk)?.let { dataUrl(it) } }
                // Uses the stored name for the avatar's label, or the raw key when the contact has
                // no name.
                Avatar(avatarSrc, names[pk] ?: pk, 80.dp)
                IconButton(
                    onClick = { pickAvatar() },
                    modifier = Modifier.align(Alignment.TopEnd),
                ) { Icon(Icons.Filled.AddPhotoAlternate, stringResource(R.string.chat_add_avatar), tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(18.dp)) }
            }
            Text(pk, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.outline)
            OutlinedTextField(
                value = label,
                onValueChange = { label = it },
                label = { Text("Display Name") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            ActionBtn(if (isContact) "Save" else "Add Contact", color = MaterialTheme.colorScheme.primary, modifier = Modifier.fillMaxWidth()) {
                // A contact is renamed through the chat layer; addContact keeps a name already known.
                if (isContact) repo.setName(pk, label, true) else repo.addContact(pk, label)
                // Clears any leftover lookup error once the name has been written.
                status = null
            }
            ActionBtn("Refresh From Relay", color = MaterialTheme.colorScheme.primary, modifier = Modifier.fillMaxWidth()) {
                // The coroutine runs in the screen's remembered scope, so leaving the screen
                // cancels a lookup that is still in flight.
                if (!refreshing) scope.launch {
                    refreshing = true
                    // Any exception from lookupPeer becomes the "Lookup failed" message instead of
                    // crashing. A successful lookup with a null result or a null name keeps the
                    // current label.
                    runCatching { lookupPeer(repo, pk) }
                        .onSuccess { label = it?.name ?: label; status = null }
                        .onFailure { status = "Lookup failed" }
                    // Reached after either branch, so the progress line disappears whether the
                    // lookup succeeded or failed.
                    refreshing = false
                }
            }
            if (refreshing) Text("Looking up contact…", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.outline)
            status?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error) }
        }
    }
}

/** Contacts list. */
@Composable
fun ContactsScreen(model: ChatViewModel, isTv: Boolean, onBack: () -> Unit) {
    val repo = model.repo
    val s by repo.store.state.collectAsState()
    val names by repo.names.collectAsState()
    val presence by repo.presence.collectAsState()
    val bump by repo.store.avatarsChanged.collectAsState()
    var q by remember { mutableStateOf("") }
    var confirmRemove by remember { mutableStateOf<String?>(null) }
    // Normalises the filter text, e.g. "  AbC " becomes "abc".
    val query = q.trim().lowercase()
    // An empty query keeps every contact. Otherwise the key is tested as stored, without
    // lowercasing, and the name is tested in lowercase. A contact with no name can match only
    // through its key.
    val pks = s.contacts.filter { pk ->
        if (query.isEmpty()) return@filter true
        if (pk.contains(query)) return@filter true
        val n = names[pk]?.lowercase() ?: return@filter false
        n.contains(query)
    }.sortedWith(compareBy({ names[it]?.lowercase() ?: it }, { names[it] ?: it }))
    Scaffold(
        topBar = {
            ChatTopBar("Contacts") {
                BackBtn(onBack = onBack)
                // Both branches push the add-contact page; the TV branch also tints the icon with
                // the primary colour.
                if (isTv)
                    IconButton(
                        onClick = { model.push(ChatPage.NewContact()) },
                    ) { Icon(Icons.Filled.PersonAdd, stringResource(R.string.chat_add_contact), tint = MaterialTheme.colorScheme.primary) }
                else
                    IconButton(onClick = { model.push(ChatPage.NewContact()) }) {
                        Icon(Icons.Filled.PersonAdd, contentDescription = stringResource(R.string.chat_add_contact))
                    }
            }
        },
    ) { inner ->
        Column(Modifier.padding(inner).fillMaxSize().padding(12.dp)) {
            OutlinedTextField(
                value = q,
                onValueChange = { q = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.chat_filter_contacts)) },
                singleLine = true,
            )
            Spacer(Modifier.height(8.dp))
            // The empty state tells "no contacts at all" apart from "contacts exist but none match
            // the filter".
            if (pks.isEmpty()) {
                Column(Modifier.fillMaxWidth().padding(top = 64.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        if (s.contacts.isEmpty()) stringResource(R.string.chat_no_contacts) else stringResource(R.string.chat_no_match),
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(stringResource(R.string.chat_no_contacts_hint), color = MaterialTheme.colorScheme.outline)
                }
            } else {
                LazyColumn(Modifier.fillMaxSize()) {
                    // Keying rows by pk keeps each row's remembered avatar tied to its contact
                    // when filtering or sorting moves rows around.
                    items(pks, key = { it }) { pk ->
                        // Re-read the stored avatar whenever the store reports an avatar change.
                        val avatarSrc = remember(pk, bump) { repo.store.avatar(pk)?.let { dataUrl(it) } }
                        Row(
                            Modifier.fillMaxWidth().clickable { repo.ensureRecipient(pk); model.openThread(pk) }.padding(horizontal = 16.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Avatar(avatarSrc, names[pk] ?: pk, 40.dp)
                            Spacer(Modifier.width(12.dp))
                            Column(Modifier.weight(1f)) {
                                Text(
                                    names[pk] ?: pk.take(6) + "…",
                                    fontWeight = FontWeight.SemiBold,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                if (names[pk] != null) {
                                    Text(
                                        pk.take(6) + "…",
                                        style = MaterialTheme.typography.bodySmall,
                                        color = MaterialTheme.colorScheme.outline,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                }
                            }
                            // The presence marker appears only when the entry exists and online is
                            // exactly true; a missing entry counts as offline.
                            if (presence[pk]?.online == true) Presence()
                            IconButton(
                                onClick = { confirmRemove = pk },
                            ) { Icon(Icons.Filled.PersonRemove, stringResource(R.string.chat_remove), tint = Color.Red, modifier = Modifier.size(18.dp)) }
                            // The send hint icon is shown only on non-TV devices.
                            if (!isTv) Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null, modifier = Modifier.size(18.dp))
                        }
                    }
                }
            }
        }
    }
    // The dialog is shown while confirmRemove holds a key; dismissing it resets confirmRemove to
    // null. Confirming calls removeContact with the same true flag the contact settings screen
    // uses.
    confirmRemove?.let { pk ->
        ConfirmDialog(
            text = stringResource(R.string.chat_confirm_remove_contact),
            confirmLabel = stringResource(R.string.chat_remove),
            onConfirm = { removeContact(repo, pk, true) },
            onDismiss = { confirmRemove = null },
            false,
        )
    }
}

/** Add contact. */
@Composable
fun NewContactScreen(model: ChatViewModel, onBack: () -> Unit) {
    val repo = model.repo
    var code by remember { mutableStateOf("") }
    var label by remember { mutableStateOf("") }
    var avatar by remember { mutableStateOf<String?>(null) }
    var lookupError by remember { mutableStateOf<String?>(null) }
    var validating by remember { mutableStateOf(false) }
    var retry by remember { mutableIntStateOf(0) }
    // Recomputed on every recomposition from the raw text; it is "" whenever the code cannot be
    // turned into a key.
    val key = keyFrom(code)
    // Only a non-empty key is checked, so empty or invalid input never counts as an existing
    // contact.
    val exists = key.isNotEmpty() && repo.isContact(key)
    // Debounced auto-resolve: valid key → display name from relay record; re-run on retry.
    LaunchedEffect(key, retry) {
        // Each run clears the previous error, including runs started by Retry.
        lookupError = null
        // There is nothing to look up for an invalid key or one already in contacts, so the
        // progress line is cleared and the run ends.
        if (key.isEmpty() || exists) {
            validating = false; return@LaunchedEffect
        }
        validating = true
        // A change to key cancels this effect and starts it again, so typing restarts the 800 ms
        // wait and only a pause in typing reaches the relay.
        delay(800)
        runCatching { lookupPeer(repo, key) }.onSuccess {
            // Replaces both the label and the avatar with the relay record, so a label typed
            // before the lookup finished is overwritten. A null result clears the label to "".
            label = it?.name ?: ""; avatar = it?.avatar?.let { a -> dataUrl(a) }
        }.onFailure { lookupError = "Lookup failed" }
        validating = false
    }
    // A picked avatar is kept only as a local data URL until Add Contact is pressed.
    val pickAvatar = rememberAvatarPicker(model, AvatarTarget.CONTACT) { avatar = it }
    Scaffold(
        topBar = { ChatTopBar("Add Contact") { BackBtn(onBack) } },
    ) { inner ->
        Column(Modifier.padding(inner).fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Box(Modifier.align(Alignment.CenterHorizontally)) {
                // The avatar label falls back from the display name to the raw code, then to "?".
                Avatar(avatar, label.ifEmpty { code.ifEmpty { "?" } }, 72.dp)
                IconButton(
                    onClick = { pickAvatar() },
                    modifier = Modifier.align(Alignment.TopEnd),
                ) { Icon(Icons.Filled.AddPhotoAlternate, stringResource(R.string.chat_add_avatar), tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(18.dp)) }
            }
            OutlinedTextField(
                value = label,
                onValueChange = { label = it },
                label = { Text("Display Name (optional)") },
                placeholder = { Text("Overrides the contact's own name") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            if (validating) Text("Looking up contact…", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.outline)
            lookupError?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
                // Incrementing retry changes a key of the LaunchedEffect above, so the same key is
                // looked up again.
                TextButton(onClick = { retry++ }) { Text("Retry") }
            }
            OutlinedTextField(
                value = code,
                onValueChange = { code = it; label = ""; avatar = null },
                label = { Text("Skychat Contact Code") },
                placeholder = { Text(stringResource(R.string.chat_pk_placeholder)) },
                modifier = Modifier.fillMaxWidth(),
                isError = exists || code.isNotEmpty() && key.isEmpty(),
                minLines = 3,
                maxLines = 6,
                supportingText = {
                    when {
                        exists -> Text("Already in contacts", color = Color.Yellow)
                        code.isNotEmpty() && key.isEmpty() -> Text("Not a valid contact code")
                        else -> {}
                    }
                },
            )
            Button(
                enabled = key.isNotEmpty() && !exists,
                onClick = {
                    repo.addContact(key, label, avatar?.let { decodeDataUrl(it) })
                    onBack()
                },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Add Contact") }
        }
    }
}

/** My profile: display name, avatar and relay publication. */
@Composable
fun MyProfileScreen(model: ChatViewModel, onBack: () -> Unit) {
    val repo = model.repo
    val profile by repo.profile.collectAsState()
    val profileAvailable by repo.profileAvailable.collectAsState()
    val myPk by repo.myPk.collectAsState()
    // Keyed on the stored name, so when the repository's profile name changes, any unsaved edit in
    // the field is replaced.
    var name by remember(profile?.name) { mutableStateOf(profile?.name ?: "") }
    // A locally picked avatar takes precedence over the stored one when the avatar is drawn.
    var avatar by remember { mutableStateOf<String?>(null) }
    var checked by remember { mutableStateOf(false) }
    var stopConfirm by remember { mutableStateOf(false) }
    // Picking an avatar saves at once, using the stored name rather than the text currently in the
    // name field.
    val pickAvatar = rememberAvatarPicker(model, AvatarTarget.ME) {
        avatar = it
        repo.saveProfile(repo.profile.value?.name ?: "", it) {}
    }
    // "" when no avatar is stored, which the avatar code receives as its image source.
    val avatarSrc = profile?.avatar ?: ""
    Scaffold(
        topBar = { ChatTopBar("My Profile") { BackBtn(onBack) } },
    ) { inner ->
        Column(Modifier.padding(inner).fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Box(Modifier.align(Alignment.CenterHorizontally)) {
                // The avatar label falls back from the edited name to the user's key, then to "?".
                Avatar(avatar ?: avatarSrc, name.ifEmpty { myPk.ifEmpty { "?" } }, 80.dp)
                IconButton(
                    onClick = { pickAvatar() },
                    modifier = Modifier.align(Alignment.TopEnd),
                ) { Icon(Icons.Filled.AddPhotoAlternate, stringResource(R.string.chat_add_avatar), tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(18.dp)) }
            }
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text("Display Name") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            // Republishing sends the edited name together with the stored avatar from profile.
            ActionBtn("Republish Profile", color = MaterialTheme.colorScheme.primary, modifier = Modifier.fillMaxWidth()) { repo.saveProfile(name, profile?.avatar) {} }
            // Give the relay time to confirm publication; show a spinner meanwhile.
            LaunchedEffect(Unit) {
                // Checks up to 21 times (0..20 inclusive), waiting 500 ms after each miss, so at
                // most about 10.5 seconds. It stops early once availability is exactly true.
                for (i in 0..20) { if (repo.profileAvailable.value == true) break; delay(500) }
                // Set after the loop whether or not publication was confirmed, so the spinner
                // always gives way to a result.
                checked = true
            }
            // Profile publication availability — spinner while checking.
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (!checked) {
                    androidx.compose.material3.CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text("Checking relay…", color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.bodySmall)
                } else {
                    // A null availability counts as not published.
                    val pa = profileAvailable == true
                    Box(Modifier.size(10.dp).padding(end = 4.dp).then(Modifier))
                    // Green when published, red otherwise.
                    Icon(Icons.Filled.Circle, null, tint = if (pa) Color(0xFF00E60D) else Color(0xFFEE6B6B), modifier = Modifier.size(10.dp))
                    Spacer(Modifier.width(6.dp))
                    Text(
                        if (pa) "Published to profile relay" else "Not published to profile relay",
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Only opens the confirmation dialog; clearProfile runs when the dialog is confirmed.
            ActionBtn("Stop Publishing Profile", color = Color.Red, modifier = Modifier.fillMaxWidth()) { stopConfirm = true }
        }
    }
    if (stopConfirm) {
        ConfirmDialog(
            text = stringResource(R.string.chat_confirm_stop_publishing),
            confirmLabel = stringResource(R.string.chat_stop_publishing),
            onConfirm = { repo.clearProfile() },
            onDismiss = { stopConfirm = false },
            false,
        )
    }
}

/** Extracts a public key from a pasted contact code, or "" when it is not a valid key. */
fun keyFrom(s: String): String {
    val k = s.trim().lowercase().removePrefix("skychat://").trimEnd('/')
    // Text that PK.matches rejects yields "", which the callers treat as having no key.
    return if (PK.matches(k)) k else ""
}
