@file:Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE")
@file:OptIn(InternalComposeApi::class)

package com.lanmerix.skywire.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi

/** Stands for the runtime's internal GapComposer class in decompiled code. */
typealias GapComposer = Composer

/** Runs composable content with an explicit composer, from non-composable code; returns its value. */
fun <T> compose(composer: Composer, content: @Composable () -> T): T = (content as (Composer, Int) -> T)(composer, 0)

/** A content lambda's body: runs unless its caller reports that nothing changed. */
fun content(composer: Composer, changed: Int, body: @Composable () -> Unit) {
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) compose(composer, body) else composer.skipToGroupEnd()
}

/** Decompiled argument order (flags first); the runtime takes (parametersChanged, flags). */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

/** The decompiled end(false) that closes a replace group, and end(true) that closes a node. */
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** Same bit logic as the runtime's internal updateChangedFlags. */
fun updateChangedFlags(flags: Int): Int {
    val low = flags and 0x12492492
    val high = flags and 0x24924924
    return (flags and -0x36db6db7) or low or (high shr 1) or ((low shl 1) and high)
}

/** Decompiled `Updater.updateChangedFlags(n)`: import this instead of androidx.compose.runtime.Updater. */
object Updater {
    fun updateChangedFlags(flags: Int): Int = com.lanmerix.skywire.ui.updateChangedFlags(flags)
}

/** Stands for the runtime's internal ComposableLambdaImpl; the decompiled (block, tracked, key) call builds one. */
typealias ComposableLambdaImpl = androidx.compose.runtime.internal.ComposableLambda

fun ComposableLambdaImpl(block: Any, tracked: Boolean, key: Int): ComposableLambdaImpl =
    androidx.compose.runtime.internal.composableLambdaInstance(key, tracked, block)

/**
 * The runtime's composableLambdaInstance, typed by the `as` that follows the call. A checked Kotlin
 * `as` from ComposableLambda to a composable function type of another arity than () -> Unit throws
 * ClassCastException (TypeIntrinsics takes the lowest FunctionN the object implements, i.e. 2).
 */
fun <T> composableLambdaInstance(key: Int, tracked: Boolean, block: Any): T =
    androidx.compose.runtime.internal.composableLambdaInstance(key, tracked, block) as T

/** A composable lambda held in a Java field (a ComposableSingletons one), typed by where it is used. */
fun <T> composable(lambda: Any): T = lambda as T
