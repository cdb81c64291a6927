/*
 * Lets one lambda class serve two screens: kind decides how arg and function are cast before
 * composing. Callers must pair kind 0 with a HomeViewModel and a String callback, and any other
 * kind with two no-argument callbacks.
 */
package com.lanmerix.skywire.ui.home

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose

/** Recomposes either the home screen (kind 0) or the battery prompt. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class HomeContentLambda(
    ignoredArg: Int,
    private val kind: Int,
    private val arg: Any,
    private val function: Function<*>,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(
        p1: GapComposer,
        p2: Int,
    ) {
        when (kind) {
            0 -> compose(p1) { HomeScreen(function as (String) -> Unit, arg as HomeViewModel) }
            else -> compose(p1) { BatteryPrompt(function as () -> Unit, arg as () -> Unit) }
        }
    }
}
