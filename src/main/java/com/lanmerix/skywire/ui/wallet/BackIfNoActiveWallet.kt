/*
 * Calls onBack when the wallet UI state holds no active wallet.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState

private fun backIfNoActiveWallet(state: MutableState<WalletUiState>, onBack: () -> Unit) {
    if (state.value.active == null) onBack()
}
