package com.lanmerix.skywire.wallet

import com.lanmerix.wallet.AddressBook

/** Loads the unspent outputs for the addresses of the given wallet. */
internal suspend fun WalletRepository.utxosBody(walletId: String): Any? {
    // An unknown wallet or coin throws IllegalStateException. Listing outputs needs no keys.
    val meta = wallet(walletId) ?: error("unknown wallet")
    val spec = coin(meta.coinId) ?: error("unknown coin")
    val core = coreFor(spec)
    val book = AddressBook(meta.receiveAddresses, meta.changeAddresses)
    return core.utxos(book)
}
