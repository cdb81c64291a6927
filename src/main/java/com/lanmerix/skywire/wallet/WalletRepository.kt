package com.lanmerix.skywire.wallet

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanmerix.wallet.AddressBook
import com.lanmerix.wallet.Derivation
import com.lanmerix.wallet.ExtendedPublicKeys
import com.lanmerix.wallet.FeeLevel
import com.lanmerix.wallet.KeySource
import com.lanmerix.wallet.NodeInfo
import com.lanmerix.wallet.PeerInfo
import com.lanmerix.wallet.PlannedOutput
import com.lanmerix.wallet.SignedTx
import com.lanmerix.wallet.TxPlan
import com.lanmerix.wallet.UtxoRecord
import com.lanmerix.wallet.WalletCore
import com.lanmerix.wallet.btc.BtcWalletCore
import com.lanmerix.wallet.eth.EvmWalletCore
import com.lanmerix.wallet.lanmerix.PendingInfo
import com.lanmerix.wallet.lanmerix.SkyFiberWalletCore
import java.io.File
import java.math.BigDecimal
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The wallets, their coins and their secrets, and the chain core of each coin. Wallet metadata and
 * coin settings live in the "wallet" DataStore, secrets in [seeds], the last snapshot of each
 * wallet in a cache file. The WalletRepository*.kt files hold the larger steps.
 */
class WalletRepository private constructor(val context: Context) {
    val json = Json { ignoreUnknownKeys = true }
    val seeds = WalletSeeds(context)
    internal val store = context.walletDataStore
    private val cores = ConcurrentHashMap<CoinSpec, WalletCore>()

    // region coins

    fun coins(): Flow<List<CoinSpec>> = coins(store.data)

    fun defaultCoins(): Flow<Map<String, CoinSpec>> = defaultCoins(store.data)

    suspend fun coin(id: String): CoinSpec? = coins().first().firstOrNull { it.id == id }

    fun selectedCoinId(): Flow<String> = flow { store.data.collect(WalletRepositorySelectedCoinIdCollector(this)) }

    suspend fun setSelectedCoin(coinId: String) { store.edit(WalletRepositorySetSelectedCoinPrefs(coinId)) }

    suspend fun setNodeUrls(coinId: String, urls: List<String>, indexerUrl: String?) {
        store.edit(WalletRepositorySetNodeUrlsPrefs(coinId, urls, indexerUrl))
    }

    /**
     * The built-in coins, then the user's Fiber coins and tokens. A built-in coin's node and
     * indexer come from the settings `default_node_<id>` and `default_indexer_<id>` when set.
     */
    fun shippedCoins(p: Preferences): List<CoinSpec> {
        val builtIn = CoinSpec.BUILT_IN.map { c ->
            val node = p[stringPreferencesKey("default_node_${c.id}")]
            val indexer = p[stringPreferencesKey("default_indexer_${c.id}")]
            c.copy(nodeUrl = node ?: c.nodeUrl, indexerUrl = if (c.indexerUrl == null) null else indexer ?: c.indexerUrl)
        }
        val user = p[KEY_FIBER_COINS]?.let {
            runCatching { json.decodeFromString(ListSerializer(CoinSpec.serializer()), it) }.getOrNull()
        }.orEmpty()
        return builtIn + user.filter { u -> builtIn.none { it.id == u.id } }
    }

    /** Per-coin URL lists stored newline-joined under [key]. */
    fun nodeListsOf(p: Preferences, key: Preferences.Key<String>): Map<String, List<String>> =
        urlsOf(p, key).mapValues { (_, v) -> v.split("\n").filter { it.isNotBlank() } }

    /** The per-coin map stored as JSON under [key]; empty when unset or unreadable. */
    fun urlsOf(p: Preferences, key: Preferences.Key<String>): Map<String, String> = p[key]?.let {
        runCatching { json.decodeFromString(MapSerializer(String.serializer(), String.serializer()), it) }.getOrNull()
    }.orEmpty()

