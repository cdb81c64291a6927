/*
 * Draws the Skymail screen from the MailUiState of a MailViewModel. MailScreen collects that state
 * and any pending mail deep link, then fills a Scaffold whose slots are built from the screen's
 * lambda classes through slot(). The folder list, open mail, draft, settings and contacts views
 * each read the state and call model methods; inView treats the last four as views over the folder
 * list. Back first clears a selection, then asks model.close(), and leaves the route only when
 * close() returns false. Dialog visibility lives in remembered MutableState flags, and the helpers
 * at the end turn addresses, keys and dates into display text for the list, the open mail and send
 * results.
 */
@file:Suppress("UNCHECKED_CAST")

package com.lanmerix.skywire.ui.mail

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.MailPeer
import com.lanmerix.skywire.api.MailSendResult
import com.lanmerix.skywire.api.MailStatus
import com.lanmerix.skywire.api.MailSummary
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.DeepLinks
import com.lanmerix.skywire.core.MailContact
import com.lanmerix.skywire.core.SkymailAddress
import com.lanmerix.skywire.core.VoiceCalls
import com.lanmerix.skywire.ui.SkywireAppKtExternalSyntheticLambda2
import com.lanmerix.skywire.ui.call.CallScreenLambda8
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** A composable lambda (a ComposableSingletons field) as the content type where it goes, without Kotlin's arity check. */
internal fun <T> lambdaOf(lambda: Any): T = lambda as T

/** A content slot built from one of the screen's lambda classes, typed by where it goes. */
@Composable
private fun <T> slot(key: Int, block: Any): T = rememberComposableLambda(key, true, block) as T

/** The Skymail screen (route `mail`): folders, the open mail, the draft, settings and contacts. */
@Composable
fun MailScreen(onBack: () -> Unit, model: MailViewModel = viewModel()) {
    // Typed as MutableState because the lambda classes and helpers below take the state in that
    // form.
    val state = model.state.collectAsState() as MutableState<MailUiState>
    val pendingLink = DeepLinks.mail.collectAsState() as MutableState<DeepLinks.MailLink?>
    val snackbar = remember { SnackbarHostState() }
    // Keyed on the notice, so each new notice runs showMailNotice once.
    LaunchedEffect(state.value.notice) { showMailNotice(state, snackbar, model) }
    // Keyed on the pending link, so each new mail deep link is checked once.
    LaunchedEffect(pendingLink.value) { checkPendingMailLink(model, pendingLink) }
    val st = state.value
    // Actions that need the visor are offered only when the core is Running and its API answered.
    val ready = st.coreState is CoreState.Running && st.apiUp
    val inView = st.contactsOpen || st.draft != null || st.settingsOpen || st.open != null
    // A selection counts only on the folder list; while a view is open the selection UI is off,
    // even if ids are still selected.
    val selecting = st.selection.isNotEmpty() && !inView
    // Kept across recompositions until model or onBack change. close() returning false means
    // nothing was open, so the route itself is left.
    val up = remember(model, onBack) { { if (!model.close()) onBack() } }
    // Enabled only while there is something inside the screen to undo, so otherwise the system
    // back leaves normally. A selection is cleared before any view is closed.
    BackHandler(enabled = inView || selecting) { if (selecting) model.clearSelection() else model.close() }
    // Each slot key is a fixed number for its call site, and rememberComposableLambda uses it to
    // keep that lambda across recompositions, so every call site needs its own key.
    Scaffold(
        topBar = slot(-1071455160, CallScreenLambda8(selecting, up, state, ready && !inView, model)),
        bottomBar = slot(1917326215, SkywireAppKtExternalSyntheticLambda2(selecting, model, state, 5)),
        snackbarHost = slot(-2094214722, MailScreenLambda24(0, snackbar)),
        floatingActionButton = slot(1465826361, MailScreenLambda25(ready && !inView, selecting, model, state)),
        content = slot<@Composable (PaddingValues) -> Unit>(-1408733447, MailScreenLambda11(2, model, state)),
    )
}

