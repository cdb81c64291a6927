/*
 * Signs a raw hex payload for a coin through the repository and returns only the signed hex.
 */
package com.lanmerix.skywire.ui.wallet

suspend fun WalletViewModel.signRaw(coinId: String, rawHex: String): String {
        return repo.signRaw(coinId, rawHex).rawHex
    }
