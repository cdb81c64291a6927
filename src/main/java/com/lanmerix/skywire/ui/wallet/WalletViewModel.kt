/*
 * Holds the wallet screen's state in one StateFlow and runs every wallet operation against the
 * repository. The init blocks feed two sources into that state: the USD price preference, and the
 * combined coin, selection, wallet and default-coin flows, which go through applySelection and
 * then refreshPrice. Operations that change things run through action(), which keeps a single job
 * and cancels the previous one. Query helpers return Result values built by attempt() or
 * offline(). report() turns every failure into display text. buildPlan validates the send form,
 * then hands the parsed values to buildPlanStep inside an action.
 */
package com.lanmerix.skywire.ui.wallet

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.wallet.CoinKind
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMesh
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.skywire.wallet.WalletPrices
import com.lanmerix.skywire.wallet.coinTextFromUsd
import com.lanmerix.skywire.wallet.WalletRepository
import com.lanmerix.skywire.wallet.chainInfo
import com.lanmerix.skywire.wallet.checkNode
import com.lanmerix.skywire.wallet.deletePending
import com.lanmerix.wallet.Amounts
import com.lanmerix.wallet.Bip39
import com.lanmerix.wallet.Derivation
import com.lanmerix.wallet.Hashes
import com.lanmerix.wallet.NodeInfo
import com.lanmerix.wallet.Recipient
import com.lanmerix.wallet.WalletException

import java.io.IOException
import java.security.SecureRandom
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import com.lanmerix.skywire.ui.wallet.startRefreshing as refreshLoop

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Wallet state and every wallet operation.
 */
class WalletViewModel(@JvmField val application: Application) : AndroidViewModel(application) {

    val repo = WalletRepository.get(application)
    val prefs = AppPreferences(application)

    /**
     * Every change goes through update(), which applies its lambda atomically, so writes from
     * concurrent coroutines are not lost; outside code only sees the read-only uiState.
     */
    val mutable = MutableStateFlow(WalletUiState())
    val uiState: StateFlow<WalletUiState> = mutable.asStateFlow()

    /**
     * Each job field holds at most one running coroutine; starting a new one cancels the one it
     * replaces.
     */
    var refreshJob: Job? = null
    var actionJob: Job? = null

    init {
        // The price store is shared and static, so only the first ViewModel created sets it; later
        // instances reuse it.
        if (WalletPrices.store == null) {
            WalletPrices.store = application.applicationContext.getSharedPreferences("wallet_prices", Context.MODE_PRIVATE)
        }
        viewModelScope.launch {
            // The flag defaults to false until the preference emits, and collectLatest keeps it in
            // step with later changes.
            prefs.boolean("wallet_usd_prices", false).collectLatest { enabled ->
                mutable.update { it.copy(pricesEnabled = enabled) }
            }
        }
        // Session wallet follows the selected coin and the coin set.
        viewModelScope.launch {
            // combine emits only after all four flows have emitted once, then on any change;
            // collectLatest cancels an unfinished applySelection/refreshPrice when a newer
            // emission arrives.
            combine(
                repo.coins(),
                repo.selectedCoinId(),
                repo.wallets(),
                repo.defaultCoins(),
            ) { coins, selectedId, wallets, seeded ->
                combineWalletInputs(coins, selectedId, wallets, seeded)
            }.collectLatest {
                applySelection(it)
                // refreshPrice reads mutable.value.coin, so it runs after applySelection has been
                // given the new inputs.
                refreshPrice()
            }
        }
    }

    // region lifecycle

    fun startRefreshing(meta: WalletMeta?) {
        // The old loop is cancelled before the null check, so passing null just stops polling.
        refreshJob?.cancel()
        if (meta == null) return
        // The polling loop is WalletViewModelStartRefreshing.kt's.
        refreshJob = viewModelScope.launch { refreshLoop(meta) }
    }

    public override fun onCleared() {
        refreshJob?.cancel()
    }

    fun messageShown() = mutable.update { it.copy(message = null) }

