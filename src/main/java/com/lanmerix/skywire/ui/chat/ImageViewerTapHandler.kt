package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.math.max

// Tap handling of the full-screen image: single tap goes back, double tap zooms.
internal fun Modifier.imageViewerTapHandler(
    scale: androidx.compose.runtime.MutableFloatState,
    offset: MutableState<Offset>,
    onBack: () -> Unit,
): Modifier = pointerInput(Unit) {
    detectTapGestures(
        onDoubleTap = { zoomStep(scale, offset) },
        onTap = { scale.floatValue = max(1f, scale.floatValue); onBack() },
    )
}

/** Double tap: back to fit from any zoom, else 2.5x. */
private fun zoomStep(scale: androidx.compose.runtime.MutableFloatState, offset: MutableState<Offset>) {
    if (scale.floatValue > 1f) {
        scale.floatValue = 1f
        offset.value = Offset.Zero
    } else {
        scale.floatValue = 2.5f
    }
}
