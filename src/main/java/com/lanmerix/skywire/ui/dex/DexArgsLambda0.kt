/*
 * Bundles many small one-argument functions into one class, and the integer classId fixed at
 * construction picks which body runs. Each branch casts its argument to the type it expects. It
 * then returns a built value (a quoted string, an animation transition, a negated number or a list
 * key), or mutates a builder and returns Unit. An id whose branch expects a different type throws
 * ClassCastException at the cast, and any unlisted id falls through to the DexOrder key branch.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.liveRegion
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptionsBuilder

import com.lanmerix.skywire.api.DexListing
import com.lanmerix.skywire.api.DexOrder
import com.lanmerix.skywire.api.DexProduct
import com.lanmerix.skywire.ui.navigation.swipeTarget
import com.lanmerix.skywire.ui.navigation.tabStep

import kotlinx.serialization.json.JsonBuilder

/** Shared one-argument lambdas, picked by [classId]. */
class DexArgsLambda0(private val classId: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (classId) {
            // Quote a shell argument that contains whitespace.
            0 -> {
                val s = o as String
                // For example, say "hi" becomes "say \"hi\"", while a string without whitespace is
                // returned unchanged even if it contains quotes.
                if (s.any { it.isWhitespace() }) "\"" + s.replace("\"", "\\\"") + "\"" else s
            }
            1, 11 -> {
                val builder = o as NavOptionsBuilder
                builder.launchSingleTop = true
                // Since inclusive is not set, entries above the DEX route are popped and the DEX
                // entry itself stays on the back stack.
                builder.popUpTo(Nav.DEX.route)
                Unit
            }
            // Exit transition: slide sideways when swiping between tabs, fade otherwise.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val scope = o as AnimatedContentTransitionScope<NavBackStackEntry>
                val step = tabStep(scope)
                if (step != null) {
                    // The sign of the step sets the direction: with offset 1 and width 1080, the
                    // screen exits to -1080 (left), and branch 18 enters from +1080 (right).
                    val offset = step.toInt()
                    if (scope.targetState.destination.route == swipeTarget) {
                        slideOutHorizontally(tween(250)) { -offset * it }
                    } else {
                        // If a tab step exists but the target is not swipeTarget, the screen
                        // disappears without animation.
                        ExitTransition.None
                    }
                } else {
                    fadeOut(tween(700))
                }
            }
            3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 17, 19 -> {
                (o as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            // Enter transition: slide sideways when swiping between tabs, fade otherwise.
            18 -> {
                @Suppress("UNCHECKED_CAST")
                val scope = o as AnimatedContentTransitionScope<NavBackStackEntry>
                val step = tabStep(scope)
                if (step != null) {
                    val offset = step.toInt()
                    if (scope.targetState.destination.route == swipeTarget) {
                        slideInHorizontally(tween(250)) { offset * it }
                    } else {
                        EnterTransition.None
                    }
                } else {
                    fadeIn(tween(700))
                }
            }
            // Makes the JSON decoder skip fields that the target classes don't declare instead of
            // throwing.
            20 -> {
                (o as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            // Incoming content slides down from above while outgoing content slides up and out,
            // both fading.
            21 -> {
                o as AnimatedContentTransitionScope<*>
                (slideInVertically { -it } + fadeIn()) togetherWith
                    (slideOutVertically { -it } + fadeOut())
            }
            // A polite live region lets accessibility services announce changes without
            // interrupting current speech.
            22 -> {
                (o as SemanticsPropertyReceiver).liveRegion = LiveRegionMode.Polite
                Unit
            }
            // For example, 5 becomes -5, and Int.MIN_VALUE overflows and stays Int.MIN_VALUE.
            23, 24 -> -(o as Int)
            25 -> {
                o as String
                Unit
            }
            // Stable list keys for the DEX lists.
            26 -> {
                val order = o as DexOrder
                "h-${order.type}-${order.id}"
            }
            27 -> {
                val listing = o as DexListing
                "l-${listing.id}"
            }
            28 -> {
                val product = o as DexProduct
                "p-${product.id}"
            }
            else -> {
                val order = o as DexOrder
                "o-${order.type}-${order.id}"
            }
        }
    }
}
