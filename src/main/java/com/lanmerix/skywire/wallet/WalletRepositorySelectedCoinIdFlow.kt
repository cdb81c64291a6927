package com.lanmerix.skywire.wallet

import com.lanmerix.skywire.wallet.WalletRepository.Companion.KEY_SELECTED_COIN

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The id of the selected coin, or null before any coin has been selected.
 */
val WalletRepository.WalletRepositorySelectedCoinIdFlow: Flow<String?>
    get() = context.walletDataStore.data.map { it[KEY_SELECTED_COIN] }
