package com.lanmerix.skywire.wallet

import com.lanmerix.skywire.R
import com.lanmerix.wallet.Derivation
import com.lanmerix.wallet.KeySource
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.first

internal suspend fun WalletRepository.addWalletWork(
    spec: CoinSpec,
    exact: Boolean,
    mnemonic: String,
    derivation: Derivation,
    legacy: Boolean,
    passphrase: String?,
    restored: Boolean,
    name: String,
): WalletMeta {
    val core = coreFor(spec)
    // Exact text is kept as given; otherwise the mnemonic is trimmed,
    // lowercased and its whitespace collapsed to single spaces.
    val mn = if (exact) mnemonic else
        mnemonic.trim().lowercase(Locale.ROOT).split(Regex("\\s+")).joinToString(" ")
    // Any non-empty exact text is accepted on the Standard line when the core allows arbitrary
    // seeds.
    val anySeed = exact && mn.isNotEmpty() && derivation == Derivation.STANDARD &&
        core.takesAnySeed()
    if (!core.validateSeed(mn) && !(legacy && core.acceptsLegacySeed(mn)) && !anySeed)
        error(context.getString(R.string.wallet_seed_invalid))
    // The passphrase is dropped for Fiber wallets on the Standard line.
    val pass = if (spec.kind == CoinKind.SKY_FIBER && derivation == Derivation.STANDARD) null else passphrase
    val ks = KeySource(mn, pass ?: "", derivation)
    // A restored wallet scans for its used address span; a failed scan falls
    // back to the root span and leaves the scan time unset.
    val span: Pair<Int, Int>? = if (restored) runCatching { core.scanUsed(ks) }.getOrNull() else (1 to 0)
    val ar = span ?: (1 to 0)
    // New wallets also get a scan time; only a failed restore scan leaves it 0.
    val scanAtMs = if (span != null) System.currentTimeMillis() else 0L
    val book = core.deriveAddresses(ks, ar.first, ar.second)
    val firstAddr = book.receive.firstOrNull()
    // Identity = coin id + first receive address + derivation line.
    val existing = wallets().first().firstOrNull {
        // With no first receive address nothing matches, so a new wallet is always added.
        it.coinId == spec.id && firstAddr != null &&
            it.receiveAddresses.firstOrNull() == firstAddr &&
            it.derivation == derivation
    }
    if (existing != null) {
        // Only write back when the addresses grew or a pending address scan
        // has now run.
        var updated = existing
        val addressesGrew = book.receive.size > existing.receiveAddresses.size
        val scannedNow = scanAtMs > 0L && existing.addressScanPending
        if (addressesGrew || scannedNow) {
            updated = existing.copy(
                receiveAddresses = if (addressesGrew) book.receive else existing.receiveAddresses,
                changeAddresses = if (addressesGrew) book.change else existing.changeAddresses,
                addressScanAtMs = maxOf(existing.addressScanAtMs, scanAtMs),
            )
            val upd = wallets().first().map { if (it.id == updated.id) updated else it }
            putWallets(upd)
        }
        // A repeat add reuses the stored wallet and its stored seed, but still makes it active.
        setActiveWallet(spec.id, updated.id)
        return updated
    }
    // Twelve UUID characters include its first hyphen, e.g. "w-1b4e28ba-2fa1".
    val id = "w-" + UUID.randomUUID().toString().take(12)
    // A blank name falls back to the coin's ticker.
    val trimmed = name.trim()
    val finalName = trimmed.ifEmpty { spec.ticker }
    val meta = WalletMeta(
        id = id, coinId = spec.id, name = finalName,
        createdAtMs = System.currentTimeMillis(),
        receiveAddresses = book.receive, changeAddresses = book.change,
        addressScanAtMs = scanAtMs,
        derivation = derivation,
    )
    // Secrets are stored under the id before the wallet is listed; a missing passphrase is stored
    // as empty.
    seeds.putSeed(id, mn)
    seeds.putPassphrase(meta.id, pass ?: "")
    val all = wallets().first() + meta
    putWallets(all)
    setActiveWallet(spec.id, meta.id)
    if (spec.isEthFamily) {
        mirrorIntoEthFamily(meta, mn, pass ?: "", book, spec.id)
    }
    return meta
}
