package com.lanmerix.skywire.wallet

import com.lanmerix.skywire.R
import com.lanmerix.wallet.TxPlan
import com.lanmerix.wallet.btc.BtcWalletCore

import androidx.datastore.preferences.core.edit

/** Sign with the on-device keys, broadcast, and persist the advanced
 * change-address pool when the transaction used the next change address. */
suspend fun WalletRepository.WalletRepositorySignAndBroadcast(
    walletId: String,
    plan: TxPlan
): String {
    val meta = wallet(walletId) ?: error("unknown wallet")
    val core = coreFor(coin(meta.coinId) ?: error("unknown coin"))
    // Without on-device keys the send fails here, before anything is signed or broadcast.
    val keys = keys(meta) ?: error(context.getString(R.string.wallet_seed_unavailable))
    val signed = core.signTx(keys, plan)
    // Pools are persisted only after broadcast returns; if it throws, stored addresses stay
    // unchanged.
    val txid = core.broadcast(signed)
    // A supplied change address that belongs to neither pool is adopted when
    // it is the next derived change address.
    plan.changeAddress?.takeIf {
        // An address already in either pool needs no persisting.
        it !in meta.receiveAddresses && it !in meta.changeAddresses
    }?.let { sentChange ->
        core.deriveAddresses(
            keys = keys,
            externalCount = meta.receiveAddresses.size,
            // One more than the change addresses known so far.
            internalCount = meta.changeAddresses.size + 1
        ).takeIf { it.change.lastOrNull() == sentChange }?.let { book ->
            store.edit { p -> WalletRepositoryPutWallets(this, decodeWallets(p).map {
                // Only this wallet's entry changes, though the whole list is rewritten.
                if (it.id == walletId) it.copy(changeAddresses = book.change) else it
            })(p) }
        }
    }
    // BTC cores report the change-key index they used in the signed payload;
    // when it is the next unused one, the change pool is extended and persisted.
    if (core is BtcWalletCore) {
        (signed.payload as? Int)?.takeIf { it >= 0 && it == meta.changeAddresses.size }
            ?.let { usedIndex ->
                val book = core.deriveAddresses(
                    keys = keys,
                    externalCount = meta.receiveAddresses.size,
                    internalCount = usedIndex + 1
                )
                // With usedIndex 3 and three known change addresses, four are derived, adding
                // exactly the one just used.
                store.edit { p -> WalletRepositoryPutWallets(this, decodeWallets(p).map {
                    if (it.id == walletId) it.copy(changeAddresses = book.change) else it
                })(p) }
            }
    }
    return txid
}