    /** A Fiber coin named by its node: the node's coin name and ticker win over the typed ones. */
    suspend fun addFiberCoin(name: String, ticker: String, nodeUrl: String, icon: String): CoinSpec {
        val url = WalletMesh.normalize(nodeUrl).removeSuffix("/")
        val info = SkyFiberWalletCore(listOf(url), ticker).nodeInfo()
        val t = (info.ticker ?: ticker).trim().ifEmpty { error("no ticker") }
        val spec = CoinSpec("fiber-${t.lowercase()}", (info.coinName ?: name).trim().ifEmpty { t }, t,
            CoinKind.SKY_FIBER, CoinSpec.SKY.exponent, url, icon = icon.ifEmpty { null }, displayDecimals = CoinSpec.SKY.displayDecimals)
        store.edit { appendFiberCoin(it, spec) }
        return spec
    }

    /** An ERC-20 token on the Ethereum node, counted in at most 8 decimals. */
    suspend fun addErc20Token(name: String, ticker: String, contract: String, decimals: Int, iconUrl: String): CoinSpec {
        val eth = coin(CoinSpec.ETH.id) ?: CoinSpec.ETH
        val c = contract.trim().lowercase()
        val spec = CoinSpec("erc20-$c", name.trim(), ticker.trim(), CoinKind.ERC20, minOf(decimals, 8), eth.nodeUrl,
            indexerUrl = eth.indexerUrl, contract = c, tokenDecimals = decimals, icon = iconUrl.ifEmpty { null },
            displayDecimals = minOf(decimals, 6))
        store.edit { appendFiberCoin(it, spec) }
        return spec
    }

    /** Removes a user coin; the removed spec, or null when [coinId] is no user coin. */
    suspend fun removeUserCoin(coinId: String): CoinSpec? {
        val removed = coins().first().firstOrNull { it.id == coinId && !it.builtIn } ?: return null
        store.edit { WalletRepositoryRemoveUserCoin(this, coinId)(it) }
        return removed
    }

    // endregion
    // region cores

    /** The chain core of [spec] over its node list. */
    fun coreFor(spec: CoinSpec): WalletCore = cores.getOrPut(spec) {
        val nodes = spec.nodeUrls.ifEmpty { listOf(spec.nodeUrl) }.map { WalletMesh.normalize(it).removeSuffix("/") }
        when (spec.kind) {
            CoinKind.SKY_FIBER -> SkyFiberWalletCore(nodes, spec.ticker)
            CoinKind.BTC -> BtcWalletCore(nodes)
            CoinKind.ETH -> EvmWalletCore(nodes, spec.exponent, indexerUrl = spec.indexerUrl)
            CoinKind.ERC20 -> EvmWalletCore(nodes, spec.exponent, spec.contract, spec.tokenDecimals, spec.indexerUrl,
                ethExponent = CoinSpec.ETH.exponent)
        }
    }

    fun fiber(coin: CoinSpec): SkyFiberWalletCore =
        coreFor(coin) as? SkyFiberWalletCore ?: error("${coin.ticker} is no Fiber coin")

    suspend fun nodeStatus(coin: CoinSpec): NodeInfo = coreFor(coin).nodeInfo()

    suspend fun peers(coin: CoinSpec): List<PeerInfo> = fiber(coin).peers()

    /** The node's pending transactions, marked mine where they touch a wallet of [coin]. */
    suspend fun pending(coin: CoinSpec): List<PendingInfo> =
        fiber(coin).pending(wallets().first().filter { it.coinId == coin.id }.flatMap { it.receiveAddresses + it.changeAddresses })

    /** The node's pending transactions, marked mine where they touch wallet [walletId]. */
    suspend fun pending(walletId: String): List<PendingInfo> {
        val meta = wallet(walletId) ?: error("unknown wallet")
        return fiber(coin(meta.coinId) ?: error("unknown coin")).pending(meta.receiveAddresses + meta.changeAddresses)
    }

    // endregion
    // region wallets

    fun wallets(): Flow<List<WalletMeta>> = store.data.map { decodeWallets(it) }

    suspend fun wallet(id: String): WalletMeta? = wallets().first().firstOrNull { it.id == id }

    fun activeWalletId(coinId: String): Flow<String?> = activeWalletIdFlow(store.data, coinId)

