/*
 * Clears menuFor first, then passes the captured address to onOutputs. The clear still holds if
 * the callback throws.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState

class WalletReceiveKtAddressSheetOutputsAction(private val onOutputs: Function1<String, Unit>, private val addr: String, private val menuFor: MutableState<String?>) : Function0<Unit> {
    override fun invoke() {
        menuFor.value = null
        onOutputs(addr)
    }
}
