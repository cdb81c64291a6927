/*
 * A click handler that closes the action sheet by clearing actionState, then starts renaming meta
 * by putting it in renameState; both classId values do the same.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.wallet.WalletMeta

internal class WalletManageLambda22(private val meta: WalletMeta, private val actionState: MutableState<WalletMeta?>, private val renameState: MutableState<WalletMeta?>, private val classId: Int) : Function0<Unit> {
    override operator fun invoke() {
        when(classId) {
            0 -> {
                actionState.value = null
                renameState.value = meta
            }
            else -> {
                actionState.value = null
                renameState.value = meta
            }
        }
    }
}