/** The inbox or sent folder: the folder switch, the last send's result and the mail list. */
@Composable
fun FolderView(state: MailUiState, model: MailViewModel) {
    // Remembered per model, so the segment row gets the same handler on each recomposition.
    val onFolder = remember(model) { FolderSelectedHandler(model) }
    Column(Modifier.fillMaxSize()) {
        // The off card appears only when the status is known and the mailbox is disabled or not
        // running; a null status shows no card.
        state.status?.takeIf { !it.enabled || !it.running }?.let { MailboxOffCard(it, state.busy, model) }
        SingleChoiceSegmentedButtonRow(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            content = slot<@Composable SingleChoiceSegmentedButtonRowScope.() -> Unit>(
                1227913310, MailSegmentSlotLambda(state.inbox?.count { !it.read } ?: 0, 0, state.folder, onFolder)),
        )
        state.lastSend?.let { SendResultCard(it, peersOf(state.contacts)) }
        state.error?.let { Text(it, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) }
        // A null list means the folder is still loading and shows a spinner; an empty list shows
        // the empty slot.
        val items = state.messages
        when {
            items == null -> Box(Modifier.fillMaxWidth().padding(24.dp), Alignment.Center) { CircularProgressIndicator() }
            items.isEmpty() -> Box(Modifier.padding(horizontal = 16.dp), content = slot<@Composable BoxScope.() -> Unit>(
                -446812213, MailActionSlotLambda(state, 2)))
            else -> LazyColumn(Modifier.fillMaxSize()) {
                // Rows are keyed by mail id, so a row keeps its place and state when the list
                // changes; LazyColumn needs these ids to be unique within the list.
                items(items.size, FolderItemKey({ it.id }, items), FolderItemContentType(items)) { i ->
                    FolderViewItem(items, i, state, model)
                }
            }
        }
    }
}

