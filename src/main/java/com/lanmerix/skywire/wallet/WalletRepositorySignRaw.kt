package com.lanmerix.skywire.wallet

import com.lanmerix.skywire.R
import com.lanmerix.wallet.AddressBook
import com.lanmerix.wallet.FeeInfo
import com.lanmerix.wallet.SignedTx

/**
 * Signs a raw hex payload with the keys of the given wallet, using the
 * core of the wallet's coin.
 */
internal suspend fun WalletRepository.signRawBody(walletId: String, rawHex: String): Pair<SignedTx, FeeInfo> {
    val meta = wallet(walletId) ?: error("unknown wallet")
    val spec = coin(meta.coinId) ?: error("unknown coin")
    // Missing keys fail with a localized string resource, while the two lookups above fail with
    // plain text.
    val source = keys(meta) ?: error(context.getString(R.string.wallet_seed_unavailable))
    val core = coreFor(spec)
    val book = AddressBook(meta.receiveAddresses, meta.changeAddresses)
    return core.signRaw(source, book, rawHex)
}
