package com.lanmerix.skywire.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import kotlin.math.abs
import kotlin.math.sign
import kotlinx.coroutines.launch

// Target route of a tab swipe, if any.
var swipeTarget: String? = null

val TAB_ORDER = listOf("home", "chat", "hub", "wallet", "settings")

/**
 * Shared hold flag for tab swipes; set by [HoldTabSwipe] and cleared when it leaves
 * composition.
 */
val held = mutableStateOf(false)

@Composable
fun HoldTabSwipe(hold: Boolean) {
    DisposableEffect(hold) {
        held.value = hold
        onDispose { held.value = false }
    }
}

/**
 * Signed tab direction for a transition between two [TAB_ORDER] routes, or null when
 * either route isn't a tab or both are the same.
 */
fun tabStep(scope: AnimatedContentTransitionScope<NavBackStackEntry>): Int? {
    val from = scope.initialState.destination.route
    val to = scope.targetState.destination.route
    val i = TAB_ORDER.indexOf(from)
    val j = TAB_ORDER.indexOf(to)
    if (i < 0 || j < 0 || i == j) return null
    // Only the direction survives, so home to wallet (3 steps) gives 1 and wallet to chat gives
    // -1.
    return (j - i).sign
}

/**
 * Horizontal swipe to another tab, started inside the system gesture edges. The content
 * follows the drag; on release the swipe commits when the drag is horizontal and either
 * quick and far enough or past 40% of the width. [onCommit] gets true for a leftward drag.
 */
@Composable
fun Modifier.tabSwipe(
    enabled: Boolean,
    onCommit: (goNext: Boolean) -> Unit,
): Modifier {
    val latestOnCommit by rememberUpdatedState(onCommit)
    val density = LocalDensity.current
    val layoutDir = LocalLayoutDirection.current
    val gestures = WindowInsets.systemGestures
    val edgeLeftPx = gestures.getLeft(density, layoutDir)
    val edgeRightPx = gestures.getRight(density, layoutDir)
    val slide = remember {
        mutableFloatStateOf(0f)
    }
    val scope = rememberCoroutineScope()
    return if (!enabled) this else this
        .pointerInput(edgeLeftPx, edgeRightPx) {
            val fastPx = 72.dp.toPx()
            val slopPx = viewConfiguration.touchSlop
            awaitEachGesture {
                val down = awaitFirstDown()
                // Downs inside the system gesture strips are left to the system, such as its back
                // gesture.
                if (down.position.x < edgeLeftPx ||
                    down.position.x > size.width - edgeRightPx
                ) return@awaitEachGesture
                var total = Offset.Zero
                try {
                    while (true) {
                        val ev = awaitPointerEvent(PointerEventPass.Main)
                        // A second pointer ends the gesture; the finally block still returns the
                        // content to rest.
                        if (ev.changes.size > 1) return@awaitEachGesture // a pinch took over
                        val ch = ev.changes.firstOrNull { it.id == down.id } ?: return@awaitEachGesture
                        // Movement already consumed, such as by a scrolling child, hands the
                        // gesture over without committing.
                        if (ch.positionChangeIgnoreConsumed() != Offset.Zero &&
                            ch.isConsumed
                        ) return@awaitEachGesture
                        total += ch.positionChangeIgnoreConsumed()
                        // Horizontal means x is more than twice y: 100 across and 40 down counts,
                        // 60 down does not.
                        val horizontal = abs(total.x) > 2f * abs(total.y)
                        if (horizontal && abs(total.x) > slopPx) {
                            // content follows the finger
                            slide.floatValue = total.x
                        }
                        if (ch.pressed) continue
                        val fast = (ch.uptimeMillis - down.uptimeMillis) < 600
                        // On a 1080px-wide view, far needs more than max(72dp in px, 216px).
                        val far = abs(total.x) > maxOf(fastPx, size.width * 0.2f)
                        // Slow drags commit only past 40% of the width, which is 432px on a 1080px
                        // view.
                        if (horizontal && ((fast && far) || abs(total.x) > size.width * 0.4f)) {
                            // A negative total means a leftward drag, which is reported as true.
                            latestOnCommit(total.x < 0f)
                        }
                        break
                    }
                } finally {
                    // Animate the content back to rest however the gesture ended.
                    val handoff = slide.floatValue
                    if (handoff != 0f) {
                        // Launched in the composition scope so the return animation still runs
                        // after this gesture scope is cancelled.
                        scope.launch {
                            animate(
                                handoff, 0f, animationSpec =
                                    tween(250),
                            ) { v, _ -> slide.floatValue = v }
                        }
                    }
                }
            }
        }
        .graphicsLayer { translationX = slide.floatValue }
}
