/*
 * Draws the full-screen voice-call UI from CallViewModel's state, plus the button rows for each
 * stage of a call: ringing, dialling, connected and ended. Every button is a RoundButton, a 72 dp
 * filled circle with a white icon over a text label, both taken from one string resource. The
 * callbacks belong to the caller, and none of these composables keeps state of its own.
 */
package com.lanmerix.skywire.ui.call

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanmerix.skywire.R

/** The red of hang-up and decline, and of an ended call's outcome. */
val DeclineRed = Color(0xFFD93025)

/**
 * Fill colour of the answer and call-again buttons.
 */
private val AnswerGreen = Color(0xFF1E8E3E)

/** Covers the screen while a call rings here, is being dialled or is in progress; shows nothing otherwise. */
@Composable
fun CallScreen(model: CallViewModel = viewModel()) {
    val state = model.state.collectAsState()
    // An empty callId is the model's idle state, so nothing is composed and whatever lies beneath
    // stays visible and can still be used.
    if (state.value.callId.isEmpty()) return
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surface) {
        // The peer's display name is looked up again on each recomposition and handed to
        // CallScreenLambda4 together with the model and the state holder.
        CallScreenLambda4(model, model.name(state.value.peer), state).invoke(currentComposer, 0)
    }
}

/**
 * description is a string resource id, used both as the icon's content description and as the
 * visible label under it.
 */
@Composable
private fun RoundButton(icon: ImageVector, description: Int, color: Color, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        FilledIconButton(
            onClick = onClick, modifier = Modifier.size(72.dp),
            colors = IconButtonDefaults.filledIconButtonColors(containerColor = color),
        ) { IconLambda(icon, stringResource(description), Color.White)() }
        Text(stringResource(description), Modifier.padding(top = 6.dp), style = MaterialTheme.typography.labelMedium)
    }
}

/** A call ringing here: decline or answer. */
@Composable
fun RingingControls(onDecline: () -> Unit, onAnswer: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        // Decline comes first, then answer, spread evenly across the full width.
        RoundButton(Icons.Filled.CallEnd, R.string.call_decline, DeclineRed, onDecline)
        RoundButton(Icons.Filled.Call, R.string.call_answer, AnswerGreen, onAnswer)
    }
}

/** A call being dialled: hang up. */
@Composable
fun DialingControls(onHangUp: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
        // A dialled call has a single button, centred in the row.
        RoundButton(Icons.Filled.CallEnd, R.string.call_hang_up, DeclineRed, onHangUp)
    }
}

/** A call in progress: mute, speakerphone and hang up. */
@Composable
fun ConnectedControls(
    micMuted: Boolean,
    speakerphone: Boolean,
    onToggleMic: () -> Unit,
    onToggleSpeakerphone: () -> Unit,
    onHangUp: () -> Unit,
) {
    // Surface variant marks a switch as off and primary marks it as on, for both the mic and the
    // speakerphone.
    val off = MaterialTheme.colorScheme.surfaceVariant
    val on = MaterialTheme.colorScheme.primary
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        // A muted mic shows MicOff in the "on" colour with the unmute label, so the button reads
        // as an active switch that undoes the mute.
        RoundButton(if (micMuted) Icons.Filled.MicOff else Icons.Filled.Mic,
            if (micMuted) R.string.call_unmute else R.string.call_mute, if (micMuted) on else off, onToggleMic)
        RoundButton(Icons.Filled.VolumeUp, R.string.call_speaker, if (speakerphone) on else off, onToggleSpeakerphone)
        RoundButton(Icons.Filled.CallEnd, R.string.call_hang_up, DeclineRed, onHangUp)
    }
}

/** An ended outgoing call: close, and call again unless it was declined. */
@Composable
fun OutcomeControls(showCallAgain: Boolean, onDismiss: () -> Unit, onCallAgain: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        RoundButton(Icons.Filled.Close, R.string.call_close, MaterialTheme.colorScheme.surfaceVariant, onDismiss)
        // Without the call-again button, the close button stands alone, centred by SpaceEvenly.
        if (showCallAgain) RoundButton(Icons.Filled.Call, R.string.call_again, AnswerGreen, onCallAgain)
    }
}
