package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater

/**
 * Restart block for WalletReceiveScreen: invoking it with a composer redraws the screen from the
 * view model and callbacks captured here.
 */
class WalletReceiveKtExternalSyntheticLambda2(
    private val viewModel: WalletViewModel,
    private val onAddress: (String) -> Unit,
    private val onBack: () -> Unit,
    flags: Int,
    private val variant: Int
) : (GapComposer, Int) -> Unit {

    override fun invoke(composer: GapComposer, changed: Int) {
        // Both variants recompose the receive screen with the same arguments
        when (variant) {
            0 -> WalletReceiveKt.WalletReceiveScreen(viewModel, onAddress, onBack, composer, Updater.updateChangedFlags(9))
            else -> WalletReceiveKt.WalletReceiveScreen(viewModel, onAddress, onBack, composer, Updater.updateChangedFlags(9))
        }
    }
}
