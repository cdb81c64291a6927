/*
 * Helpers for short screens and for a collapsing header. rememberCollapsingHeader returns a header
 * modifier and a nested-scroll connection that share the measured header height and the current
 * collapse offset. Downward scrolls are consumed first to slide the header up, and leftover upward
 * scrolls slide it back. The modifier then lays the header out shorter by that offset.
 */
package com.lanmerix.skywire.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration

/** True on very short screens (under 480dp high). */
@Composable
fun isShortScreen(): Boolean =
    LocalConfiguration.current.screenHeightDp < 480

/** Builds the collapsing-header pair; collapsing is off when [enabled] is false. */
@Composable
fun rememberCollapsingHeader(enabled: Boolean): CollapsingHeader {
    // Set on every layout pass of the header, and it bounds how far collapsedPx can move.
    var headerHeightPx by remember { mutableIntStateOf(0) }
    // Kept between -headerHeightPx and 0, where 0 means the header is fully shown.
    var collapsedPx by remember { mutableFloatStateOf(0f) }
    // Re-show the header when collapsing is turned off.
    LaunchedEffect(enabled) {
        if (!enabled) collapsedPx = 0f
    }
    // Rebuilt when enabled changes, so both callbacks read the current flag.
    val connection = remember(enabled) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (!enabled || available.y >= 0f) return Offset.Zero
                // Scrolling down: hide the header before the page scrolls.
                val new = (collapsedPx + available.y).coerceIn(-headerHeightPx.toFloat(), 0f)
                val consumed = new - collapsedPx
                collapsedPx = new
                return Offset(0f, consumed)
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // Runs after the content has taken what it can, so the header comes back only with
                // delta the content could not use, such as at the top of a list.
                if (!enabled || available.y <= 0f) return Offset.Zero
                // Scrolling up with delta left over: reveal the header again.
                val new = (collapsedPx + available.y).coerceIn(-headerHeightPx.toFloat(), 0f)
                val pullConsumed = new - collapsedPx
                collapsedPx = new
                return Offset(0f, pullConsumed)
            }
        }
    }
    val modifier = Modifier
        .clipToBounds()
        .layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)
            headerHeightPx = placeable.height
            // The reported height shrinks by the collapse and the header is shifted up by the same
            // amount. clipToBounds hides the part that is pushed out.
            layout(constraints.maxWidth, placeable.height + collapsedPx.toInt()) {
                placeable.placeRelative(0, collapsedPx.toInt())
            }
        }
    return CollapsingHeader(modifier, connection)
}