    suspend fun putWallets(all: List<WalletMeta>) { store.edit { WalletRepositoryPutWallets(this, all)(it) } }

    suspend fun setActiveWallet(coinId: String, walletId: String) {
        store.edit(WalletRepositorySetActiveWalletPrefs(coinId, walletId))
    }

    suspend fun addWallet(
        coin: CoinSpec, name: String, seed: String, restored: Boolean, legacy: Boolean,
        derivation: Derivation, passphrase: String?, exact: Boolean,
    ): WalletMeta = addWalletWork(coin, exact, seed, derivation, legacy, passphrase, restored, name)

    suspend fun renameWallet(walletId: String, name: String) {
        val n = name.trim().ifEmpty { return }
        store.edit { p -> WalletRepositoryPutWallets(this, decodeWallets(p).map { if (it.id == walletId) it.copy(name = n) else it })(p) }
    }

    /** Forgets a wallet with its secrets and cache; its coin's active wallet moves on. */
    suspend fun removeWallet(walletId: String) {
        store.edit { p ->
            val all = decodeWallets(p)
            val gone = all.firstOrNull { it.id == walletId } ?: return@edit
            val remaining = ArrayList(all.filter { it.id != walletId })
            WalletRepositoryPutWallets(this, remaining)(p)
            WalletRepositoryRemoveWallet(gone, walletId, ArrayList(remaining.filter { it.coinId == gone.coinId }))(p)
        }
        seeds.remove(walletId)
        cacheFile(walletId).delete()
    }

    /** The key source of [meta], or null when its seed is not on this device. */
    suspend fun keys(meta: WalletMeta): KeySource? {
        val seed = seeds.seed(meta.id) ?: return null
        return KeySource(seed, seeds.passphrase(meta.id) ?: "", meta.derivation)
    }

    /**
     * Copies a new ETH or token wallet to the other coins of the Ethereum family, which share its
     * one address, where that coin has no wallet of this address yet.
     */
    suspend fun mirrorIntoEthFamily(meta: WalletMeta, mnemonic: String, passphrase: String, book: AddressBook, coinId: String) {
        val all = wallets().first()
        val added = coins().first().filter { it.isEthFamily && it.id != coinId }
            .filter { c -> all.none { it.coinId == c.id && it.receiveAddresses.firstOrNull() == book.receive.firstOrNull() } }
            .map { meta.copy(id = "w-" + UUID.randomUUID().toString().take(12), coinId = it.id) }
        for (m in added) {
            seeds.putSeed(m.id, mnemonic)
            seeds.putPassphrase(m.id, passphrase)
        }
        putWallets(all + added)
        for (m in added) if (activeWalletId(m.coinId).first() == null) setActiveWallet(m.coinId, m.id)
    }

    // endregion
    // region addresses

    /** [meta] after a pending address scan has run, with what it found; [meta] itself otherwise. */
    suspend fun discoverAddresses(meta: WalletMeta, core: WalletCore): WalletMeta {
        if (!meta.addressScanPending) return meta
        val keys = keys(meta) ?: return meta
        val span = runCatching { core.scanUsed(keys) }.getOrNull() ?: return meta
        val book = core.deriveAddresses(keys, maxOf(span.first, meta.receiveAddresses.size), maxOf(span.second, meta.changeAddresses.size))
        return storeAddresses(meta.copy(receiveAddresses = book.receive, changeAddresses = book.change, addressScanAtMs = System.currentTimeMillis()))
    }

    /** Adds a receive address once the newest one has been used, so a fresh one is always shown. */
    suspend fun keepFreshReceive(meta: WalletMeta, core: WalletCore, snap: WalletSnapshot) {
        val last = meta.receiveAddresses.lastOrNull() ?: return
        if (snap.txs.none { last in it.own }) return
        newReceiveAddress(meta.id)
    }

    /** Derives and keeps the next receive address of the wallet; returns it. */
    suspend fun newReceiveAddress(walletId: String): String {
        val meta = wallet(walletId) ?: error("unknown wallet")
        val keys = keys(meta) ?: error("no seed")
        val core = coreFor(coin(meta.coinId) ?: error("unknown coin"))
        val book = core.deriveAddresses(keys, meta.receiveAddresses.size + 1, meta.changeAddresses.size)
        storeAddresses(meta.copy(receiveAddresses = book.receive))
        return book.receive.last()
    }