/** One mail of a folder list; a click opens it, or toggles it while some are selected; a long click selects. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MailRow(
    summary: MailSummary,
    contacts: List<MailContact>,
    sent: Boolean,
    selectionMode: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // Rebuilt only when the mode or a callback changes. Which callback a tap runs depends on
    // selectionMode.
    val click = remember(selectionMode, onClick, onLongClick) { MailScreenLambda2(selectionMode, onLongClick, onClick, 0) }
    // For a sent mail the first of the comma-separated recipients is shown. For example, "A <x>,
    // y" shows "A <x>".
    val who = if (sent) summary.to.split(',').first() else summary.from
    // Bold marks only received mails not yet read; sent mails never show as unread.
    val unread = !sent && !summary.read
    Row(
        Modifier.fillMaxWidth()
            .background(if (selected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
            .combinedClickable(onClick = click, onLongClick = onLongClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (selectionMode) Checkbox(checked = selected, onCheckedChange = null, Modifier.padding(end = 12.dp))
        Column(Modifier.weight(1f)) {
            // "Name <addr>" splits into the address addr and the name Name, with quotes trimmed. A
            // bare address has no '<', so the whole text is the address and the name is empty,
            // which lets displayAddress look the name up from contacts.
            Text(
                displayAddress(who.substringAfter('<').substringBefore('>').trim(), who.substringBefore('<', "").trim().trim('"'), peersOf(contacts)),
                fontWeight = if (unread) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            Text(summary.subject, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis,
                fontWeight = if (unread) FontWeight.SemiBold else FontWeight.Normal)
        }
        // Dates are formatted in the device's zone and its first configured locale.
        Text(localMailDate(summary.date, ZoneId.systemDefault(), LocalConfiguration.current.locales[0]),
            style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    HorizontalDivider()
}

/** The open mail: headers, actions, text and attachments, with the delete confirmation. */
@Composable
fun MessageView(state: MailUiState, model: MailViewModel) {
    // Nothing is drawn while no mail is open.
    val open = state.open ?: return
    // Opens the delete confirmation below; the delete action in the FlowRow is expected to set it.
    val deleting = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(open.summary.subject, style = MaterialTheme.typography.titleLarge)
        val msg = open.message
        // Until the message body arrives, the view shows its load error or a spinner.
        // return@Column ends only the column's content; the dialog check after it still runs.
        if (msg == null) {
            open.error?.let { Text(it, color = MaterialTheme.colorScheme.error) } ?: CircularProgressIndicator()
            return@Column
        }
        val peers = peersOf(state.contacts)
        VerifiedLine(msg.fromVerified, displayAddress(msg.from.substringAfter('<').substringBefore('>').trim(), msg.from.substringBefore('<', "").trim().trim('"'), peers))
        HeaderLine(R.string.mail_to, msg.to)
        Text(localMailDate(msg.date, ZoneId.systemDefault(), LocalConfiguration.current.locales[0]),
            style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Reply, save contact and delete wrap onto a second line where a phone is too narrow for the three.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = slot<@Composable FlowRowScope.() -> Unit>(-1545300716, MailScreenLambda77(open, model, msg, state, deleting)))
        HorizontalDivider()
        slot<@Composable () -> Unit>(872164205, MailScreenLambda24(5, msg))()
        msg.attachments.forEachIndexed { i, a ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.AttachFile, null, Modifier.size(18.dp))
                // Sizes are rounded up to whole KB: 1 byte shows as 1 KB, 1024 as 1 KB, 1025 as 2
                // KB, and 0 as 0 KB.
                Text("${a.name} (${(a.size + 1023) / 1024} KB)", Modifier.weight(1f).padding(horizontal = 6.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Keyed on model and index, so each attachment row keeps its own click handler.
                TextButton(remember(model, i) { MailScreenLambda76(model, i, 0) }, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$1991025773`))
            }
        }
    }
    // The dialog is drawn after the column, so it also appears over a message whose body is still
    // loading.
    if (deleting.value) {
        AlertDialog(
            onDismissRequest = remember { MailScreenLambda1(deleting as MutableState<Boolean?>, 6) } as () -> Unit,
            confirmButton = slot(-1205542375, MailContactLambda(model, deleting, 3)),
            dismissButton = slot(1049960004, MailButtonLambda(deleting, 0)),
            text = `ComposableSingletons$MailScreenKt`.`_lambda$_648530464` as @Composable () -> Unit,
        )
    }
}

/** The draft: network, recipients (with the contact menu), subject, text and attachments. */
@Composable
fun ComposeView(state: MailUiState, model: MailViewModel) {
    // Nothing is drawn without a draft.
    val draft = state.draft ?: return
    // The initial visibility of the Cc field comes from the draft. It is remembered without a key,
    // so later draft changes do not reset it.
    val showCc = remember { MailScreenLambda21(2, draft).invoke() as MutableState<Boolean> }
    val menu = remember { mutableStateOf(false) }
    // The call address book, read when the recipient menu is filled.
    val senders = VoiceCalls.addressBook.collectAsState() as MutableState<Map<String, String>>
    // Picks several documents at once; the list of chosen uris goes to the model through the
    // update lambda of kind 0.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments(),
        remember(model) { MailDraftUpdateLambda(model, 0) } as (List<Uri>) -> Unit)
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth(),
            content = slot<@Composable SingleChoiceSegmentedButtonRowScope.() -> Unit>(-139393318, MailScreenLambda11(3, draft, model)))
        Box {
            OutlinedTextField(
                draft.to, remember(model) { MailDraftUpdateLambda(model, 3) } as (String) -> Unit, Modifier.fillMaxWidth(),
                label = `ComposableSingletons$MailScreenKt`.`lambda$1183888369` as @Composable () -> Unit,
                placeholder = `ComposableSingletons$MailScreenKt`.`lambda$510112706` as @Composable () -> Unit,
                trailingIcon = {
                    IconButton(remember { MailScreenLambda1(menu as MutableState<Boolean?>, 0) } as () -> Unit,
                        content = `ComposableSingletons$MailScreenKt`.`lambda$44699954` as @Composable () -> Unit)
                },
            )
            // The recipient menu opens and closes with the menu flag that the field's trailing
            // button sets.
            DropdownMenu(menu.value, remember { MailScreenLambda1(menu as MutableState<Boolean?>, 8) } as () -> Unit,
                content = slot<@Composable ColumnScope.() -> Unit>(-2011566745, MailScreenLambda77(draft, model, state, menu, senders)))
        }
        // Once the Cc field is shown, it stays shown for this composition.
        if (showCc.value) {
            OutlinedTextField(draft.cc, remember(model) { MailDraftUpdateLambda(model, 4) } as (String) -> Unit, Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.mail_cc)) })
        } else {
            TextButton(remember { MailScreenLambda1(showCc as MutableState<Boolean?>, 9) } as () -> Unit) { Text(stringResource(R.string.mail_cc)) }
        }
        OutlinedTextField(draft.subject, remember(model) { MailDraftUpdateLambda(model, 1) } as (String) -> Unit, Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.mail_subject)) }, singleLine = true)
        OutlinedTextField(draft.body, remember(model) { MailDraftUpdateLambda(model, 2) } as (String) -> Unit, Modifier.fillMaxWidth(),
            label = `ComposableSingletons$MailScreenKt`.`_lambda$_1831649919` as @Composable () -> Unit, minLines = 6)
        draft.attachments.forEachIndexed { i, a ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.AttachFile, null, Modifier.size(18.dp))
                // Same rounding up to whole KB as in the open mail.
                Text("${a.name} (${(a.bytes.size + 1023) / 1024} KB)", Modifier.weight(1f).padding(horizontal = 6.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
                IconButton(remember(model, i) { MailScreenLambda76(model, i, 1) }) { Icon(Icons.Filled.Close, null) }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Keyed on the launcher, so a tap always launches the current picker.
            TextButton(remember(pick) { MailScreenLambda21(1, pick) } as () -> Unit) {
                Icon(Icons.Filled.AttachFile, null, Modifier.size(18.dp))
                Text(stringResource(R.string.mail_attach), Modifier.padding(start = 6.dp))
            }
            Spacer(Modifier.weight(1f))
            // Disabled while a send is in flight, so one draft is not sent twice from repeated
            // taps.
            Button(remember(model) { ValidateAndSend(model) }, enabled = !state.sending,
                content = slot(1395338452, MailActionSlotLambda(state, 1)))
        }
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        state.lastSend?.let { SendResultCard(it, peersOf(state.contacts)) }
    }
}

/** Mailbox settings: the own address, mailbox on or off, and who may write. */
@Composable
fun SettingsView(state: MailUiState, model: MailViewModel) {
    // The own address is loaded once per model. It is null until loaded, or when the key lookup or
    // address building fails, and AddressCard gets that null.
    val own = produceState<String?>(null, model) { value = runCatching { SkymailAddress.of(model.api.localPk()) }.getOrNull() }
    val input = remember { mutableStateOf("") }
    val inputError = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        AddressCard(own.value)
        // The switch and the permission card wait for a known status; until then only the address
        // card shows.
        val status = state.status ?: return@Column
        Card(Modifier.fillMaxWidth()) {
            Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.app_skymail), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                // Disabled while the model is busy, so a second toggle cannot start before the
                // first ends.
                Switch(status.enabled, { onSettingsEnabledChanged(model, it) }, enabled = !state.busy)
            }
        }
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp),
                content = slot<@Composable ColumnScope.() -> Unit>(-588467870, MailScreenLambda77(status, input, model, state, inputError)))
        }
    }
}

/** The mail contacts: the list with edit and delete, and adding one. */
@Composable
fun ContactsView(state: MailUiState, model: MailViewModel) {
    // Three independent dialog flags; editing and deleting also carry the contact they act on.
    val editing = remember { mutableStateOf<MailContact?>(null) }
    val deleting = remember { mutableStateOf<MailContact?>(null) }
    val adding = remember { mutableStateOf(false) }
    val items = state.contacts
    Column(Modifier.fillMaxSize()) {
        TextButton(remember { MailScreenLambda1(adding as MutableState<Boolean?>, 0) } as () -> Unit, Modifier.padding(horizontal = 8.dp)) {
            Icon(Icons.Filled.Add, null, Modifier.size(18.dp))
            Text(stringResource(R.string.mail_save_contact), Modifier.padding(start = 6.dp))
        }
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp)) {
            // Contacts are keyed by uid, so edits and deletions keep the other rows in place.
            items(items.size, ContactItemKey({ (it as MailContact).uid }, items) as (Int) -> Any, ContactItemType(items),
                ContactsItemContent(items, editing, deleting) as @Composable LazyItemScope.(Int) -> Unit)
        }
    }
    if (adding.value) {
        ContactDialog(stringResource(R.string.mail_save_contact), "", "",
            remember(model) { MailContactLambda(model, adding, 1) } as (String, String) -> Unit,
            remember { MailScreenLambda1(adding as MutableState<Boolean?>, 10) } as () -> Unit)
    }
    // The edit dialog starts from the contact's name and its first address only.
    editing.value?.let { c ->
        ContactDialog(stringResource(R.string.mail_contact_edit), c.name, c.addresses.first(),
            remember(model, c) { MailScreenComposeLambdas(model, c, editing, 0) } as (String, String) -> Unit,
            remember { MailScreenLambda1(editing as MutableState<Boolean?>, 11) } as () -> Unit)
    }
    deleting.value?.let { c ->
        AlertDialog(
            onDismissRequest = remember { MailScreenLambda1(deleting as MutableState<Boolean?>, 12) } as () -> Unit,
            confirmButton = slot(-1660290040, MailScreenComposeLambdas(model, c, deleting, 1)),
            dismissButton = slot(1802658985, MailButtonLambda(deleting as MutableState<Boolean>, 1)),
            text = slot(-1290883547, MailScreenLambda24(4, c)),
        )
    }
}

/** Asks for a contact's name and address; [onSave] gets both. */
@Composable
fun ContactDialog(title: String, name: String, address: String, onSave: (String, String) -> Unit, onDismiss: () -> Unit) {
    // Remembered without a key, so the initial values are taken once. Because the dialog leaves
    // the composition when closed, each opening starts again from the arguments.
    val nameState = remember { mutableStateOf(name) }
    val addressState = remember { mutableStateOf(address) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(nameState.value, remember { MailScreenLambda9(nameState, 0) }, Modifier.fillMaxWidth(),
                    label = `ComposableSingletons$MailScreenKt`.`_lambda$_1228669877` as @Composable () -> Unit, singleLine = true)
                OutlinedTextField(addressState.value, remember { MailScreenLambda9(addressState, 1) }, Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.mail_address)) }, singleLine = true)
            }
        },
        confirmButton = slot(-1739407155, MailScreenComposeLambdas(onSave, nameState, addressState)),
        dismissButton = { TextButton(onDismiss, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$1492681013`)) },
    )
}

