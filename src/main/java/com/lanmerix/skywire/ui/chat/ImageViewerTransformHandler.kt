/*
 * Feeds each pinch and drag into caller-owned scale and offset states through a transform-gesture
 * detector.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput

// Pinch zoom between 1x and 6x; panning only while zoomed in.
internal fun Modifier.imageViewerTransformHandler(
    scale: androidx.compose.runtime.MutableFloatState,
    offset: MutableState<Offset>,
): Modifier = pointerInput(Unit) {
    detectTransformGestures { _, pan, zoom, _ ->
        scale.floatValue = (scale.floatValue * zoom).coerceIn(1f, 6f)
        // Reaching exactly 1x snaps the offset to zero. For example, scale 2 times zoom 0.4 gives
        // 0.8, which is clamped to 1 and recentres the image.
        offset.value = if (scale.floatValue == 1f) Offset.Zero else offset.value + pan
    }
}