    /** An unreachable node is state to display, not an error to raise. */
    suspend fun checkNode() {
        // The coin is captured before the network call so the result can be discarded if the user
        // switched coins meanwhile.
        val coin = mutable.value.coin
        val status = try {
            repo.nodeStatus(coin)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        // The coins are compared by id; a stale result leaves the state untouched.
        mutable.update { s ->
            if (s.coin.id != coin.id) s else s.copy(nodeReachable = status != null, node = status)
        }
    }

    /** Checks a user-entered node; unreachable ones get a hint naming mesh (.dmsg) hosts apart. */
    suspend fun checkNode(url: String): Result<NodeInfo> = try {
        Result.success(repo.checkNode(mutable.value.coin, url))
    } catch (e: CancellationException) {
        throw e
    } catch (e: IllegalArgumentException) {
        Result.failure(e)
    } catch (e: Exception) {
        // If the URL does not parse, the chain yields null and the generic message is used; a host
        // such as node.DMSG counts as mesh because case is ignored.
        val mesh = WalletMesh.normalize(url).toHttpUrlOrNull()?.host?.endsWith(".dmsg", ignoreCase = true) == true
        val message = getApplication<Application>().getString(
            if (mesh) R.string.wallet_node_unreachable_mesh else R.string.wallet_node_unreachable,
        )
        Result.failure(IllegalStateException(message))
    }

    // endregion
    // region navigation

    fun startCreate(words: Int = 12, derivation: Derivation = Derivation.STANDARD, passphrase: String = "") {
        val coin = mutable.value.coin
        // Any value other than 24 gives 128 bits, so words = 18 still produces 12 words.
        val strength = if (words == 24) 256 else 128
        require(strength == 128 || strength == 256) { "entropy must be 128 or 256 bits" }
        val entropy = ByteArray(strength / 8)
        SecureRandom().nextBytes(entropy)
        require(entropy.size % 4 == 0 && entropy.size in 16..32) { "invalid entropy length" }
        // BIP39: entropy bits followed by the leading bits of its SHA-256 as checksum.
        val entropyBits = entropy.size * 8
        // 128 bits gives 4 checksum bits and 132 bits in total, which is 12 words of 11 bits; 256
        // bits gives 8 checksum bits, 264 bits and 24 words.
        val checksumBits = entropyBits / 32
        val hash = Hashes.sha256(entropy)
        val bits = BooleanArray(entropyBits + checksumBits)
        for (i in 0 until entropyBits) {
            // Bits are taken most significant first: i = 0 reads bit 7 of byte 0. Sign extension
            // from toInt does not matter because the and 1 keeps only the bit that was shifted
            // down.
            bits[i] = (entropy[i / 8].toInt() shr (7 - i % 8) and 1) == 1
        }
        for (i in 0 until checksumBits) {
            bits[entropyBits + i] = (hash[i / 8].toInt() shr (7 - i % 8) and 1) == 1
        }
        // Each 11-bit group becomes an index from 0 to 2047 into the word list; bits 00000000011
        // select index 3.
        val mnemonic = (0 until bits.size step 11).joinToString(" ") { start ->
            var index = 0
            for (j in 0 until 11) index = (index shl 1) or (if (bits[start + j]) 1 else 0)
            Bip39.words[index]
        }
        // Three distinct 1-based word positions for the backup quiz.
        val random = SecureRandom()
        // Removing each picked position from the list guarantees three distinct positions; sorting
        // puts them in order, so picks 9, 2, 5 become [2, 5, 9].
        val positions = (1..mnemonic.split(" ").size).toMutableList()
        val picked = ArrayList<Int>(3)
        for (i in 0 until 3) {
            picked.add(positions.removeAt(random.nextInt(positions.size)))
        }
        val indices = picked.sorted()
        mutable.update {
            it.copy(draft = DraftState(
                coin = coin,
                seed = mnemonic,
                quizPositions = indices,
                derivation = derivation,
                passphrase = passphrase,
            ))
        }
    }

    fun startRestore() {
        // A restore draft starts with an empty seed and no quiz; derivation and passphrase keep
        // DraftState's defaults.
        mutable.update { it.copy(draft = DraftState(coin = it.coin, seed = "", quizPositions = emptyList())) }
    }

    /** Secure actions take an exclusive turn; stale work is cancelled. */
    fun action(block: suspend () -> Unit) {
        // Cancellation is cooperative, so the previous block stops at its next suspension point
        // rather than immediately.
        actionJob?.cancel()
        actionJob = viewModelScope.launch { block() }
    }

    // endregion
    // region create / restore wallets

    fun restoreWallet(name: String, legacy: Boolean = false, backupFile: Boolean = false, onDone: () -> Unit) {
        // The draft is read before launching, so edits made after the call do not reach this
        // restore.
        val draft = mutable.value.draft
        action {
            // The draft's coin wins; the selected coin is only a fallback.
            val coin = draft.coin ?: mutable.value.coin
            mutable.update { it.copy(restoring = true, message = null) }
            runCatching {
                repo.addWallet(
                    coin, name.ifBlank { defaultWalletName(coin) }, draft.seed.orEmpty(), true, legacy, draft.derivation, draft.passphrase, backupFile,
                )
            }.onSuccess {
                mutable.update { s -> s.copy(restoring = false) }
                onDone()
            }.onFailure { e ->
                if (e is CancellationException) {
                    mutable.update { it.copy(restoring = false) }
                    throw e
                }
                // Throwables that are not Exceptions are wrapped so report() can format them.
                mutable.update { it.copy(restoring = false, message = report(e as? Exception ?: RuntimeException(e))) }
            }
        }
    }

    /**
     * Default wallet names follow the ticker scheme: "SKY 2" when one
     * already exists for that coin, the bare ticker otherwise.
     */
    suspend fun defaultWalletName(coin: CoinSpec): String {
        var count = 0
        // The count comes from one snapshot of the wallet list; with two SKY wallets already
        // present the name is "SKY 3".
        for (w in repo.wallets().first()) if (w.coinId == coin.id) count++
        return if (count == 0) coin.ticker else "${coin.ticker} ${count + 1}"
    }

    /** Heights, units and network from the node. */
    suspend fun chainInfo() = attempt {
        repo.chainInfo(mutable.value.coin)
    }

    suspend fun peers() = attempt { repo.peers(mutable.value.coin) }

    suspend fun pending() = attempt { repo.pending(mutable.value.coin) }

    suspend fun deletePending(id: String) = attempt { repo.deletePending(mutable.value.coin, id) }

    fun filterHistoryBy(address: String?) = mutable.update { it.copy(historyAddress = address) }

    /** One UTXO lookup per visit to the details screen. */
    fun loadUtxos() {
        // Without an active wallet there is nothing to look up, so the call does nothing.
        val wallet = mutable.value.active ?: return
        // UTXO lookup only applies to Lanmerix-fiber coins.
        if (mutable.value.coin.kind != CoinKind.SKY_FIBER) return
        action {
            val result = runCatching {
                repo.utxos(wallet.id)
            }
            result.onSuccess { r ->
                r.let { list ->
                    mutable.update { s -> s.copy(send = s.send.copy(utxos = list.sortedByDescending { it.hours })) }
                }
            }.onFailure {
                // runCatching traps cancellation too, so it is rethrown before any message is set.
                if (it is CancellationException) throw it
                mutable.update { s -> s.copy(message = report(it as? Exception ?: RuntimeException(it))) }
            }
        }
    }

    // endregion
    // region errors

    /** Runs [block], turning any failure but cancellation into a readable failure. */
    suspend fun <T> attempt(block: suspend () -> T): Result<T> = try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // The original exception type is lost; callers only get report()'s text as the message.
        Result.failure(IllegalStateException(report(e)))
    }