/** The bar shown while mails are selected: select all, invert, none, and delete them. */
@Composable
fun SelectionBar(state: MailUiState, model: MailViewModel) {
    // Shows the delete-all confirmation below.
    val confirm = remember { mutableStateOf(false) }
    BottomAppBar {
        // The weighted row takes the bar's free width, which pushes the delete button to the end.
        Row(Modifier.weight(1f), content = slot<@Composable RowScope.() -> Unit>(1630963311,
            MailSegmentSlotLambda(state.messages?.size ?: 0, 1, model, state)))
        TextButton(remember { MailScreenLambda1(confirm as MutableState<Boolean?>, 7) } as () -> Unit, enabled = !state.busy,
            content = slot(-905466090, MailActionSlotLambda(state, 0)))
    }
    // The confirmation's text slot gets the state, so it can speak of the current selection.
    if (confirm.value) {
        AlertDialog(
            onDismissRequest = remember { MailScreenLambda1(confirm as MutableState<Boolean?>, 13) } as () -> Unit,
            confirmButton = slot(-1470124862, MailContactLambda(model, confirm, 0)),
            dismissButton = slot(-1118473611, MailButtonLambda(confirm, 2)),
            text = slot(-1815906185, MailScreenLambda24(3, state)),
        )
    }
}

