/*
 * Stores addr in the shared menuFor state. A null addr clears the stored value.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState

class WalletReceiveKtAddressSheetSetMenuForAction(private val addr: String?, private val menuFor: MutableState<String?>) : Function0<Unit> {
    override fun invoke() {
        menuFor.value = addr
    }
}
