/*
 * Picks one wallet screen by classId and runs it through compose with the same view model, address
 * and back callback: 0 shows WalletRevealScreen, 1 WalletTxScreen, and any other value
 * OutputsSheet.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.compose

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.Updater

internal class WalletManageLambda6(private val viewModel: WalletViewModel, private val address: String, private val onBack: () -> Unit, changedFlags: Int, private val classId: Int) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> compose(composer) { WalletRevealScreen(viewModel, address, onBack) }
            1 -> compose(composer) { WalletTxScreen(viewModel, address, onBack) }
            else -> compose(composer) { OutputsSheet(viewModel, address, onBack) }
        }
    }
}
