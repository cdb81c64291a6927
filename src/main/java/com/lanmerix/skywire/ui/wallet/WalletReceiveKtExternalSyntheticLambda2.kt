/*
 * Wraps WalletReceiveScreen as a (GapComposer, Int) callback, passing it the view model, the Route
 * callback and the back callback.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.compose

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater

class WalletReceiveKtExternalSyntheticLambda2(
    private val viewModel: WalletViewModel,
    private val onAddress: (Route) -> Unit,
    private val onBack: () -> Unit,
    flags: Int,
    private val variant: Int
) : (GapComposer, Int) -> Unit {

    /**
     * changed is not forwarded, so only the composer and the screen call reach compose.
     */
    override fun invoke(composer: GapComposer, changed: Int) {
        // Both variants recompose the receive screen with the same arguments
        when (variant) {
            0 -> compose(composer) { WalletReceiveScreen(viewModel, onAddress, onBack) }
            else -> compose(composer) { WalletReceiveScreen(viewModel, onAddress, onBack) }
        }
    }
}
