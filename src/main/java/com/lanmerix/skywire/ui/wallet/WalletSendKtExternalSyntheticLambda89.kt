/*
 * Keeps a view model, a string and a callback, and on invoke runs one action chosen by
 * `$r8$classId`. Id 1 filters history by the string. Id 0 and any other id pass the string to
 * updateSend inside a lambda object tagged 0 or 6. Each branch calls the view model first and then
 * invokes the callback.
 */
package com.lanmerix.skywire.ui.wallet

class `WalletSendKt$$ExternalSyntheticLambda89` : () -> Any? {
    @JvmField
    val `$r8$classId`: Int
    @JvmField
    val `f$0`: WalletViewModel
    @JvmField
    val `f$1`: () -> Any?
    @JvmField
    val `f$2`: String

    /**
     * This constructor always uses id 1, so it builds the history-filter action.
     */
    constructor(walletViewModel: WalletViewModel, str: String, function: () -> Any?) {
        `$r8$classId` = 1
        `f$0` = walletViewModel
        `f$2` = str
        `f$1` = function
    }

    constructor(classId: Int, walletViewModel: WalletViewModel, str: String, function: () -> Any?) {
        `$r8$classId` = classId
        `f$0` = walletViewModel
        `f$1` = function
        `f$2` = str
    }

    override fun invoke(): Any? {
        when (`$r8$classId`) {
            0 -> {
                val walletViewModel = `f$0`
                val str = `f$2`
                walletViewModel.updateSend(WalletSendKtExternalSyntheticLambda1(str, 0))
                `f$1`.invoke()
                return Unit
            }
            1 -> {
                val walletViewModel = `f$0`
                val str = `f$2`
                walletViewModel.filterHistoryBy(str)
                `f$1`.invoke()
                return Unit
            }
            else -> {
                val walletViewModel = `f$0`
                val str = `f$2`
                walletViewModel.updateSend(WalletSendKtExternalSyntheticLambda1(str, 6))
                `f$1`.invoke()
                return Unit
            }
        }
    }
}
