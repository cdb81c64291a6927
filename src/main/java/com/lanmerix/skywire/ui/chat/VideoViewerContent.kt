/*
 * Wraps a VideoViewer call, with its model, path, name, start position and dismiss callback, into
 * an object a GapComposer runs through compose.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.updateChangedFlags
import com.lanmerix.skywire.ui.compose

internal class VideoViewerContent(
    private val model: ChatViewModel,
    private val path: String,
    private val name: String,
    private val position: Long,
    private val onDismiss: () -> Unit,
    // Not used; the changed flags passed on are fixed
    changedFlags: Int,
) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, changed: Int) {
        compose(composer) { VideoViewer(model, path, name, position, onDismiss) }
    }
}
