package com.lanmerix.skywire.ui.mail

import android.content.Context
import androidx.camera.camera2.adapter.`ZslControlImpl$$ExternalSyntheticLambda1`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonScopeWrapper
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.MailPeer
import com.lanmerix.skywire.api.MailSendResult
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.ui.call.CallScreenOutline0
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3
import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Composable content bodies of the mail screen: own address card (0), send result (1),
 * screen body (2) and the Local / Skynet switch of a draft (3).
 */
class MailScreenLambda11(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Dispatches on classId. p2 is always the composer and p3 its change flags; p1 is read only by
     * branches 2 and 3, where it carries the padding or the button scope.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val modifier = Modifier
        val empty = Composer.Empty
        when (classId) {
          0 -> {
            // Own address with copy and share buttons.
            val own = first as String?
            val context = second as Context
            val composer = p2 as GapComposer
            val changed = p3 as Int
            // The body runs unless the flags report the inputs as unchanged, which is when masking
            // with 0x11 gives 0x10. In that case skipToGroupEnd keeps the previous output.
            if (composer.shouldExecute(changed and 0x1, (changed and 0x11) != 0x10)) {
                val title = CharsKt.stringResource(R.string.mail_your_address, composer)
                val typography = TypographyKt.LocalTypography
                TextKt.Text_Nvy7gAk(title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    (composer.consume(typography) as Typography).titleMedium, composer, 0, 0, 131070)
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifier, 6.0f))
                SimpleLayoutKt.SelectionContainer(
                    null,
                    Expect_jvmKt.rememberComposableLambda(525221345, MailScreenLambda12(own, 2, 0), composer),
                    composer,
                    48,
                    1,
                )
                val hint = CallScreenOutline0.heightSpacerAndString(
                    6.0f,
                    R.string.mail_address_hint,
                    composer,
                    composer,
                    modifier
                )
                val bodySmall = (composer.consume(typography) as Typography).bodySmall
                TextKt.Text_Nvy7gAk(hint, null,
                    (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                    null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066)
                // Both branches open a replace group with a distinct key, so the row of buttons is
                // added or dropped as a whole when own switches between null and non-null. The
                // empty group keeps the group structure balanced.
                if (own != null) {
                    composer.startReplaceGroup(-1948724373)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifier, 8.0f))
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpacedAligned(8.0f, `ZslControlImpl$$ExternalSyntheticLambda1`(18)),
                        Alignment.Top,
                        composer,
                        6,
                    )
                    // The key hash, composition locals and modifier are read before the node
                    // exists, then written into it through Updater after it is created or reused.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalScope()
                    val rowModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // A node is created only on first insertion. On recomposition the existing
                    // node is reused and only the setters below update it.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, rowModifier, ComposeUiNode.SetModifier)
                    // The copy callback is rebuilt whenever the context instance or the address
                    // changes, so it never copies an old address. Otherwise the remembered
                    // instance is kept.
                    val copyChanged = composer.changedInstance(context) or composer.changed(own)
                    var onCopy = composer.rememberedValue()
                    if (copyChanged || onCopy === empty) {
                        onCopy = MailScreenLambda14(context, own, 0)
                        composer.updateRememberedValue(onCopy)
                    }
                    CardKt.FilledTonalButton(onCopy as Function0<Unit>, null, false, null, null, null, null,
                        `ComposableSingletons$MailScreenKt`.`_lambda$_900036913`, composer, 805306368, 510)
                    // This uses the same rule as the copy callback. Id 1 of MailScreenLambda14
                    // opens the share chooser instead of copying.
                    val shareChanged = composer.changedInstance(context) or composer.changed(own)
                    var onShare = composer.rememberedValue()
                    if (shareChanged || onShare === empty) {
                        onShare = MailScreenLambda14(context, own, 1)
                        composer.updateRememberedValue(onShare)
                    }
                    CardKt.FilledTonalButton(onShare as Function0<Unit>, null, false, null, null, null, null,
                        `ComposableSingletons$MailScreenKt`.`_lambda$_1658195514`, composer, 805306368, 510)
                    // end(true) closes the Row node and end(false) the replace group opened for a
                    // non-null address. They must stay in this order to mirror the starts.
                    composer.end(true)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1947993052)
                    composer.end(false)
                }
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
          }
          1 -> {
            // Per-recipient delivery result, or the overall error when no recipient was handled.
            val result = first as MailSendResult
            val peers = second as List<MailPeer>
            val composer = p2 as GapComposer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 0x1, (changed and 0x11) != 0x10)) {
                TextKt.Text_Nvy7gAk(CharsKt.stringResource(R.string.mail_result_title, composer), null, 0L, 0L,
                    null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    (composer.consume(TypographyKt.LocalTypography) as Typography).titleSmall, composer, 0,
                    0, 131070)
                composer.startReplaceGroup(890700833)
                // Each recipient gets a spacer, its display name and one status line. With no
                // recipients, nothing is drawn inside this group.
                val `iterator` = result.recipients.iterator()
                while (`iterator`.hasNext()) {
                    val r = `iterator`.next()
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifier, 6.0f))
                    val addr = r.rcpt
                    val err = r.error
                    // The name comes from displayAddress against the known peers, so it stays
                    // consistent with the other mail views.
                    val name = displayAddress(addr, "", peers)
                    val typography = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(name, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(typography) as Typography).bodyMedium, composer, 0, 0, 131070)
                    // An empty error string means delivered, and the line shows r.via. Any
                    // non-empty error marks the recipient as failed and shows that text.
                    val line = if (err.length == 0) {
                        composer.startReplaceGroup(317330425)
                        CharsKt.stringResource(
                            R.string.mail_result_delivered,
                            arrayOf<Any?>(r.via),
                            composer
                        ).also { composer.end(false) }
                    } else {
                        composer.startReplaceGroup(317428602)
                        CharsKt.stringResource(R.string.mail_result_failed,
                            arrayOf<Any?>(err), composer)
                            .also { composer.end(false) }
                    }
                    val bodySmall = (composer.consume(typography) as Typography).bodySmall
                    // Both colour branches open a group but share the single end(false) below.
                    val color = if (err.length == 0) {
                        composer.startReplaceGroup(-266847853)
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    } else {
                        composer.startReplaceGroup(-266846607)
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error
                    }
                    // This closes whichever colour group was opened above.
                    composer.end(false)
                    TextKt.Text_Nvy7gAk(line, null, color, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        bodySmall, composer, 0, 0, 131066)
                }
                composer.end(false)
                // The overall error appears only when no recipient line was drawn. If recipients
                // exist, their own lines carry the errors and result.error is not shown.
                if (result.recipients.isEmpty() && result.error.length > 0) {
                    composer.startReplaceGroup(1842579125)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifier, 6.0f))
                    val err = result.error
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(err, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null,
                        null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(1842741534)
                    composer.end(false)
                }
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
          }
          2 -> {
            // Screen body: picks the view for the current UI state, or the not-ready notice.
            val screenModel = first as MailViewModel
            val state = second as MutableState<MailUiState>
            val contentPadding = p1 as PaddingValues
            val composer = p2 as GapComposer
            var dirty = p3 as Int
            // When the caller passed no change bits for contentPadding (0x6 clear), it is compared
            // here: 0x4 means changed and 0x2 means the same.
            if ((dirty and 0x6) == 0) {
                dirty = dirty or if (composer.changed(contentPadding)) {
                    0x4
                } else {
                    0x2
                }
            }
            // The body is skipped only when the padding is unchanged and the remaining flags
            // report no change, i.e. dirty and 0x13 equals 0x12.
            if (composer.shouldExecute(dirty and 0x1, (dirty and 0x13) != 0x12)) {
                val padded = OffsetKt.padding(SizeKt.FillWholeMaxSize, contentPadding)
                val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val keyHash = composer.compositeKeyHashCode.hashCode()
                val locals = composer.currentCompositionLocalScope()
                val boxModifier = AbsoluteAlignment.materializeModifier(composer, padded)
                val constructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, boxPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, boxModifier, ComposeUiNode.SetModifier)
                // The order of the checks sets precedence: contacts, then the draft, then
                // settings, then an open message, then the folder list. Any of these needs the
                // core Running and the API up.
                val current = state.value
                if (current.coreState is CoreState.Running && current.apiUp) {
                    if (state.value.contactsOpen) {
                        composer.startReplaceGroup(-1972432052)
                        MailScreenKt.ContactsView(state.value, screenModel, composer,
                            MailUiState.`$stable` or 0x40)
                        composer.end(false)
                    } else if (state.value.draft != null) {
                        composer.startReplaceGroup(-1972429813)
                        MailScreenKt.ComposeView(state.value, screenModel, composer,
                            MailUiState.`$stable` or 0x40)
                        composer.end(false)
                    } else if (state.value.settingsOpen) {
                        composer.startReplaceGroup(-1972427636)
                        MailScreenKt.SettingsView(state.value, screenModel, composer,
                            MailUiState.`$stable` or 0x40)
                        composer.end(false)
                    } else if (state.value.open != null) {
                        composer.startReplaceGroup(-1972425429)
                        MailScreenKt.MessageView(state.value, screenModel, composer,
                            MailUiState.`$stable` or 0x40)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1972423702)
                        MailScreenKt.FolderView(state.value, screenModel, composer,
                            MailUiState.`$stable` or 0x40)
                        composer.end(false)
                    }
                } else {
                    // When the core is not running or the API is down, CoreNotReady receives the
                    // current core state.
                    composer.startReplaceGroup(-1972434229)
                    MailScreenKt.CoreNotReady(state.value.coreState, composer, 0)
                    composer.end(false)
                }
                // This closes the Box node opened above.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
          }
          else -> {
            // Local / Skynet switch of the draft.
            val draft = first as MailDraft
            val screenModel = second as MailViewModel
            val buttonScope = p1 as SingleChoiceSegmentedButtonScopeWrapper
            val composer = p2 as GapComposer
            var dirty = p3 as Int
            // This is the same change check as in branch 2, applied to the segmented button scope.
            if ((dirty and 0x6) == 0) {
                dirty = dirty or if (composer.changed(buttonScope)) {
                    0x4
                } else {
                    0x2
                }
            }
            if (composer.shouldExecute(dirty and 0x1, (dirty and 0x13) != 0x12)) {
                // Both segments derive from draft.skynet, so exactly one of them is ever selected.
                val localSelected = !draft.skynet
                val localChanged = composer.changedInstance(screenModel)
                var onLocal = composer.rememberedValue()
                if (localChanged || onLocal === empty) {
                    // Id 2 of MailScreenLambda16 sets skynet to false and id 3 sets it to true.
                    onLocal = MailScreenLambda16(screenModel, 2)
                    composer.updateRememberedValue(onLocal)
                }
                val onLocalClick = onLocal as Function0<Unit>
                // itemShape takes an index and a count: 0 of 2 gives the leading segment shape and
                // 1 of 2 the trailing one.
                val localShape = SegmentedButtonDefaults.itemShape(0, 2, composer)
                // Only the scope's change bits (0xe) are forwarded, to both buttons.
                val scopeFlags = dirty and 0xe
                CardKt.SegmentedButton(buttonScope, localSelected, onLocalClick, localShape, null, false, null, null,
                    null, null, `ComposableSingletons$MailScreenKt`.`_lambda$_774213632`, composer, scopeFlags)
                val skynet = draft.skynet
                val skynetChanged = composer.changedInstance(screenModel)
                var onSkynet = composer.rememberedValue()
                if (skynetChanged || onSkynet === empty) {
                    onSkynet = MailScreenLambda16(screenModel, 3)
                    composer.updateRememberedValue(onSkynet)
                }
                CardKt.SegmentedButton(buttonScope, skynet, onSkynet as Function0<Unit>,
                    SegmentedButtonDefaults.itemShape(1, 2, composer), null, false, null, null, null, null,
                    `ComposableSingletons$MailScreenKt`.`_lambda$_911913289`, composer, scopeFlags)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
          }
        }
    }
}