/** The mailbox is off or not running: why, and the switch to turn it on. */
@Composable
fun MailboxOffCard(status: MailStatus, busy: Boolean, model: MailViewModel) {
    Card(Modifier.fillMaxWidth().padding(16.dp)) {
        // Passes busy through so the card's controls can be disabled during an operation.
        Column(Modifier.padding(16.dp), content = slot<@Composable ColumnScope.() -> Unit>(-1987385542, MailScreenLambda(status, model, busy, 0)))
    }
}

/** The node's own mail address, with copy and share. */
@Composable
fun AddressCard(own: String?) {
    val context = LocalContext.current
    Card(Modifier.fillMaxWidth()) {
        // The content gets the context for the copy and share actions, and a null address while it
        // is loading.
        Column(Modifier.padding(16.dp), content = slot<@Composable ColumnScope.() -> Unit>(-1145418707, MailScreenLambda11(0, own, context)))
    }
}

/** The result of the last send, per recipient. */
@Composable
fun SendResultCard(result: MailSendResult, peers: List<MailPeer>) {
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        // Gets the contacts' peers so recipients can be shown by their saved names.
        Column(Modifier.padding(12.dp), content = slot<@Composable ColumnScope.() -> Unit>(-232185009, MailScreenLambda11(1, result, peers)))
    }
}

