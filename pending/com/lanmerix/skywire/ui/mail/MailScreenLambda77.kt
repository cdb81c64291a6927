package com.lanmerix.skywire.ui.mail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.MailMessage
import com.lanmerix.skywire.api.MailStatus
import com.lanmerix.skywire.core.SkymailAddress
import com.lanmerix.skywire.core.VoiceCalls
import com.lanmerix.wallet.Bip39Lambda0
import kotlin.text.CharsKt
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
     * Allowed-senders card. Arguments are reordered: the input text goes to localState and the
     * error flag to extra.
     */
    constructor(
        status: MailStatus,
        inputState: MutableState<*>,
        model: MailViewModel,
        uiState: MailUiState,
        errorState: MutableState<*>,
    ) : this(2, status, model, errorState, uiState, inputState)

    /**
     * Recipient menu. The collected-senders state goes to extra and the menu-open flag to
     * localState.
     */
    constructor(
        draft: MailDraft,
        model: MailViewModel,
        uiState: MailUiState,
        menuState: MutableState<*>,
        sendersState: MutableState<*>,
    ) : this(1, draft, model, sendersState, uiState, menuState)

    /**
     * Action row of an open message. The message goes to extra and the delete flag to localState.
     */
    constructor(
        open: OpenMail,
        model: MailViewModel,
        message: MailMessage,
        uiState: MailUiState,
        deleteState: MutableState<*>,
    ) : this(0, open, model, message, uiState, deleteState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        val empty = Composer.Companion.Empty
        when (classId) {
            0 -> {
                val o = subject as OpenMail
                val msg = extra as MailMessage
                val c = composer as GapComposer
                val flags = changed as Int
                // The body runs unless the caller reported no change (flags and 0x11 equal 16) and
                // skipping is allowed. In that case the whole group is skipped.
                if (c.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val folder = o.folder
                    // Reply is offered only in INBOX. Each branch opens its own replace group,
                    // even an empty one, so the slot table stays aligned when the folder changes.
                    if (folder == "INBOX") {
                        c.startReplaceGroup(323815848)
                        val changedModel = c.changedInstance(model)
                        // rememberedValue reads the next remembered slot in order, so the sequence
                        // of remember calls here must not change between compositions.
                        var onReply = c.rememberedValue()
                        // The reply callback is rebuilt when the model instance changes, so it
                        // never calls a stale view model.
                        if (changedModel || onReply === empty) {
                            val reply = model::reply
                            c.updateRememberedValue(reply)
                            onReply = reply
                        }
                        CardKt.Button(onReply as () -> Unit, null, false, null, null, null, null, null,
                            ComposableSingletonsMailScreenKt._lambda_1961497447, c, 805306368, 510)
                        c.end(false)
                    } else {
                        c.startReplaceGroup(324165652)
                        c.end(false)
                    }
                    // "A, B, C" → first; "Name <addr>" → addr.
                    val shown = if (folder == "Sent") msg.to.split(',').first()
                    else msg.from
                    // With no '<' both substring calls keep the whole text, so "sky1abc" stays
                    // "sky1abc". "Bob <sky1abc>" gives "sky1abc".
                    var addr = shown.substringAfter('<').substringBefore('>').trim()
                    // An unverified sender is offered under the address of its peer key.
                    if (folder != "Sent" && !msg.fromVerified) {
                        // If the peer key has no address, the empty string is used instead.
                        addr = SkymailAddress.of(msg.peerPk) ?: ""
                    }
                    // Save-contact is offered only when the address parses to a public key.
                    val canSave = SkymailAddress.pkOfAddress(addr) != null
                    if (canSave) {
                        c.startReplaceGroup(324853015)
                        // The dialog flag has no keys, so it survives recomposition until this
                        // group leaves composition.
                        var dialogValue = c.rememberedValue()
                        if (dialogValue === empty) {
                            dialogValue = mutableStateOf(false)
                            c.updateRememberedValue(dialogValue)
                        }
                        val saveDlg = dialogValue as MutableState<Boolean>
                        var onOpenDialog = c.rememberedValue()
                        // Created once: saveDlg is the same remembered state object on every pass.
                        if (onOpenDialog === empty) {
                            onOpenDialog = MailScreenLambda1(saveDlg, 1)
                            c.updateRememberedValue(onOpenDialog)
                        }
                        CardKt.OutlinedButton(onOpenDialog as () -> Unit, null, false, null, null, null, null,
                            ComposableSingletonsMailScreenKt.lambda_616720274, c, 805306374, 510)
                        if (saveDlg.value) {
                            c.startReplaceGroup(325307847)
                            val title = CharsKt.stringResource(R.string.mail_save_contact, c)
                            // The name is the text before '<', with quotes removed: "\"Bob\" <x>"
                            // gives Bob. With no '<' the name is empty.
                            val name = shown.substringBefore('<', "").trim().trim('"')
                            val changedModel = c.changedInstance(model)
                            var onSave = c.rememberedValue()
                            // Rebuilt when the model changes, so saving always goes to the current
                            // model.
                            if (changedModel || onSave === empty) {
                                onSave = MailScreenLambda34(model, saveDlg, 1)
                                c.updateRememberedValue(onSave)
                            }
                            var onDismiss = c.rememberedValue()
                            if (onDismiss === empty) {
                                onDismiss = MailScreenLambda1(saveDlg, 2)
                                c.updateRememberedValue(onDismiss)
                            }
                            ContactDialog(title, name, addr, onSave as (String, String) -> Unit,
                                onDismiss as () -> Unit, c, 24576)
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
                    var onDelete = c.rememberedValue()
                    if (onDelete === empty) {
                        // Created once; Delete stays disabled while uiState.busy is set.
                        onDelete = MailScreenLambda1(localState as MutableState<Boolean>, 3)
                        c.updateRememberedValue(onDelete)
                    }
                    CardKt.OutlinedButton(onDelete as () -> Unit, null, !uiState.busy, null, null, null, null,
                        ComposableSingletonsMailScreenKt.lambda_993918144, c, 805306374, 506)
                } else {
                    c.skipToGroupEnd()
                }
            }

            1 -> {
                val d = subject as MailDraft
                val contactsState = extra as State<Map<String, String>>
                val c = composer as GapComposer
                val flags = changed as Int
                if (c.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val menuState = localState as MutableState<Boolean>
                    // The pick callback captures the draft, so it is rebuilt when the draft or the
                    // model changes.
                    val changedPick = c.changedInstance(d) or c.changedInstance(model)
                    var pick = c.rememberedValue()
                    if (changedPick || pick === empty) {
                        pick = MailScreenLambda95(d, model, menuState)
                        c.updateRememberedValue(pick)
                    }
                    val onPick = pick as (String) -> Unit
                    c.startReplaceGroup(-1340860681)
                    val contacts = uiState.contacts
                    // Saved contacts: one item per address.
                    for (contact in contacts) {
                        c.startReplaceGroup(-1340859122)
                        // A contact with no addresses adds no item.
                        for (address in contact.addresses) {
                            val itemProbe = Expect_jvmKt.rememberComposableLambda(1816648240,
                                MailScreenLambda27(3, contact, address), c)
                            // Each item's click is keyed on onPick and its address, so a reused
                            // slot never picks an earlier address.
                            val changedItem = c.changed(onPick) or c.changed(address)
                            var onContactClick = c.rememberedValue()
                            if (changedItem || onContactClick === empty) {
                                onContactClick = MailScreenLambda97(0, onPick, address)
                                c.updateRememberedValue(onContactClick)
                            }
                            AndroidMenu_androidKt.DropdownMenuItem(itemProbe, onContactClick as () -> Unit, null,
                                null, false, null, null, c, 6, 508)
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
                    // The header and sender items appear only when some senders are unsaved.
                    if (unsavedSenders.isNotEmpty()) {
                        c.startReplaceGroup(1383731697)
                        // Both branches open a group that the shared end() below closes. The
                        // divider separates this part from contact items only when contacts are
                        // listed above.
                        if (contacts.isNotEmpty()) {
                            c.startReplaceGroup(-1340835755)
                            CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, c, 0, 7)
                        } else {
                            c.startReplaceGroup(1383782816)
                        }
                        c.end(false)
                        var onHeaderClick = c.rememberedValue()
                        if (onHeaderClick === empty) {
                            onHeaderClick = Bip39Lambda0(13)
                            c.updateRememberedValue(onHeaderClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(
                            ComposableSingletonsMailScreenKt.lambda_840918903,
                            onHeaderClick as () -> Unit,
                            null,
                            null,
                            false,
                            null,
                            null,
                            c,
                            196662,
                            476
                        )
                        // The item shows the collected label, and a click passes the public key,
                        // not the label.
                        for ((pk, label) in unsavedSenders) {
                            val itemProbe = Expect_jvmKt.rememberComposableLambda(-1811381828,
                                MailScreenLambda12(label, 3, 0.toByte()), c)
                            val changedItem = c.changed(pk) or c.changed(onPick)
                            var onSenderClick = c.rememberedValue()
                            if (changedItem || onSenderClick === empty) {
                                onSenderClick = MailScreenLambda97(pk, onPick)
                                c.updateRememberedValue(onSenderClick)
                            }
                            AndroidMenu_androidKt.DropdownMenuItem(itemProbe, onSenderClick as () -> Unit, null,
                                null, false, null, null, c, 6, 508)
                        }
                        c.end(false)
                    } else {
                        c.startReplaceGroup(1384545664)
                        c.end(false)
                    }
                    // The placeholder item appears only when both lists are empty.
                    if (contacts.isEmpty() && unsavedSenders.isEmpty()) {
                        c.startReplaceGroup(1384631627)
                        var onPlaceholderClick = c.rememberedValue()
                        if (onPlaceholderClick === empty) {
                            onPlaceholderClick = Bip39Lambda0(11)
                            c.updateRememberedValue(onPlaceholderClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(
                            ComposableSingletonsMailScreenKt.lambda_741192736,
                            onPlaceholderClick as () -> Unit,
                            null,
                            null,
                            false,
                            null,
                            null,
                            c,
                            196662,
                            476
                        )
                        c.end(false)
                    } else {
                        c.startReplaceGroup(1385174592)
                        c.end(false)
                    }
                    // The divider and last item always appear, even when both lists are empty.
                    CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, c, 0, 7)
                    val changedModel = c.changedInstance(model)
                    var onLastClick = c.rememberedValue()
                    if (changedModel || onLastClick === empty) {
                        // Keyed on the model only; menuState is the same remembered object on
                        // every pass.
                        onLastClick = MailScreenLambda108(model, menuState, 2)
                        c.updateRememberedValue(onLastClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        ComposableSingletonsMailScreenKt.lambda_103931442,
                        onLastClick as () -> Unit, null, null, false, null, null, c, 6, 508
                    )
                } else {
                    c.skipToGroupEnd()
                }
            }

            else -> {
                val ui = subject as MailStatus
                val addrOnly = extra as MutableState<Boolean>
                val c = composer as GapComposer
                val flags = changed as Int
                if (c.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val title = CharsKt.stringResource(R.string.mail_allowed_title, c)
                    val typography = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (c.consume(typography) as Typography).titleMedium, c, 0, 0, 131070)
                    val companion = Modifier.Companion
                    OffsetKt.Spacer(c, SizeKt.height_3ABfNKs(companion, 4.0f))
                    // An empty whitelist shows the "everyone" subtitle; otherwise the "only"
                    // subtitle.
                    val subtitle = CharsKt.stringResource(
                        if (ui.whitelist.isEmpty()) R.string.mail_allowed_everyone
                        else R.string.mail_allowed_only, c)
                    val bodySmall = (c.consume(typography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(subtitle, null,
                        (c.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, c, 0, 0, 131066)
                    c.startReplaceGroup(-1919134540)
                    // One row per allowed sender: its name and a remove button.
                    for (addr in ui.whitelist) {
                        // Each row is emitted as a reusable layout node. It is created while
                        // inserting and reused otherwise, then given its measure policy, locals,
                        // key hash and modifier in this order.
                        val cur = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, c, 48)
                        val currentCompositeKeyHash = c.compositeKeyHashCode.hashCode()
                        val currentCompositionLocalScope = c.currentCompositionLocalScope()
                        val materializeModifier = c.materializeModifier(companion)
                        val CONSTRUCTOR = ComposeUiNode.Companion.Constructor
                        val composeUiNode = ComposeUiNode.Companion
                        c.startReusableNode()
                        if (c.inserting) c.createNode(CONSTRUCTOR)
                        else c.useNode()
                        Updater.set_impl(
                            c,
                            cur,
                            composeUiNode.SetMeasurePolicy
                        )
                        Updater.set_impl(
                            c,
                            currentCompositionLocalScope,
                            composeUiNode.SetResolvedCompositionLocals
                        )
                        Updater.set_impl(
                            c,
                            currentCompositeKeyHash,
                            composeUiNode.SetCompositeKeyHash
                        )
                        Updater.reconcile_impl(
                            c,
                            composeUiNode.ApplyOnDeactivatedNodeAssertion
                        )
                        Updater.set_impl(
                            c,
                            materializeModifier,
                            composeUiNode.SetModifier
                        )
                        val shownName = VoiceCalls.displayName(addr)
                        val bodyMedium = (c.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                        // The weighted name fills the row, leaving the remove button its natural
                        // width.
                        TextKt.Text_Nvy7gAk(shownName, LayoutWeightElement(
                            1.0f,
                            true
                        ), 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                            bodyMedium, c, 0, 0, 131068
                        )
                        // The remove callback is keyed on model and address, so a reused row
                        // removes its own sender.
                        val changedRow = c.changedInstance(model) or c.changed(addr)
                        var onRemove = c.rememberedValue()
                        if (changedRow || onRemove === empty) {
                            onRemove = MailScreenLambda97(2, model, addr)
                            c.updateRememberedValue(onRemove)
                        }
                        CardKt.TextButton(onRemove as () -> Unit, null, !uiState.busy, null, null, null,
                            ComposableSingletonsMailScreenKt.lambda_1190442386, c, 805306368, 506)
                        // true closes the reusable node opened by startReusableNode.
                        c.end(true)
                    }
                    c.end(false)
                    OffsetKt.Spacer(c, SizeKt.height_3ABfNKs(companion, 6.0f))
                    val input = localState as MutableState<String>
                    val value = input.value
                    // The same flag drives both the error state and the error label, so they
                    // always appear together.
                    val isError = addrOnly.value
                    val errorLabel = if (addrOnly.value) ComposableSingletonsMailScreenKt.lambda_1756768071 else null
                    val element = SizeKt.FillWholeMaxWidth
                    val changedInput = c.changed(input)
                    var onValueChange = c.rememberedValue()
                    if (changedInput || onValueChange === empty) {
                        onValueChange = MailScreenLambda120(input, addrOnly)
                        c.updateRememberedValue(onValueChange)
                    }
                    CardKt.OutlinedTextField(
                        value,
                        onValueChange as (String) -> Unit,
                        element,
                        false,
                        false,
                        null,
                        ComposableSingletonsMailScreenKt.lambda_1705611485,
                        null,
                        null,
                        null,
                        errorLabel,
                        isError,
                        null,
                        null,
                        null,
                        true,
                        0,
                        0,
                        null, null, c, 1573248, 12582912, 8245176
                    )
                    val changedAdd = c.changedInstance(model) or c.changed(input)
                    var onAdd = c.rememberedValue()
                    if (changedAdd || onAdd === empty) {
                        onAdd = MailScreenLambda0(model, input, addrOnly, 1)
                        c.updateRememberedValue(onAdd)
                    }
                    // Add is enabled only for non-blank input while the model is not busy.
                    CardKt.TextButton(onAdd as () -> Unit, null, !input.value.isBlank() && !uiState.busy,
                        null, null, null,
                        ComposableSingletonsMailScreenKt._lambda_1941348224, c, 805306368, 506
                    )
                } else {
                    c.skipToGroupEnd()
                }
            }
        }
    }
}
