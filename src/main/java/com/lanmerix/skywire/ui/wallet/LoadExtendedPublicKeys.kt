/*
 * Looks up a wallet's extended public keys by its id in the view model's repository and stores
 * them in Compose state.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.wallet.ExtendedPublicKeys

internal suspend fun loadExtendedPublicKeys(
    viewModel: WalletViewModel,
    wallet: WalletMeta,
    xpubs: MutableState<ExtendedPublicKeys?>,
) {
    xpubs.value = viewModel.repo.extendedPublicKeys(wallet.id)
}
