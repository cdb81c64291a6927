/*
 * Carries a view model and one UTXO record. Invoking it passes the record's uxid to updateSend
 * inside a lambda object tagged 10, then returns Unit.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.wallet.UtxoRecord

internal class `WalletSendKt$UtxoSheet$1$1$1$1$2$1$1`(walletViewModel: WalletViewModel, utxoRecord: UtxoRecord) : () -> Any? {
    @JvmField
    val `$viewModel`: WalletViewModel = walletViewModel
    @JvmField
    val `$u`: UtxoRecord = utxoRecord

    override fun invoke(): Any? {
        val uxid = `$u`.uxid
        `$viewModel`.updateSend(WalletSendKtExternalSyntheticLambda1(uxid, 10))
        return Unit
    }
}
