/*
 * Rebuilds one wallet's snapshot. It looks up the wallet's metadata and coin, then discovers its
 * addresses. It then queries balance and history through that coin's core and writes the result to
 * the wallet's cache file. Missing metadata or coin and balance failures throw, but a failed
 * history fetch keeps the cached transactions. For Fiber coins on BIP44 wallets it then passes the
 * discovery, core and new snapshot to keepFreshReceive.
 */
package com.lanmerix.skywire.wallet

import com.lanmerix.wallet.AddressBook
import com.lanmerix.wallet.Derivation

internal class WalletRepositoryRefresh(val repository: WalletRepository, val walletId: String) {
  suspend operator fun invoke(): WalletSnapshot {
        val meta = repository.wallet(walletId) ?: error("unknown wallet")
        val spec = repository.coin(meta.coinId) ?: error("unknown coin")
        val core = repository.coreFor(spec)
        val disc = repository.discoverAddresses(meta, core)
        val book = AddressBook(disc.receiveAddresses, disc.changeAddresses)
        val b = core.balance(book)
        val prev = repository.cachedSnapshot(walletId)
        // A failed history fetch falls back to the cached transactions.
        val hist = runCatching { core.history(book) }.getOrNull()
        val now = System.currentTimeMillis()
        // fetchedAtMs always moves to now. When history failed, historyFetchedAtMs keeps the
        // cached value, or 0 with no cache.
        val snap = WalletSnapshot(
          confirmed = b.confirmed, predicted = b.predicted, hours = b.hours,
          spendableOutputs = b.spendableOutputs, perAddress = @Suppress("UNCHECKED_CAST") (b.perAddress as Map<String, ULong>),
          txs = hist?.map { CachedTx(it.txid, it.incoming, it.amount, it.party, it.timestamp, it.confirmed, it.confirmations, it.fee, @Suppress("UNCHECKED_CAST") (it.own as List<String>)) }
            ?: prev?.txs.orEmpty(),
          fetchedAtMs = now,
          historyFetchedAtMs = if (hist != null) now else prev?.historyFetchedAtMs ?: 0L,
        )
        // The snapshot is cached before keepFreshReceive runs.
        repository.cacheFile(walletId).writeText(repository.json.encodeToString(WalletSnapshot.serializer(), snap))
        // Fiber coins on BIP44 wallets keep a fresh receive address.
        if (spec.kind == CoinKind.SKY_FIBER && disc.derivation == Derivation.BIP44)
          repository.keepFreshReceive(disc, core, snap)
        return snap
  }
}
