/*
 * Callback that writes one value into the captured state, chosen by kind. Kinds 0 and 6 write
 * null, and kinds 3 and 4 write the two OfflineMode values. Kinds 7 to 13 and 17 write false, kind
 * 15 toggles, and every other kind writes true.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState

class WalletSendKtExternalSyntheticLambda17(private val state: MutableState<Any?>, private val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                state.value = null
                return Unit
            }
            1 -> {
                state.value = true
                return Unit
            }
            2 -> {
                state.value = true
                return Unit
            }
            3 -> {
                state.value = OfflineMode.SIGN
                return Unit
            }
            4 -> {
                state.value = OfflineMode.BROADCAST
                return Unit
            }
            5 -> {
                state.value = true
                return Unit
            }
            6 -> {
                state.value = null
                return Unit
            }
            7 -> {
                state.value = false
                return Unit
            }
            8 -> {
                state.value = false
                return Unit
            }
            9 -> {
                state.value = false
                return Unit
            }
            10 -> {
                state.value = false
                return Unit
            }
            11 -> {
                state.value = false
                return Unit
            }
            12 -> {
                state.value = false
                return Unit
            }
            13 -> {
                state.value = false
                return Unit
            }
            14 -> {
                state.value = true
                return Unit
            }
            15 -> {
                // The toggle reads the current value as a Boolean, so true becomes false and false
                // becomes true. A null or non-Boolean value makes the cast throw.
                state.value = !(state.value as Boolean)
                return Unit
            }
            16 -> {
                state.value = true
                return Unit
            }
            17 -> {
                state.value = false
                return Unit
            }
            18 -> {
                state.value = true
                return Unit
            }
            else -> {
                state.value = true
                return Unit
            }
        }
    }
}