    /** Like [attempt], with the active wallet's id; fails when no wallet is active. */
    suspend fun <T> offline(block: suspend (String) -> T): Result<T> {
        // A missing wallet yields a failure with no message.
        val wallet = mutable.value.active ?: return Result.failure(IllegalStateException())
        return try {
            Result.success(block(wallet.id))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(IllegalStateException(report(e)))
        }
    }

    /**
     * WalletException is checked first and its message is never truncated; other messages are
     * capped at 200 characters before the fallbacks apply.
     */
    fun report(e: Exception): String {
        val app = getApplication<Application>()
        if (e is WalletException) {
            return e.message ?: app.getString(R.string.wallet_error_rejected)
        }
        if (e is IOException) {
            return e.message?.take(200) ?: app.getString(R.string.wallet_error_no_route)
        }
        return e.message?.take(200) ?: e.javaClass.simpleName
    }

    // endregion
    // region prices

    suspend fun refreshPrice() {
        val state = mutable.value
        val gecko = state.coin.priceId
        // With prices off, or for a coin without a price id, all three price fields are cleared
        // and nothing is fetched.
        if (!state.pricesEnabled || gecko == null) {
            mutable.update { it.copy(usdPrice = null, usdQuote = null, usdMissing = false) }
            return
        }
        // Any stored quote is shown right away, before the network fetch.
        showQuote(gecko, failed = false)
        try {
            // The return value is not used; showQuote reads WalletPrices.last again afterwards.
            WalletPrices.usd(gecko)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed refresh keeps a stored quote; only with none at all is the price missing.
            showQuote(gecko, failed = true)
            return
        }
        showQuote(gecko, failed = false)
    }

