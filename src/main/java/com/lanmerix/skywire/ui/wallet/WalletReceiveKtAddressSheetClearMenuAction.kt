/*
 * Closes the address sheet's menu by setting the shared menuFor state to null.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState

class WalletReceiveKtAddressSheetClearMenuAction(private val menuFor: MutableState<String?>) : Function0<Unit> {
    override fun invoke() {
        menuFor.value = null
    }
}
