/*
 * Draws the call screen body as a composable lambda that is invoked with a composer and change
 * flags. When work is needed it emits an outer column node. That column holds an inner column with
 * a circular avatar box, the peer text and a status line. Below it comes one of four control
 * groups, all read from the CallUiState in state; otherwise the whole group is skipped. Every
 * layout node is set up in the same order (measure policy, locals, key hash, deactivation check,
 * modifier) and closed by end(true). The person icon lives in a file-level cache shared by all
 * invocations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.lanmerix.skywire.ui.call

import com.lanmerix.skywire.ui.chat.currentCompositionLocalScope
import androidx.compose.ui.layout.MeasurePolicy
import com.lanmerix.skywire.ui.chat.materializeModifier
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.State
import androidx.compose.foundation.Image
import androidx.compose.ui.graphics.vector.PathBuilder
import com.lanmerix.skywire.ui.chat.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.DialState
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.compose

/** The person icon, built on first use. */
private var personIcon: ImageVector? = null

/**
 * The call screen's content: the avatar, the peer's name and the call status at the top
 * ([Arrangement.SpaceBetween]), and the controls for the current phase of the call at the bottom.
 */
class CallScreenLambda4(
    val model: CallViewModel,
    val text: String,
    val state: State<CallUiState>
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The arguments arrive untyped: p1 must be a GapComposer and p2 an Int of change flags, or
        // these casts throw ClassCastException.
        val composer = p1 as GapComposer
        val changed = p2 as Int
        // shouldExecute receives bit 0 of changed and whether the low two bits differ from 2; when
        // it returns false the body is skipped through skipToGroupEnd.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // fillMaxSize is kept on its own because the avatar Image reuses it to fill the 112 dp
            // circle.
            val fillMaxSize = Modifier.fillMaxSize()
            // Padding is 32 dp on the left and right and 48 dp on the top and bottom around the
            // whole screen.
            val modifier = fillMaxSize.padding(32.dp, 48.dp)
            val centerHorizontally = Alignment.Companion.CenterHorizontally
            // SpaceBetween pins the first child (the upper column) to the top and the last child
            // (the controls) to the bottom.
            val columnPolicy = compose(composer) { columnMeasurePolicy(Arrangement.SpaceBetween, centerHorizontally) }
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val locals = composer.currentCompositionLocalScope()
            val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
            val constructor = ComposeUiNode.Companion.Constructor
            // The outer node stays open until the end(true) after the controls, so every node
            // emitted below becomes its child.
            composer.startReusableNode()
            // On first composition a new node is built from the constructor; on recomposition the
            // existing node is reused instead.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            // The updaters run in a fixed order: measure policy, resolved locals, key hash, the
            // deactivated-node check, then the modifier. The inner column and the avatar box
            // repeat this order.
            Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composer, locals, setLocals)
            val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            Updater.set_impl(composer, keyHash, setKeyHash)
            val applyOnDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
            Updater.reconcile_impl(composer, applyOnDeactivated)
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(composer, materialized, setModifier)

            // Upper column: avatar, name and status
            val innerPolicy = compose(composer) { columnMeasurePolicy(Arrangement.Top, centerHorizontally) }
            val innerKeyHash = composer.compositeKeyHashCode.hashCode()
            val innerLocals = composer.currentCompositionLocalScope()
            val companion = Modifier.Companion
            // The inner column gets only the empty Modifier, so it sizes itself to its content.
            val innerModifier = AbsoluteAlignment.materializeModifier(composer, companion)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, innerPolicy, setMeasurePolicy)
            Updater.set_impl(composer, innerLocals, setLocals)
            Updater.set_impl(composer, innerKeyHash, setKeyHash)
            Updater.reconcile_impl(composer, applyOnDeactivated)
            Updater.set_impl(composer, innerModifier, setModifier)
            compose(composer) { Spacer(companion.height(24.dp)) }
            // The avatar is a 112 dp circle. Clipping comes before the background, so the
            // surfaceVariant fill is cut to the circle even though it is drawn with
            // RectangleShape.
            val avatarClip = companion.size(112.dp).clip(CircleShape)
            val localColorScheme = LocalColorScheme
            val avatarModifier = avatarClip.background((composer.consume(localColorScheme) as ColorScheme).surfaceVariant, RectangleShape)
            // The box policy centres its child; false means the box does not pass its minimum
            // constraints on to children.
            val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
            val boxKeyHash = composer.compositeKeyHashCode.hashCode()
            val boxLocals = composer.currentCompositionLocalScope()
            val boxModifier = AbsoluteAlignment.materializeModifier(composer, avatarModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
            Updater.set_impl(composer, boxLocals, setLocals)
            Updater.set_impl(composer, boxKeyHash, setKeyHash)
            Updater.reconcile_impl(composer, applyOnDeactivated)
            Updater.set_impl(composer, boxModifier, setModifier)
            // Reading state.value here ties this composition to the state, so a new avatar or a
            // cleared avatar is picked up on recomposition.
            val avatar = state.value.avatar
            if (avatar != null) {
                // The picture and icon branches use different replace-group keys, so switching
                // between them replaces the group instead of reusing its slots.
                composer.startReplaceGroup(-1619777834)
                // Crop scales the picture to cover the whole box, and the circle clip hides
                // whatever overflows.
                compose(composer) { Image(avatar, null, fillMaxSize, contentScale = ContentScale.Companion.Crop) }
                composer.end(false)
            } else {
                composer.startReplaceGroup(-1619501686)
                // Person icon, built once and cached
                var person = personIcon
                // personIcon is null until the first build; after that the cached vector is reused
                // and the path below is not rebuilt.
                if (person == null) {
                    // The viewport is 24 by 24 on a 24 dp icon, so one path unit equals one dp at
                    // the declared size.
                    val builder = ImageVector.Builder("Filled.Person", 24.dp, 24.dp, 24.0f, 24.0f)
                    val fill = SolidColor(Color.Black)
                    val path = PathBuilder()
                    // The first subpath is the head: a circle of radius 4 centred at (12, 8). It
                    // is drawn as four curves that go from (12, 12) to (16, 8), (12, 4), (8, 8)
                    // and back.
                    path.moveTo(12.0f, 12.0f)
                    path.curveToRelative(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f)
                    path.reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f)
                    path.reflectiveCurveToRelative(-4.0f, 1.79f, -4.0f, 4.0f)
                    path.reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f)
                    path.close()
                    // The second subpath is the shoulders. It goes from (12, 14) curving out to
                    // (4, 18), down to (4, 20), across to (20, 20), up to (20, 18) and curves back
                    // to (12, 14).
                    path.moveTo(12.0f, 14.0f)
                    path.curveToRelative(-2.67f, 0.0f, -8.0f, 1.34f, -8.0f, 4.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(16.0f)
                    path.verticalLineToRelative(-2.0f)
                    path.curveToRelative(0.0f, -2.66f, -5.33f, -4.0f, -8.0f, -4.0f)
                    path.close()
                    // The black fill is only the vector's own colour; Icon later tints it with
                    // onSurfaceVariant.
                    builder.addPath(path.nodes, fill = fill)
                    person = builder.build()
                    personIcon = person
                }
                // The 56 dp icon sits centred inside the 112 dp circle because of the box policy.
                compose(composer) { Icon(person, null, modifier = companion.size(56.dp), tint = (composer.consume(localColorScheme) as ColorScheme).onSurfaceVariant) }
                composer.end(false)
            }
            // end(true) closes the avatar box node.
            composer.end(true)
            compose(composer) { Spacer(companion.height(20.dp)) }
            val localTypography = LocalTypography
            val titleLarge = (composer.consume(localTypography) as Typography).titleLarge
            // The peer text is drawn in a monospace font family on top of the titleLarge style.
            compose(composer) { Text(text, fontFamily = FontFamily.Monospace, style = titleLarge) }
            compose(composer) { Spacer(companion.height(8.dp)) }
            val dialState = state.value.dialState
            // ended is true only when a dial state exists and reports ended; it drives both the
            // status style and the status colour below.
            val ended = dialState != null && dialState.ended
            val status: String
            // Status precedence works like this. Connected shows the elapsed time. Otherwise a
            // dial state chooses its own label. Otherwise dialing shows the dialing label, and any
            // other case shows the incoming label.
            if (state.value.connected) {
                composer.startReplaceGroup(-1400075915)
                composer.end(false)
                status = state.value.elapsed
            } else {
                var label = R.string.call_dialing
                if (dialState != null) {
                    composer.startReplaceGroup(-1400074189)
                    // The label is chosen by ordinal: 0 connecting, 1 keeps the dialing label, 2
                    // ringing, 3 offline, 4 declined, 5 busy, 6 no answer, 7 failed. Any other
                    // ordinal throws, so a new DialState constant needs a branch here.
                    when (dialState.ordinal) {
                        0 -> label = R.string.call_connecting
                        1 -> {}
                        2 -> label = R.string.call_ringing
                        3 -> label = R.string.call_offline
                        4 -> label = R.string.call_declined
                        5 -> label = R.string.call_busy
                        6 -> label = R.string.call_no_answer
                        7 -> label = R.string.call_failed
                        else -> throw NoWhenBranchMatchedException()
                    }
                    status = compose(composer) { stringResource(label) }
                    composer.end(false)
                } else {
                    // Both no-dial-state cases make the same stringResource call under different
                    // group keys. The label remains call_dialing while dialing.
                    val group: Int
                    if (state.value.dialing) {
                        group = -1400071661
                    } else {
                        group = -1400069414
                        label = R.string.call_incoming_title
                    }
                    composer.startReplaceGroup(group)
                    status = compose(composer) { stringResource(label) }
                    composer.end(false)
                }
            }
            // Ended calls get titleMedium in DeclineRed; all other statuses use bodyLarge in
            // onSurfaceVariant.
            val statusStyle: TextStyle
            if (ended) {
                composer.startReplaceGroup(-1400065159)
                statusStyle = (composer.consume(localTypography) as Typography).titleMedium
                composer.end(false)
            } else {
                composer.startReplaceGroup(-1400063177)
                statusStyle = (composer.consume(localTypography) as Typography).bodyLarge
                composer.end(false)
            }
            val statusColor: Color
            if (ended) {
                composer.startReplaceGroup(-1400061512)
                composer.end(false)
                statusColor = DeclineRed
            } else {
                composer.startReplaceGroup(-1400060162)
                statusColor = (composer.consume(localColorScheme) as ColorScheme).onSurfaceVariant
                composer.end(false)
            }
            compose(composer) { Text(status, color = statusColor, style = statusStyle) }
            // end(true) closes the upper column node.
            composer.end(true)

            // Controls for the current phase of the call
            val connected = state.value.connected
            // Empty is what rememberedValue returns for a slot that was never written. Each
            // callback below is rebuilt only in that case or when model is a different instance.
            val empty = Composer.Companion.Empty
            if (connected) {
                composer.startReplaceGroup(823495793)
                val micMuted = state.value.micMuted
                val speakerphone = state.value.speakerphone
                // Each changedInstance and rememberedValue pair uses the next slot in order, so
                // these reads must stay in the same order on every recomposition.
                val micChanged = composer.changedInstance(model)
                var toggleMic = composer.rememberedValue()
                if (micChanged || toggleMic === empty) {
                    // The bound reference to model is remembered, so the same function object is
                    // passed on each recomposition while model stays the same.
                    val reference = model::toggleMic
                    composer.updateRememberedValue(reference)
                    toggleMic = reference
                }
                val onToggleMic = toggleMic as Function0<Unit>
                val speakerChanged = composer.changedInstance(model)
                var toggleSpeakerphone = composer.rememberedValue()
                if (speakerChanged || toggleSpeakerphone === empty) {
                    toggleSpeakerphone = model::toggleSpeakerphone
                    composer.updateRememberedValue(toggleSpeakerphone)
                }
                val onToggleSpeakerphone = toggleSpeakerphone as Function0<Unit>
                val hangUpChanged = composer.changedInstance(model)
                var hangUp = composer.rememberedValue()
                if (hangUpChanged || hangUp === empty) {
                    val reference = model::hangUp
                    composer.updateRememberedValue(reference)
                    hangUp = reference
                }
                compose(composer) { ConnectedControls(micMuted, speakerphone, onToggleMic, onToggleSpeakerphone, hangUp as Function0<Unit>) }
                composer.end(false)
            } else {
                val currentDialState = state.value.dialState
                // An ended dial state takes precedence over the dialing flag, so a finished
                // outgoing call shows its outcome instead of the hang-up control.
                if (currentDialState != null && currentDialState.ended) {
                    composer.startReplaceGroup(823513774)
                    // Call again is offered for every ended outcome except DECLINED.
                    val showCallAgain = state.value.dialState != DialState.DECLINED
                    val dismissChanged = composer.changedInstance(model)
                    var dismiss = composer.rememberedValue()
                    if (dismissChanged || dismiss === empty) {
                        val reference = model::dismiss
                        composer.updateRememberedValue(reference)
                        dismiss = reference
                    }
                    val onDismiss = dismiss as Function0<Unit>
                    val callAgainChanged = composer.changedInstance(model)
                    var callAgain = composer.rememberedValue()
                    if (callAgainChanged || callAgain === empty) {
                        val reference = model::callAgain
                        composer.updateRememberedValue(reference)
                        callAgain = reference
                    }
                    compose(composer) { OutcomeControls(showCallAgain, onDismiss, callAgain as Function0<Unit>) }
                    composer.end(false)
                } else if (state.value.dialing) {
                    // While dialing with no ended outcome, only the hang-up control is shown.
                    composer.startReplaceGroup(823526469)
                    val hangUpChanged = composer.changedInstance(model)
                    var hangUp = composer.rememberedValue()
                    if (hangUpChanged || hangUp === empty) {
                        val reference = model::hangUp
                        composer.updateRememberedValue(reference)
                        hangUp = reference
                    }
                    compose(composer) { DialingControls(hangUp as Function0<Unit>) }
                    composer.end(false)
                } else {
                    // Any remaining case (not connected, no ended dial state, not dialing) is
                    // shown with decline and answer controls.
                    composer.startReplaceGroup(823528800)
                    val declineChanged = composer.changedInstance(model)
                    var decline = composer.rememberedValue()
                    if (declineChanged || decline === empty) {
                        val reference = model::decline
                        composer.updateRememberedValue(reference)
                        decline = reference
                    }
                    val onDecline = decline as Function0<Unit>
                    val answerChanged = composer.changedInstance(model)
                    var answer = composer.rememberedValue()
                    if (answerChanged || answer === empty) {
                        val reference = model::answer
                        composer.updateRememberedValue(reference)
                        answer = reference
                    }
                    compose(composer) { RingingControls(onDecline, answer as Function0<Unit>) }
                    composer.end(false)
                }
            }
            // Closes the outer column node.
            composer.end(true)
        } else {
            // Nothing needs recomposing, so the whole group is skipped and its previous output is
            // kept.
            composer.skipToGroupEnd()
        }
        // Unit is returned to fit the untyped Function2 signature.
        return Unit
    }
}
