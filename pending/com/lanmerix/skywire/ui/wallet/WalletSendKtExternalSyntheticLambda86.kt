/*
 * Wraps a WalletViewModel and a fixed id into a two-argument function that, when called with a
 * GapComposer, renders one wallet composable for that view model and returns Unit.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater

class `WalletSendKt$$ExternalSyntheticLambda86`(walletViewModel: WalletViewModel, i: Int, classId: Int) : (Any?, Any?) -> Any? {
    @JvmField
    val `$r8$classId`: Int = classId
    @JvmField
    val `f$0`: WalletViewModel = walletViewModel

    /**
     * composerObject must be a GapComposer. Ids 1 and 2 both render DerivationChoice, and any id
     * above 3 renders BtcFeeCard.
     */
    override fun invoke(composerObject: Any?, changed: Any?): Any? {
        // Throws ClassCastException if the first argument is null or any other type.
        val composer = composerObject as GapComposer
        when (`$r8$classId`) {
            0 -> {
                // Every branch passes updateChangedFlags(9) and ignores the changed argument.
                WalletSendKt.FiberFeeCard(`f$0`, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            1 -> {
                WalletOnboardingKt.DerivationChoice(`f$0`, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            2 -> {
                WalletOnboardingKt.DerivationChoice(`f$0`, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            3 -> {
                WalletSendKt.EthFeeCard(`f$0`, composer, Updater.updateChangedFlags(9))
                return Unit
            }
            else -> {
                // Negative ids also reach this branch, because only 0 to 3 are matched explicitly.
                WalletSendKt.BtcFeeCard(`f$0`, composer, Updater.updateChangedFlags(9))
                return Unit
            }
        }
    }
}
