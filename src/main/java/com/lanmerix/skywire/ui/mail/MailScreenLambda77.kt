/*
 * Renders three pieces of mail-screen UI from one invokable class, picked by classId, which each
 * secondary constructor fixes at 0, 1 or 2 while packing its arguments into the shared subject,
 * extra and localState slots. invoke casts those slots back to the types its branch expects, then
 * either emits content through the GapComposer or skips the whole group when shouldExecute reports
 * nothing to do. Every callback is cached with rememberedValue/updateRememberedValue and rebuilt
 * only when the inputs it captures report a change, so the order in which each branch reads
 * remembered slots must stay identical between recompositions. Each conditional path opens its own
 * replace group and closes it with end(false), keeping the composer's group structure balanced
 * whichever path runs.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.MailMessage
import com.lanmerix.skywire.api.MailStatus
import com.lanmerix.skywire.core.SkymailAddress
import com.lanmerix.skywire.core.VoiceCalls
import com.lanmerix.skywire.ui.compose
import com.lanmerix.wallet.Bip39ExternalSyntheticLambda0
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

// Composable content of the mail screen: 0 is the action row of an open
// message, 1 the recipient picker menu, otherwise the allowed-senders card.
class MailScreenLambda77 private constructor(
    val classId: Int,
    val subject: Any,
    val model: MailViewModel,
    val extra: Any,
    val uiState: MailUiState,
    val localState: MutableState<*>,
) : (Any?, Any?, Any?) -> Unit {

    /**
     * Builds the allowed-senders card (classId 2): the status becomes subject, errorState goes to
     * extra and inputState to localState, so in invoke extra is the error flag and localState the
     * typed text.
     */
    constructor(
        status: MailStatus,
        inputState: MutableState<*>,
        model: MailViewModel,
        uiState: MailUiState,
        errorState: MutableState<*>,
    ) : this(2, status, model, errorState, uiState, inputState)

    /**
     * Builds the recipient menu (classId 1): the draft becomes subject, sendersState goes to extra
     * and menuState to localState, which every pick handler closes over.
     */
    constructor(
        draft: MailDraft,
        model: MailViewModel,
        uiState: MailUiState,
        menuState: MutableState<*>,
        sendersState: MutableState<*>,
    ) : this(1, draft, model, sendersState, uiState, menuState)

    /**
     * Builds the open-message action row (classId 0): the message goes to extra and deleteState to
     * localState, which only the delete button's handler receives.
     */
    constructor(
        open: OpenMail,
        model: MailViewModel,
        message: MailMessage,
        uiState: MailUiState,
        deleteState: MutableState<*>,
    ) : this(0, open, model, message, uiState, deleteState)

    /**
     * Every slot is typed Any or MutableState<*>, so each branch's casts back to concrete types
     * are unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        // rememberedValue returns this sentinel for a slot never written, so `=== empty` means the
        // slot is being filled for the first time.
        val empty = Composer.Companion.Empty
        when (classId) {
            0 -> {
                val o = subject as OpenMail
                val msg = extra as MailMessage
                val c = composer as GapComposer
                val flags = changed as Int
                // When shouldExecute returns false nothing is emitted and skipToGroupEnd keeps the
                // previously composed content; the second argument is false only when the masked
                // bits equal exactly 16.
                if (c.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val folder = o.folder
                    // Reply is offered only for messages opened from INBOX; any other folder opens
                    // and closes an empty group so the groups after it keep their positions.
                    if (folder == "INBOX") {
                        c.startReplaceGroup(323815848)
                        val changedModel = c.changedInstance(model)
                        // The method reference is re-remembered whenever model is a different
                        // instance, so the button never calls reply on a replaced view model.
                        var onReply = c.rememberedValue()
                        if (changedModel || onReply === empty) {
                            val reply = model::reply
                            c.updateRememberedValue(reply)
                            onReply = reply
                        }
                        compose(c) { Button(onReply as () -> Unit, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`_lambda$_1961497447`)) }
                        c.end(false)
                    } else {
                        c.startReplaceGroup(324165652)
                        c.end(false)
                    }
                    // "A, B, C" → first; "Name <addr>" → addr.
                    val shown = if (folder == "Sent") msg.to.split(',').first()
                    else msg.from
                    // Takes the text between angle brackets, or the whole string when there are
                    // none: `"Ann" <abc@x>` gives `abc@x`, while a bare `abc@x` passes through
                    // unchanged.
                    var addr = shown.substringAfter('<').substringBefore('>').trim()
                    // An unverified sender is offered under the address of its peer key.
                    if (folder != "Sent" && !msg.fromVerified) {
                        // When SkymailAddress.of returns null for the peer key, addr becomes an
                        // empty string.
                        addr = SkymailAddress.of(msg.peerPk) ?: ""
                    }
                    // The save-contact button and dialog appear only when addr parses back to a
                    // public key; otherwise an empty group takes their place.
                    val canSave = SkymailAddress.pkOfAddress(addr) != null
                    if (canSave) {
                        c.startReplaceGroup(324853015)
                        var dialogValue = c.rememberedValue()
                        // The dialog flag is remembered once with no key, so its open/closed state
                        // survives recompositions of this row.
                        if (dialogValue === empty) {
                            dialogValue = mutableStateOf(false)
                            c.updateRememberedValue(dialogValue)
                        }
                        val saveDlg = dialogValue as MutableState<Boolean>
                        var onOpenDialog = c.rememberedValue()
                        if (onOpenDialog === empty) {
                            // The open and dismiss handlers are both built over the same saveDlg
                            // state with different ids, and each is remembered once.
                            onOpenDialog = MailScreenLambda1(saveDlg as MutableState<Boolean?>, 1)
                            c.updateRememberedValue(onOpenDialog)
                        }
                        compose(c) { OutlinedButton(onOpenDialog as () -> Unit, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$616720274`)) }
                        // The dialog is composed only while saveDlg is true; closing it drops this
                        // group and the contact dialog with it.
                        if (saveDlg.value) {
                            c.startReplaceGroup(325307847)
                            val title = compose(c) { stringResource(R.string.mail_save_contact) }
                            // The display name is the text before '<' with spaces and double
                            // quotes stripped: `"Ann" <abc@x>` gives `Ann`, and a bare address
                            // gives an empty name because the missing-delimiter default is "".
                            val name = shown.substringBefore('<', "").trim().trim('"')
                            val changedModel = c.changedInstance(model)
                            var onSave = c.rememberedValue()
                            if (changedModel || onSave === empty) {
                                // The save handler captures model and saveDlg, and is rebuilt when
                                // the model instance changes.
                                onSave = MailContactLambda(model, saveDlg, 1)
                                c.updateRememberedValue(onSave)
                            }
                            var onDismiss = c.rememberedValue()
                            if (onDismiss === empty) {
                                onDismiss = MailScreenLambda1(saveDlg as MutableState<Boolean?>, 2)
                                c.updateRememberedValue(onDismiss)
                            }
                            compose(c) { ContactDialog(title, name, addr, onSave as (String, String) -> Unit,
                                onDismiss as () -> Unit) }
                            c.end(false)
                        } else {
                            c.startReplaceGroup(325904628)
                            c.end(false)
                        }
                        c.end(false)
                    } else {
                        c.startReplaceGroup(325926452)
                        c.end(false)
                    }
                    // The delete handler wraps localState and is remembered once; the button is
                    // disabled while uiState.busy is true.
                    var onDelete = c.rememberedValue()
                    if (onDelete === empty) {
                        onDelete = MailScreenLambda1(localState as MutableState<Boolean?>, 3)
                        c.updateRememberedValue(onDelete)
                    }
                    compose(c) { OutlinedButton(onDelete as () -> Unit, enabled = !uiState.busy, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$993918144`)) }
                } else {
                    c.skipToGroupEnd()
                }
            }

            1 -> {
                val d = subject as MailDraft
                // extra is a map whose keys are compared below with public keys taken from saved
                // contacts; its values are shown as item labels.
                val contactsState = extra as State<Map<String, String>>
                val c = composer as GapComposer
                val flags = changed as Int
                if (c.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val menuState = localState as MutableState<Boolean>
                    // The pick handler captures the draft, model and menu state, and is rebuilt if
                    // either the draft or the model instance changes; each menu item below wraps
                    // it.
                    val changedPick = c.changedInstance(d) or c.changedInstance(model)
                    var pick = c.rememberedValue()
                    if (changedPick || pick === empty) {
                        pick = AddressSelected(d, model, menuState)
                        c.updateRememberedValue(pick)
                    }
                    val onPick = pick as (String) -> Unit
                    // The contact loop sits in one outer group, and each contact's addresses get
                    // their own inner group that is opened and closed on every iteration.
                    c.startReplaceGroup(-1340860681)
                    val contacts = uiState.contacts
                    // Saved contacts: one item per address.
                    for (contact in contacts) {
                        c.startReplaceGroup(-1340859122)
                        for (address in contact.addresses) {
                            val itemProbe = compose(c) { rememberComposableLambda(1816648240, true,
                                MailScreenLambda27(3, contact, address)) }
                            // Each item's handler binds one address to onPick and is rebuilt when
                            // either of them changes.
                            val changedItem = c.changed(onPick) or c.changed(address)
                            var onContactClick = c.rememberedValue()
                            if (changedItem || onContactClick === empty) {
                                onContactClick = MailScreenAction(0, onPick, address)
                                c.updateRememberedValue(onContactClick)
                            }
                            compose(c) { DropdownMenuItem(itemProbe as @Composable () -> Unit, onContactClick as () -> Unit) }
                        }
                        c.end(false)
                    }
                    c.end(false)
                    // Public keys already covered by a saved contact.
                    val addressToContact = contacts.flatMap { contact ->
                        contact.addresses.mapNotNull { SkymailAddress.pkOfAddress(it) }
                    }.toSet()
                    // Collected senders that are not saved contacts yet.
                    val unsavedSenders = contactsState.value.entries
                        .filter { it.key !in addressToContact }
                        .sortedBy { it.key }
                    // Example: if saved contacts cover key A and the collected map holds B, A and
                    // C, this section lists B then C under a disabled header.
                    if (unsavedSenders.isNotEmpty()) {
                        c.startReplaceGroup(1383731697)
                        // The divider is drawn only when saved-contact items sit above this
                        // section; the two paths use different group keys.
                        if (contacts.isNotEmpty()) {
                            c.startReplaceGroup(-1340835755)
                            compose(c) { HorizontalDivider() }
                        } else {
                            c.startReplaceGroup(1383782816)
                        }
                        c.end(false)
                        var onHeaderClick = c.rememberedValue()
                        if (onHeaderClick === empty) {
                            // The header is a disabled item, so its remembered click handler is
                            // never re-keyed.
                            onHeaderClick = Bip39ExternalSyntheticLambda0(13)
                            c.updateRememberedValue(onHeaderClick)
                        }
                        compose(c) { DropdownMenuItem(
                            lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$840918903`),
                            onHeaderClick as () -> Unit,
                            enabled = false,
                        ) }
                        // Each map entry splits into its key and its label; the item's handler is
                        // built from the key and onPick and re-created when either changes.
                        for ((pk, label) in unsavedSenders) {
                            val itemProbe = compose(c) { rememberComposableLambda(-1811381828, true,
                                MailScreenLambda12(label, 3, 0.toByte())) }
                            val changedItem = c.changed(pk) or c.changed(onPick)
                            var onSenderClick = c.rememberedValue()
                            if (changedItem || onSenderClick === empty) {
                                onSenderClick = MailScreenAction(pk, onPick)
                                c.updateRememberedValue(onSenderClick)
                            }
                            compose(c) { DropdownMenuItem(itemProbe as @Composable () -> Unit, onSenderClick as () -> Unit) }
                        }
                        c.end(false)
                    } else {
                        c.startReplaceGroup(1384545664)
                        c.end(false)
                    }
                    // The disabled placeholder appears only when there are neither saved contacts
                    // nor unsaved senders, so the menu still shows something above the final item.
                    if (contacts.isEmpty() && unsavedSenders.isEmpty()) {
                        c.startReplaceGroup(1384631627)
                        var onPlaceholderClick = c.rememberedValue()
                        if (onPlaceholderClick === empty) {
                            onPlaceholderClick = Bip39ExternalSyntheticLambda0(11)
                            c.updateRememberedValue(onPlaceholderClick)
                        }
                        compose(c) { DropdownMenuItem(
                            lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$741192736`),
                            onPlaceholderClick as () -> Unit,
                            enabled = false,
                        ) }
                        c.end(false)
                    } else {
                        c.startReplaceGroup(1385174592)
                        c.end(false)
                    }
                    // A divider and the final item are always drawn; that item's handler captures
                    // model and the menu state and is rebuilt when model changes.
                    compose(c) { HorizontalDivider() }
                    val changedModel = c.changedInstance(model)
                    var onLastClick = c.rememberedValue()
                    if (changedModel || onLastClick === empty) {
                        onLastClick = MailScreenLambda108(model, menuState as MutableState<Boolean?>, 2)
                        c.updateRememberedValue(onLastClick)
                    }
                    compose(c) { DropdownMenuItem(
                        lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$103931442`),
                        onLastClick as () -> Unit
                    ) }
                } else {
                    c.skipToGroupEnd()
                }
            }

            else -> {
                // An empty whitelist selects the mail_allowed_everyone subtitle; any entry
                // switches it to mail_allowed_only.
                val ui = subject as MailStatus
                val addrOnly = extra as MutableState<Boolean>
                val c = composer as GapComposer
                val flags = changed as Int
                if (c.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val title = compose(c) { stringResource(R.string.mail_allowed_title) }
                    compose(c) { Text(title, style = MaterialTheme.typography.titleMedium) }
                    val companion = Modifier.Companion
                    compose(c) { Spacer(companion.height(4.dp)) }
                    val subtitle = compose(c) { stringResource(
                        if (ui.whitelist.isEmpty()) R.string.mail_allowed_everyone
                        else R.string.mail_allowed_only) }
                    val bodySmall = compose(c) { MaterialTheme.typography.bodySmall }
                    compose(c) { Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = bodySmall) }
                    // The row loop runs inside its own replace group, closed after the last
                    // allowed sender.
                    c.startReplaceGroup(-1919134540)
                    // One row per allowed sender: its name and a remove button.
                    for (addr in ui.whitelist) {
                        // Each row is one Row of the sender's name and its remove button.
                        compose(c) { Row(companion, Arrangement.Start, Alignment.CenterVertically) {
                        // weight(1f, fill = true) makes the name take the row's remaining width,
                        // so the remove button sits at the end.
                        val shownName = VoiceCalls.displayName(addr)
                        val bodyMedium = MaterialTheme.typography.bodyMedium
                        Text(shownName, companion.weight(
                            1.0f,
                            true
                        ), style = bodyMedium
                        )
                        // The remove handler is keyed on the model instance and the address, so
                        // each row removes its own entry.
                        val changedRow = c.changedInstance(model) or c.changed(addr)
                        var onRemove = c.rememberedValue()
                        if (changedRow || onRemove === empty) {
                            onRemove = MailScreenAction(2, model, addr)
                            c.updateRememberedValue(onRemove)
                        }
                        TextButton(onRemove as () -> Unit, enabled = !uiState.busy,
                            content = lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$1190442386`))
                        // The Row closes its node.
                        } }
                    }
                    c.end(false)
                    compose(c) { Spacer(companion.height(6.dp)) }
                    val input = localState as MutableState<String>
                    val value = input.value
                    // addrOnly acts as the error flag: when true the field is marked in error and
                    // gets supporting text, and when false supportingText is null.
                    val isError = addrOnly.value
                    val errorLabel: (@Composable () -> Unit)? = if (addrOnly.value) lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$1756768071`) else null
                    val element = companion.fillMaxWidth()
                    // The change handler captures both input and addrOnly, and is rebuilt only
                    // when the input state object itself changes.
                    val changedInput = c.changed(input)
                    var onValueChange = c.rememberedValue()
                    if (changedInput || onValueChange === empty) {
                        onValueChange = MailScreenLambda120(input as MutableState<String?>, addrOnly)
                        c.updateRememberedValue(onValueChange)
                    }
                    compose(c) { OutlinedTextField(
                        value,
                        onValueChange as (String) -> Unit,
                        element,
                        label = lambdaOf(`ComposableSingletons$MailScreenKt`.`lambda$1705611485`),
                        supportingText = errorLabel,
                        isError = isError,
                        singleLine = true,
                    ) }
                    // The add handler captures model, input and addrOnly; the button is enabled
                    // only for non-blank text while not busy, so input of "  " keeps it disabled.
                    val changedAdd = c.changedInstance(model) or c.changed(input)
                    var onAdd = c.rememberedValue()
                    if (changedAdd || onAdd === empty) {
                        onAdd = MailScreenLambda0(model, input as MutableState<Any?>, addrOnly as MutableState<Any?>, 1)
                        c.updateRememberedValue(onAdd)
                    }
                    compose(c) { TextButton(onAdd as () -> Unit, enabled = !input.value.isBlank() && !uiState.busy,
                        content = lambdaOf(`ComposableSingletons$MailScreenKt`.`_lambda$_1941348224`)
                    ) }
                } else {
                    c.skipToGroupEnd()
                }
            }
        }
    }
}
