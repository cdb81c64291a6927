/*
 * Looks up chain info for the state's current coin; null is possible.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.chainInfo
import com.lanmerix.wallet.lanmerix.ChainInfo

internal suspend fun WalletViewModel.chainInfoStep(): ChainInfo? =
    repo.chainInfo(mutable.value.coin)
