package com.lanmerix.skywire.wallet

import com.lanmerix.wallet.AddressBook
import com.lanmerix.wallet.UtxoRecord

/** Loads the unspent outputs for the addresses of the given wallet. */
internal suspend fun WalletRepository.utxosBody(walletId: String): List<UtxoRecord> {
    // An unknown wallet or coin throws IllegalStateException. Listing outputs needs no keys.
    val meta = wallet(walletId) ?: error("unknown wallet")
    val spec = coin(meta.coinId) ?: error("unknown coin")
    val core = coreFor(spec)
    val book = AddressBook(meta.receiveAddresses, meta.changeAddresses)
    return core.utxos(book)
}
