@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode

// The node emission of the decompiled chat and call screens (inlined Column/Row/Box) under the
// compiled names it calls; each hands on to the runtime's own function.

/** The runtime's Updater functions as compiled (set-impl, reconcile-impl), and the shim's updateChangedFlags. */
internal object Updater {
    fun <V> set_impl(composer: Composer, value: V, block: ComposeUiNode.(V) -> Unit) =
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).set(value, block)

    fun reconcile_impl(composer: Composer, block: ComposeUiNode.() -> Unit) =
        androidx.compose.runtime.Updater<ComposeUiNode>(composer).reconcile(block)

    fun updateChangedFlags(flags: Int): Int = com.lanmerix.skywire.ui.updateChangedFlags(flags)
}

/** Compiled form of `composer.materialize(modifier)`. */
internal fun AbsoluteAlignment.materializeModifier(composer: Composer, modifier: Modifier): Modifier =
    composer.materialize(modifier)

/** Compiled form of `currentCompositionLocalMap`. */
internal fun Composer.currentCompositionLocalScope(): CompositionLocalMap = currentCompositionLocalMap

/** Compose's own text for a packed colour (Color.toString of the value class). */
fun colorText(packed: Long): String = androidx.compose.ui.graphics.Color(packed.toULong()).toString()