/** Shown while the node or its API is not up. */
@Composable
fun CoreNotReady(state: CoreState) {
    // Running also shows the starting text, because this view is meant for when the core runs but
    // its API is not up yet. Restarting shows the attempt counted from 1, so attempt 0 shows as 1.
    Box(Modifier.fillMaxSize().padding(24.dp), Alignment.Center) {
        Text(
            when (state) {
                is CoreState.Running, CoreState.Starting -> stringResource(R.string.core_notification_starting)
                is CoreState.Restarting -> stringResource(R.string.core_notification_restarting, state.attempt + 1)
                else -> stringResource(R.string.fleet_core_offline)
            },
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/** A header line of the open mail: its label, then the value. */
@Composable
fun HeaderLine(label: Int, text: String) {
    // A label from a string resource, a fixed 8 dp gap, then the value.
    Row {
        Text(stringResource(label), style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.width(8.dp))
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}

/** The sender line of the open mail, marked when the visor verified that the sender owns the address. */
@Composable
fun VerifiedLine(verified: Boolean, text: String) {
    // A missing verification shows a warning icon in the error colour, not just the absence of a
    // mark.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text, style = MaterialTheme.typography.titleSmall)
        Spacer(Modifier.width(6.dp))
        Icon(
            if (verified) Icons.Filled.Verified else Icons.Filled.Warning, null, Modifier.size(16.dp),
            tint = if (verified) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
        )
    }
}

/**
 * Invokes the stored edit-icon lambda in place, so a caller outside this file can draw it.
 */
@Composable
fun contactEditIcon() = (`ComposableSingletons$MailScreenKt`.`_lambda$_911760576` as @Composable () -> Unit)()

/**
 * Invokes the stored delete-icon lambda in place, the same way as the edit icon.
 */
@Composable
fun contactDeleteIcon() = (`ComposableSingletons$MailScreenKt`.`_lambda$_664542487` as @Composable () -> Unit)()

/** The names the contacts give to public keys. */
fun peersOf(contacts: List<MailContact>): List<MailPeer> =
    contacts.flatMap { c -> c.addresses.mapNotNull { SkymailAddress.pkOfAddress(it) }.map { MailPeer(it, c.name) } }

/** How [address] is shown: the [name] it came with, else the name of its key, else the address shortened. */
fun displayAddress(address: String, name: String, peers: List<MailPeer>): String =
    name.ifBlank { null }
        ?: SkymailAddress.pkOfAddress(address)?.let { pk -> peers.firstOrNull { it.pk == pk }?.name }
        ?: SkymailAddress.short(address)

/** A mail date (RFC 3339 or RFC 1123) as local date and time; other text stays as it is. */
fun localMailDate(date: String, zone: ZoneId, locale: Locale): String {
    // The text is tried first as an offset date-time in ISO form, then as RFC 1123. When both
    // fail, the text is returned unchanged.
    val instant = runCatching { OffsetDateTime.parse(date).toInstant() }
        .recoverCatching { OffsetDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant() }
        .getOrNull() ?: return date
    // The short localized style of the given locale, shown at the moment's local time in zone.
    return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).withLocale(locale).format(Instant.from(instant).atZone(zone))
}
