/*
 * Draws RecordingBar from the values captured at construction, emitting it through compose.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import androidx.compose.ui.Modifier
import com.lanmerix.skywire.ui.compose

@Suppress("UNCHECKED_CAST")
class ComposerKtExternalSyntheticLambda17(val modifier: Modifier, val duration: Long, val levels: List<*>, val recording: Boolean, val offset: Float, val visible: Boolean, val onCancel: () -> Unit, flags: Int) : (GapComposer, Int) -> Unit {
    @Override
    public override fun invoke(composer: GapComposer, changed: Int) {
        val updateChangedFlags = Updater.updateChangedFlags(385)
        // levels is cast to List<Float> without a check. A list holding other element types
        // therefore fails only when RecordingBar reads an element.
        compose(composer) { RecordingBar(modifier, duration, levels as List<Float>, recording, offset, visible, onCancel) }
    }
}