    private suspend fun storeAddresses(meta: WalletMeta): WalletMeta {
        store.edit { p -> WalletRepositoryPutWallets(this, decodeWallets(p).map { if (it.id == meta.id) meta else it })(p) }
        return meta
    }

    suspend fun extendedPublicKeys(walletId: String): ExtendedPublicKeys? {
        val meta = wallet(walletId) ?: return null
        return coreFor(coin(meta.coinId) ?: return null).extendedPublicKeys(keys(meta) ?: return null)
    }

    // endregion
    // region balance and history

    suspend fun refresh(walletId: String): WalletSnapshot = WalletRepositoryRefresh(this, walletId)()

    fun cacheFile(walletId: String): File = File(File(context.filesDir, "wallet_cache").apply { mkdirs() }, "$walletId.json")

    /** The last snapshot of the wallet, or null when none was kept or it cannot be read. */
    fun cachedSnapshot(walletId: String): WalletSnapshot? = runCatching {
        json.decodeFromString(WalletSnapshot.serializer(), cacheFile(walletId).readText())
    }.getOrNull()

    suspend fun utxos(walletId: String): List<UtxoRecord> = utxosBody(walletId)

    // endregion
    // region send

    /**
     * Builds the unsigned transaction of a send from [walletId]: [fee] is the BTC rate, [share] the
     * part of the hours sent along on Fiber, [eth] the gas level on the Ethereum family.
     */
    suspend fun plan(
        walletId: String, to: String, amount: Long, fee: Int?, sendMax: Boolean, from: String?,
        inputs: Set<String>, hours: ULong?, extras: ArrayList<PlannedOutput>, change: String?,
        share: BigDecimal?, eth: FeeLevel?,
    ): TxPlan {
        val meta = wallet(walletId) ?: error("unknown wallet")
        val core = coreFor(coin(meta.coinId) ?: error("unknown coin"))
        val book = AddressBook(meta.receiveAddresses, meta.changeAddresses)
        val spendable = cachedSnapshot(walletId)?.confirmed?.toULong()
        // Coin control: the chosen inputs, else the outputs of the chosen source address.
        val ignored = if (inputs.isEmpty() && from == null) emptySet()
        else core.utxos(book).filter { if (inputs.isEmpty()) it.address != from else it.uxid !in inputs }.map { it.uxid }.toSet()
        return core.buildTx(
            keys(meta) ?: KeySource("", "", meta.derivation), book, to.trim(), if (sendMax) 0L else amount,
            hours?.toInt(), hours == null, change?.trim()?.ifEmpty { null }, ignored, spendable, extras, null,
            share ?: BigDecimal(fee ?: 0), eth ?: FeeLevel.NORMAL,
        )
    }

    suspend fun signAndBroadcast(walletId: String, plan: TxPlan): String = WalletRepositorySignAndBroadcast(walletId, plan)

    suspend fun unsignedHex(walletId: String, plan: TxPlan): String? =
        coreFor(coin((wallet(walletId) ?: error("unknown wallet")).coinId) ?: error("unknown coin")).unsignedHex(plan)

    suspend fun signRaw(walletId: String, rawHex: String): SignedTx = signRawBody(walletId, rawHex).first

    suspend fun broadcastRaw(walletId: String, rawHex: String): String = broadcastRawWork(walletId, rawHex)

    // endregion

    companion object {
        val KEY_WALLETS = stringPreferencesKey("wallets")
        val KEY_SELECTED_COIN = stringPreferencesKey("selected_coin")
        val KEY_FIBER_COINS = stringPreferencesKey("fiber_coins")
        val KEY_NODE_URLS = stringPreferencesKey("node_urls")
        val KEY_INDEXER_URLS = stringPreferencesKey("indexer_urls")

        @Volatile private var instance: WalletRepository? = null

        /** The one repository of the process. */
        fun get(context: Context): WalletRepository =
            instance ?: synchronized(this) { instance ?: WalletRepository(context.applicationContext).also { instance = it } }
    }
}
