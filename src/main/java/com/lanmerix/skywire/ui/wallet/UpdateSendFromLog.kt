/*
 * Calls updateSend with a block that returns its receiver unchanged.
 */
package com.lanmerix.skywire.ui.wallet

private fun updateSendFromLog(model: WalletViewModel) {
    model.updateSend { this }
}
