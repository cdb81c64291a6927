package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.wallet.UtxoRecord
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.lanmerix.skywire.wallet.WalletMesh

/** The tabs of the node info screen, in order. */
enum class NodeTab { CHAIN, NETWORK, PENDING, OUTPUTS }

/** Where the receive screen leads. */
enum class Route { ScanSweep }

/** Opens ([kind] 1) or closes the coin picker. */
internal class WalletSendStateAction(private val open: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        open.value = kind == 1
    }
}

/** Commits a typed recovery word: lower-cased, appended, the field and its error cleared. */
internal fun WalletRestoreScreenAddWord(
    words: SnapshotStateList<String>, input: MutableState<String>, error: MutableState<String?>, typing: MutableState<Boolean>, text: String,
) {
    words.add(text.trim().lowercase())
    input.value = ""
    error.value = null
    WalletRestoreScreenSetFlag(typing, false)
}

@Suppress("UNCHECKED_CAST")
internal fun WalletRestoreScreenSetFlag(flag: MutableState<*>, value: Boolean) {
    (flag as MutableState<Any?>).value = value
}

/** A typed node address as stored: mesh host normalized, no trailing slash. */
internal fun `WalletNodeScreen$typed`(text: String): String = WalletMesh.normalize(text).removeSuffix("/")

/** Moves node [index] one up ([up]) or down in the user's list and saves it. */
@Suppress("UNCHECKED_CAST")
internal fun `WalletNodeScreen$move`(items: MutableState<Any?>, model: WalletViewModel, index: Int, up: Boolean) {
    val urls = (items.value as WalletUiState).nodeUrls.toMutableList()
    val to = if (up) index - 1 else index + 1
    if (index !in urls.indices || to !in urls.indices) return
    urls.add(to, urls.removeAt(index))
    model.saveNodeUrls(urls)
}

/**
 * Checks a typed node and, when it answers for this coin, adds it to the list; [consumed] then
 * holds the address, or [nodeError] says why not.
 */
internal suspend fun walletNodeScreenAddNode(
    model: WalletViewModel, url: String, consumed: MutableState<Any?>, nodeError: MutableState<Any?>, adding: MutableState<Any?>,
) {
    model.checkNode(url)
        .onSuccess {
            consumed.value = url
            model.saveNodeUrls(model.mutable.value.nodeUrls + url)
        }
        .onFailure { nodeError.value = it.message }
    adding.value = false
}

/** The model's state as a MutableState, for the parts that take it so. */
@Composable
fun WalletViewModel.collectAsMutableState(): MutableState<WalletUiState> {
    val state = remember(this) { mutableStateOf(uiState.value) }
    LaunchedEffect(this) { uiState.collect { state.value = it } }
    return state
}

/** One selectable row per unspent output of [list]. */
@Suppress("UNCHECKED_CAST")
fun LazyListScope.utxoItems(list: ArrayList<Any?>, model: WalletViewModel, state: SendState, spec: CoinSpec) {
    items(list.size, key = { (list[it] as UtxoRecord).uxid }) { i -> UtxoSheetItemContent(list as ArrayList<UtxoRecord>, model, state, spec)(this, i) }
}

/** The wallet, then each of its addresses, to show the history of. */
fun LazyListScope.walletDetailItems(meta: WalletMeta, model: WalletViewModel, onPicked: () -> Unit, state: MutableState<Boolean>) {
    item { walletHistoryLambda2.invoke(this, currentComposer, 0) }
    val entries = listOf<String?>(null) + meta.receiveAddresses + meta.changeAddresses
    items(entries.size) { i ->
        val a = entries[i]
        Text(a?.let { shortAddress(it, 8, 6) } ?: stringResource(R.string.wallet_history_all_addresses),
            Modifier.fillMaxWidth().clickable { state.value = false; model.filterHistoryBy(a); onPicked() }
                .padding(horizontal = 20.dp, vertical = 13.dp))
    }
}
