package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState

/**
 * Returns a click action that writes into [state]; [kind] picks the value
 * (transaction filter, coin kind, true, false, a toggle, or null).
 */
@Suppress("UNCHECKED_CAST")
internal fun stateAction(state: MutableState<*>, kind: Int): () -> Unit {
    // Unchecked: the caller must pair kind with a state of the matching type, since nothing here
    // checks it.
    val target = state as MutableState<Any?>
    return {
        when (kind) {
            1 -> { target.value = TxFilter.ALL }
            2 -> { target.value = TxFilter.SENT }
            3 -> { target.value = TxFilter.RECEIVED }
            4 -> { target.value = TxFilter.PENDING }
            5 -> { target.value = AddCoinKind.FIBER }
            6 -> { target.value = AddCoinKind.ERC20 }
            7, 19, 24, 25, 26 -> { target.value = false }
            8, 17, 22 -> { target.value = true }
            // Needs a non-null Boolean already stored, otherwise the cast throws.
            18, 21, 23 -> { target.value = !(target.value as Boolean) }
            else -> { target.value = null }
        }
    }
}