    fun showQuote(gecko: String, failed: Boolean) {
        val quote = WalletPrices.last(gecko)
        // One-hour boundary: an hour-old quote is never shown as current.
        val fresh = quote?.takeIf { System.currentTimeMillis() - it.at < 3_600_000L }
        mutable.update { s ->
            if (s.coin.priceId != gecko || !s.pricesEnabled) s
            else s.copy(
                usdPrice = fresh?.usd,
                usdQuote = quote,
                usdMissing = quote == null && (failed || s.usdMissing),
            )
        }
    }

    // endregion
    // region send

    fun updateSend(transform: SendState.() -> SendState) = mutable.update { it.copy(send = it.send.transform()) }

    fun resetSend() = mutable.update { it.copy(send = SendState()) }

    /**
     * Build and measure an unsigned plan, parsing exact values from text.
     */
    fun buildPlan(onSigning: () -> Unit) {
        val state = mutable.value
        val wallet = state.active ?: return
        val coin = state.coin
        val send = state.send
        // In USD mode the typed amount is converted with the current fresh price; with no fresh
        // price the text is empty.
        val primaryText = if (send.usdMode) {
            state.usdPrice?.let { coinTextFromUsd(coin, send.amountText, it) } ?: ""
        } else {
            send.amountText
        }
        // With sendMax the typed amount is ignored and 0 is passed as the primary amount.
        val primary = if (send.sendMax) 0UL else {
            Amounts.parse(primaryText, coin.exponent) ?: run {
                // The error goes onto the send snapshot read above, and the return exits
                // buildPlan, not just the lambda.
                mutable.update { it.copy(send = send.copy(planError = getApplication<Application>().getString(R.string.wallet_send_invalid_amount))) }
                return
            }
        }
        // Blank hours mean none; text that is not an unsigned integer, such as -3, is an error.
        val primaryHours = send.hoursText.trim().ifEmpty { null }?.let {
            it.toULongOrNull() ?: run {
                mutable.update { s -> s.copy(send = send.copy(planError = getApplication<Application>().getString(R.string.wallet_send_invalid_hours))) }
                return
            }
        }
        val destinations = send.extra.mapIndexed { i, draft ->
            val amount = Amounts.parse(draft.amountText, coin.exponent)?.takeIf { it > 0UL }
            val hours = draft.hoursText.trim().ifEmpty { null }?.toULongOrNull()
            val error = when {
                // Extra destinations are numbered from 2 in messages, because the primary
                // recipient is number 1; an amount of zero counts as invalid.
                amount == null -> getApplication<Application>().getString(R.string.wallet_send_dest_invalid_amount, i + 2)
                draft.hoursText.isNotBlank() && hours == null -> getApplication<Application>().getString(R.string.wallet_send_invalid_hours)
                (hours != null) != (primaryHours != null) -> getApplication<Application>().getString(R.string.wallet_send_hours_mixed)
                else -> null
            }
            // mapIndexed is inline, so this return leaves buildPlan at the first invalid
            // destination and no plan is started.
            if (error != null || amount == null) {
                mutable.update { it.copy(send = send.copy(planError = error)) }
                return
            }
            Recipient(draft.address.trim(), amount.toLong(), hours)
        }

        // The planning flag is set before the action launches, so the UI reflects it immediately.
        mutable.update { it.copy(send = send.copy(planning = true, planError = null)) }
        action {
            // The plan itself is WalletViewModelBuildPlanStep.kt's.
            buildPlanStep(wallet, send, primary.toLong(), coin, primaryHours, ArrayList(destinations), onSigning, getApplication())
        }
    }

    // endregion
    // region sign-only (all offline)

    suspend fun signRaw(rawTx: String) = offline { repo.signRaw(it, rawTx).rawHex }

    suspend fun broadcastRaw(signedTx: String) = offline { repo.broadcastRaw(it, signedTx) }

    // endregion
    // region rewards

    /**
     * Sets this visor's reward address; needs the core to be running.
     * Returns the message to show, success or failure.
     */
    suspend fun useForRewards(address: String): String {
        // Every outcome but cancellation, including a stopped core, comes back as message text.
        return try {
            val app = getApplication<Application>()
            // Only the Running core state passes; any other state becomes the needs-core message
            // through the catch below.
            if (CoreServiceState.state.value !is CoreState.Running) {
                throw IllegalStateException(
                    app.getString(R.string.settings_reward_needs_core),
                )
            }
            VisorApi.get(app).setRewardAddress(address)
            app.getString(R.string.settings_reward_saved)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Throwable is caught, not just Exception, so even errors come back as message text.
            e.message ?: e.javaClass.simpleName
        }
    }

    // endregion
}
