/*
 * A single function class whose classId picks one of many small one-argument callbacks. They
 * configure kotlinx JsonBuilder instances, help with navigation over NavDestination and
 * NavOptionsBuilder, format a byte as hex, and rewrite ChatMessage status through copy. Each
 * branch first casts arg to the type it expects, so passing the wrong type for a classId throws
 * ClassCastException. Branches that only change a builder return Unit. Any classId above 28 falls
 * to the NavOptionsBuilder branch.
 */
package com.lanmerix.skywire.api

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.window.layout.WindowMetricsCalculator

import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.SkychatClient
import com.lanmerix.skywire.chat.SseDispatch
import com.lanmerix.skywire.dex.DexLegacyImport
import com.lanmerix.skywire.dex.DexStore

import kotlinx.serialization.json.JsonBuilder

import okhttp3.Call

class VisorApiLambda0(val classId: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (classId) {
            0 -> {
                // Lenient decoding: unknown keys are skipped, loose JSON syntax is accepted, and
                // invalid values for fields with defaults fall back to the default.
                arg as JsonBuilder
                arg.ignoreUnknownKeys = true
                arg.isLenient = true
                arg.coerceInputValues = true
                return Unit
            }
            1 -> {
                // Casts the transition's target back stack entry to a Compose destination, so a
                // non-Compose destination throws ClassCastException; this branch always yields
                // null.
                val destination = ((arg as AnimatedContentTransitionScope<*>).targetState as NavBackStackEntry)
                    .destination as ComposeNavigator.Destination
                // Walks the destination's hierarchy without using the result.
                for (parent in destination.hierarchy) {
                }
                return null
            }
            2 -> {
                arg as CreationExtras
                // Builds a SavedStateHandle from the creation extras given when a ViewModel is
                // created.
                return arg.createSavedStateHandle()
            }
            3 -> {
                val it: NavDestination = arg as NavDestination
                val parent = it.parent
                return if (parent != null) {
                    // Returns the parent only when its start destination is this destination; a root
                    // destination (no parent) gives null.
                    val startDestinationId = parent.startDestinationId
                    if (startDestinationId == it.id) parent else null
                } else {
                    null
                }
            }
            4 -> {
                // Identical to branch 3: null unless the destination has a parent whose start
                // destination is this destination.
                val it: NavDestination = arg as NavDestination
                val parent = it.parent
                return if (parent != null) {
                    val startDestinationId = parent.startDestinationId
                    if (startDestinationId == it.id) parent else null
                } else {
                    null
                }
            }
            5 -> {
                arg as NavDestination
                // Maps a destination to its numeric id.
                return arg.id
            }
            6 -> {
                arg as WindowMetricsCalculator
                // Identity: returns the calculator unchanged.
                return arg
            }
            7 -> {
                arg as JsonBuilder
                val skychatApi = SkychatApi
                // Ignores unknown keys and accepts loose syntax, but without the value coercion of
                // branch 0.
                arg.ignoreUnknownKeys = true
                arg.isLenient = true
                return Unit
            }
            8 -> {
                arg as JsonBuilder
                val skydexApi = SkydexApi
                arg.ignoreUnknownKeys = true
                arg.isLenient = true
                return Unit
            }
            9 -> {
                // Accepts an OkHttp Call and does nothing with it.
                arg as Call
                return Unit
            }
            10 -> {
                arg as JsonBuilder
                // Decoding ignores unknown keys, while encoding writes properties even when they
                // equal their defaults.
                arg.ignoreUnknownKeys = true
                arg.encodeDefaults = true
                return Unit
            }
            11 -> {
                arg as Byte
                // Gives two lowercase hex digits per byte; Formatter treats a negative Byte as
                // unsigned, so 10 gives "0a" and -1 gives "ff".
                val hex = "%02x".format(arg)
                return hex
            }
            12 -> {
                arg as ChatMessage
                val file = arg.file
                // Only the attached file is marked failed, and the message's own status stays the
                // same; a message with no file is returned as is.
                return if (file != null) arg.copy(file = file.copy(status = "failed")) else arg
            }
            13 -> {
                arg as ChatMessage
                // Resets the message status to pending whatever it was before.
                return arg.copy(status = "pending")
            }
            14 -> {
                arg as ChatMessage
                // The new status comes from SseDispatch.advance, given the current status and
                // "failed", instead of being set directly as in branch 13.
                return arg.copy(status = SseDispatch.advance(arg.status, "failed"))
            }
            15 -> {
                arg as ChatMessage
                // The new status comes from SseDispatch.advance, given the current status and
                // "sent".
                return arg.copy(status = SseDispatch.advance(arg.status, "sent"))
            }
            16 -> {
                arg as ChatMessage
                // Same as branch 14.
                return arg.copy(status = SseDispatch.advance(arg.status, "failed"))
            }
            17 -> {
                arg as ChatMessage
                // Same as branch 13.
                return arg.copy(status = "pending")
            }
            18 -> {
                arg as JsonBuilder
                val skychatJson = SkychatClient.json
                // Like branch 0, plus explicitNulls off: null properties are left out when
                // encoding, and absent nullable fields decode as null.
                arg.ignoreUnknownKeys = true
                arg.isLenient = true
                arg.coerceInputValues = true
                arg.explicitNulls = false
                return Unit
            }
            19 -> {
                arg as JsonBuilder
                val dexLegacyImport = DexLegacyImport
                // Ignores unknown keys and accepts loose syntax.
                arg.ignoreUnknownKeys = true
                arg.isLenient = true
                return Unit
            }
            20 -> {
                arg as JsonBuilder
                val dexStore = DexStore
                arg.ignoreUnknownKeys = true
                // Ignores unknown keys on read; properties equal to their defaults are left out
                // when writing.
                arg.encodeDefaults = false
                return Unit
            }
            21 -> {
                // Ignores the boolean.
                arg as Boolean
                return Unit
            }
            22 -> {
                arg as NavOptionsBuilder
                // Navigating to a destination already on top of the back stack reuses it instead
                // of pushing a second copy.
                arg.launchSingleTop = true
                return Unit
            }
            23 -> {
                arg as NavOptionsBuilder
                arg.launchSingleTop = true
                return Unit
            }
            24 -> {
                arg as NavOptionsBuilder
                arg.launchSingleTop = true
                return Unit
            }
            25 -> {
                arg as NavOptionsBuilder
                arg.launchSingleTop = true
                return Unit
            }
            26 -> {
                arg as NavOptionsBuilder
                arg.launchSingleTop = true
                return Unit
            }
            27 -> {
                arg as NavOptionsBuilder
                arg.launchSingleTop = true
                return Unit
            }
            28 -> {
                arg as NavOptionsBuilder
                arg.launchSingleTop = true
                return Unit
            }
            else -> {
                // Branches 22 through 28 and any other classId only set launchSingleTop.
                arg as NavOptionsBuilder
                arg.launchSingleTop = true
                return Unit
            }
        }
    }
}
