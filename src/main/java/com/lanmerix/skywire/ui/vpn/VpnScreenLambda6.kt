/*
 * A no-argument callback that writes to one captured state holder. The variant decides whether it
 * stores true, false or null, or flips the current boolean.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.runtime.MutableState

class VpnScreenLambda6(
    private val state: MutableState<Any?>,
    // Selects which of the merged lambda bodies runs.
    private val variant: Int,
) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> state.value = true
            1 -> state.value = null
            2 -> state.value = null
            3 -> state.value = true
            // Flipping casts the current value to Boolean, so the state must hold a non-null
            // Boolean here, or the cast throws.
            4 -> state.value = !(state.value as Boolean)
            5 -> state.value = true
            6 -> state.value = false
            7 -> state.value = true
            8 -> state.value = false
            9 -> state.value = !(state.value as Boolean)
            10 -> state.value = false
            else -> state.value = false
        }
    }
}
