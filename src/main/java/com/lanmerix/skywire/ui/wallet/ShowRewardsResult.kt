/*
 * Passes an xpub to the view model's useForRewards and shows the returned text in a snackbar.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.SnackbarHostState

internal suspend fun showRewardsResult(
    snackbar: SnackbarHostState,
    viewModel: WalletViewModel,
    xpub: String,
) {
    snackbar.showSnackbar(viewModel.useForRewards(xpub))
}
