/*
 * Renders four parts of the mail screen from one Function3: classId picks the branch, first and
 * second carry the captured values, and p1 to p3 carry the padding or button scope, the
 * GapComposer and the change flags. Each branch runs its content only when shouldExecute allows it
 * and otherwise calls skipToGroupEnd. Every startReplaceGroup is paired with an end(false) on each
 * path, so the group structure stays balanced between recompositions. Click handlers are kept with
 * rememberedValue and rebuilt through updateRememberedValue only when their captured inputs change
 * or nothing was stored yet. Clicks go to MailScreenLambda14 for copy and share, and to
 * MailScreenLambda16 for the draft's route switch.
 */
package com.lanmerix.skywire.ui.mail

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.MailPeer
import com.lanmerix.skywire.api.MailSendResult
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Composable content bodies of the mail screen: own address card (0), send result (1),
 * screen body (2) and the Local / Skynet switch of a draft (3).
 */
@Suppress("UNCHECKED_CAST")
class MailScreenLambda11(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Branches 0 and 1 never read p1; branch 2 casts it to PaddingValues and the last branch to
     * the segmented row scope. Every branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val modifier = Modifier
        // Composer.Empty marks a slot where nothing has been remembered yet, so comparing against
        // it creates each click handler on first composition.
        val empty = Composer.Empty
        when (classId) {
          0 -> {
            // Own address with copy and share buttons.
            val own = first as String?
            val context = second as Context
            val composer = p2 as GapComposer
            val changed = p3 as Int
            // Bit 0x1 of changed is passed through, and the second argument is false only when
            // bits 0x11 are exactly 0x10; for example changed = 0x10 gives false, while 0 or 0x11
            // gives true.
            if (composer.shouldExecute(changed and 0x1, (changed and 0x11) != 0x10)) {
                val title = compose(composer) { stringResource(R.string.mail_your_address) }
                compose(composer) { Text(title, style = MaterialTheme.typography.titleMedium) }
                compose(composer) { Spacer(modifier.height(6.dp)) }
                // The selectable text is MailScreenLambda12 built with id 2 through its
                // three-argument constructor, which shows own in small monospace type and an empty
                // string when own is null.
                compose(composer) { SelectionContainer(
                    content = rememberComposableLambda(525221345, true, MailScreenLambda12(own, 2, 0)) as @Composable () -> Unit,
                ) }
                // The spacer and the hint lookup share one compose call, so the hint still sits
                // 6dp below the address text.
                val hint = compose(composer) { Spacer(modifier.height(6.dp)); stringResource(R.string.mail_address_hint) }
                val bodySmall = compose(composer) { MaterialTheme.typography.bodySmall }
                compose(composer) { Text(hint, color = MaterialTheme.colorScheme.onSurfaceVariant, style = bodySmall) }
                // The copy and share row exists only for a known address; the empty replace group
                // in the else branch keeps a group at this position in both cases, so a change
                // between null and a value swaps one group for the other.
                if (own != null) {
                    composer.startReplaceGroup(-1948724373)
                    compose(composer) { Spacer(modifier.height(8.dp)) }
                    compose(composer) { Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The copy handler is rebuilt when either the context instance or the address
                    // changes, so it copies the current value of own.
                    val copyChanged = composer.changedInstance(context) or composer.changed(own)
                    var onCopy = composer.rememberedValue()
                    if (copyChanged || onCopy === empty) {
                        // Id 0 of MailScreenLambda14 puts own on the system clipboard.
                        onCopy = MailScreenLambda14(context, own, 0)
                        composer.updateRememberedValue(onCopy)
                    }
                    FilledTonalButton(onCopy as Function0<Unit>, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`_lambda$_900036913`))
                    // The share handler has its own remembered slot; each rememberedValue call
                    // reads the next slot in order, so the copy and share blocks must keep this
                    // order.
                    val shareChanged = composer.changedInstance(context) or composer.changed(own)
                    var onShare = composer.rememberedValue()
                    if (shareChanged || onShare === empty) {
                        // Id 1 of MailScreenLambda14 opens the system chooser to share own as
                        // plain text.
                        onShare = MailScreenLambda14(context, own, 1)
                        composer.updateRememberedValue(onShare)
                    }
                    FilledTonalButton(onShare as Function0<Unit>, content = lambdaOf(`ComposableSingletons$MailScreenKt`.`_lambda$_1658195514`))
                    // The Row closes its node; end(false) closes the replace group opened for a
                    // non-null address.
                    } }
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1947993052)
                    composer.end(false)
                }
            } else {
                // When skipped, the output already composed for this group is kept as it is.
                composer.skipToGroupEnd()
            }
            return Unit
          }
          1 -> {
            // Per-recipient delivery result, or the overall error when no recipient was handled.
            val result = first as MailSendResult
            // peers is passed to displayAddress with each recipient address to produce the name
            // shown above its status line.
            val peers = second as List<MailPeer>
            val composer = p2 as GapComposer
            val changed = p3 as Int
            if (composer.shouldExecute(changed and 0x1, (changed and 0x11) != 0x10)) {
                compose(composer) { Text(stringResource(R.string.mail_result_title),
                    style = MaterialTheme.typography.titleSmall) }
                // One replace group wraps the whole recipient loop and is closed after it, also
                // when recipients is empty and the loop body never runs.
                composer.startReplaceGroup(890700833)
                val `iterator` = result.recipients.iterator()
                while (`iterator`.hasNext()) {
                    val r = `iterator`.next()
                    compose(composer) { Spacer(modifier.height(6.dp)) }
                    val addr = r.rcpt
                    val err = r.error
                    val name = displayAddress(addr, "", peers)
                    compose(composer) { Text(name, style = MaterialTheme.typography.bodyMedium) }
                    // An empty error string means delivery: the line then reports r.via through
                    // mail_result_delivered, otherwise mail_result_failed with the error text.
                    // Each branch opens and closes its own group, so the two texts sit in
                    // different groups.
                    val line = if (err.length == 0) {
                        composer.startReplaceGroup(317330425)
                        compose(composer) { stringResource(
                            R.string.mail_result_delivered,
                            r.via
                        ) }.also { composer.end(false) }
                    } else {
                        composer.startReplaceGroup(317428602)
                        compose(composer) { stringResource(R.string.mail_result_failed,
                            err) }
                            .also { composer.end(false) }
                    }
                    val bodySmall = compose(composer) { MaterialTheme.typography.bodySmall }
                    // The color repeats the same empty-error test; its group is closed once after
                    // the if, which balances because each branch opens exactly one group.
                    val color = if (err.length == 0) {
                        composer.startReplaceGroup(-266847853)
                        compose(composer) { MaterialTheme.colorScheme.primary }
                    } else {
                        composer.startReplaceGroup(-266846607)
                        compose(composer) { MaterialTheme.colorScheme.error }
                    }
                    composer.end(false)
                    compose(composer) { Text(line, color = color, style = bodySmall) }
                }
                composer.end(false)
                // The overall error is shown only when no recipient entry exists and the error is
                // non-empty; for example recipients empty with error "timeout" shows that text in
                // the error color, while a result with at least one recipient shows only the
                // per-recipient lines.
                if (result.recipients.isEmpty() && result.error.length > 0) {
                    composer.startReplaceGroup(1842579125)
                    compose(composer) { Spacer(modifier.height(6.dp)) }
                    val err = result.error
                    val bodySmall = compose(composer) { MaterialTheme.typography.bodySmall }
                    compose(composer) { Text(err, color = MaterialTheme.colorScheme.error, style = bodySmall) }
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
            // In this branch p1 carries the padding applied to the whole body box.
            val contentPadding = p1 as PaddingValues
            val composer = p2 as GapComposer
            var dirty = p3 as Int
            // When bits 0x6 say nothing yet about contentPadding, the composer is asked: 0x4 marks
            // it changed and 0x2 unchanged, so the skip test below works on a known state.
            if ((dirty and 0x6) == 0) {
                dirty = dirty or if (composer.changed(contentPadding)) {
                    0x4
                } else {
                    0x2
                }
            }
            // Content is skipped only when bits 0x13 are exactly 0x12; for example dirty = 0x12
            // (padding known unchanged) gives false, while 0x14 (padding changed) gives true.
            if (composer.shouldExecute(dirty and 0x1, (dirty and 0x13) != 0x12)) {
                val padded = Modifier.fillMaxSize().padding(contentPadding)
                compose(composer) { Box(padded, Alignment.TopStart) {
                val current = state.value
                // Views appear only when the core is in the Running state and apiUp is true; any
                // other combination shows CoreNotReady with the current core state.
                if (current.coreState is CoreState.Running && current.apiUp) {
                    // The checks run in a fixed priority: contacts, then an open draft, then
                    // settings, then an opened message, and otherwise the folder list; for example
                    // a draft with contactsOpen also true shows contacts. Each view gets its own
                    // replace group key.
                    if (state.value.contactsOpen) {
                        composer.startReplaceGroup(-1972432052)
                        compose(composer) { ContactsView(state.value, screenModel) }
                        composer.end(false)
                    } else if (state.value.draft != null) {
                        composer.startReplaceGroup(-1972429813)
                        compose(composer) { ComposeView(state.value, screenModel) }
                        composer.end(false)
                    } else if (state.value.settingsOpen) {
                        composer.startReplaceGroup(-1972427636)
                        compose(composer) { SettingsView(state.value, screenModel) }
                        composer.end(false)
                    } else if (state.value.open != null) {
                        composer.startReplaceGroup(-1972425429)
                        compose(composer) { MessageView(state.value, screenModel) }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1972423702)
                        compose(composer) { FolderView(state.value, screenModel) }
                        composer.end(false)
                    }
                } else {
                    composer.startReplaceGroup(-1972434229)
                    compose(composer) { CoreNotReady(state.value.coreState) }
                    composer.end(false)
                }
                // This closes the Box opened above.
                } }
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
          }
          else -> {
            // Local / Skynet switch of the draft.
            val draft = first as MailDraft
            val screenModel = second as MailViewModel
            // Here p1 is the segmented button row scope; SegmentedButton is called as an extension
            // on it.
            val buttonScope = p1 as SingleChoiceSegmentedButtonRowScope
            val composer = p2 as GapComposer
            var dirty = p3 as Int
            // The same flag step as in the body branch, applied to buttonScope: 0x4 when it
            // changed, 0x2 when not.
            if ((dirty and 0x6) == 0) {
                dirty = dirty or if (composer.changed(buttonScope)) {
                    0x4
                } else {
                    0x2
                }
            }
            if (composer.shouldExecute(dirty and 0x1, (dirty and 0x13) != 0x12)) {
                // Exactly one segment is selected: Local when draft.skynet is false, Skynet when
                // it is true.
                val localSelected = !draft.skynet
                // Both handlers capture only the view model, so they are rebuilt only when a
                // different MailViewModel instance arrives; draft changes reuse them.
                val localChanged = composer.changedInstance(screenModel)
                var onLocal = composer.rememberedValue()
                if (localChanged || onLocal === empty) {
                    // Id 2 sets skynet to false in the draft; id 3 below sets it to true.
                    onLocal = MailScreenLambda16(screenModel, 2)
                    composer.updateRememberedValue(onLocal)
                }
                val onLocalClick = onLocal as Function0<Unit>
                // itemShape(0, 2) and itemShape(1, 2) give the first and second of two segments
                // their outer shapes, so the button order must match these indices.
                val localShape = compose(composer) { SegmentedButtonDefaults.itemShape(0, 2) }
                val scopeFlags = dirty and 0xe
                compose(composer) { buttonScope.SegmentedButton(localSelected, onLocalClick, localShape,
                    label = lambdaOf(`ComposableSingletons$MailScreenKt`.`_lambda$_774213632`)) }
                val skynet = draft.skynet
                val skynetChanged = composer.changedInstance(screenModel)
                var onSkynet = composer.rememberedValue()
                if (skynetChanged || onSkynet === empty) {
                    onSkynet = MailScreenLambda16(screenModel, 3)
                    composer.updateRememberedValue(onSkynet)
                }
                compose(composer) { buttonScope.SegmentedButton(skynet, onSkynet as Function0<Unit>,
                    SegmentedButtonDefaults.itemShape(1, 2),
                    label = lambdaOf(`ComposableSingletons$MailScreenKt`.`_lambda$_911913289`)) }
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
          }
        }
    }
}
