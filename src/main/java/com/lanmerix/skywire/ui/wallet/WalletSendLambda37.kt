package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.CONNECTED_GREEN
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta
import kotlinx.coroutines.CoroutineScope

/**
 * Shown after a send: a confirmation badge, a summary of what was sent, an optional copy row for
 * the transaction id, and two exits. Both exit buttons hand their callback to the view model
 * rather than calling it directly.
 */
@Composable
internal fun SendResult(
    paddingValues: PaddingValues,
    state: SendState,
    spec: CoinSpec,
    vm: WalletViewModel,
    refresh: () -> Unit,
    backToMain: () -> Unit,
    clipboard: ClipboardManager,
    scope: CoroutineScope,
    copiedMsg: String,
    snackbar: SnackbarHostState,
) {
    // The scaffold padding sits outside the scroll modifier so it is not scrolled away, while the
    // horizontal inset sits inside and scrolls with the content.
    Column(
        Modifier
            .padding(paddingValues)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(60.dp))
        // green check badge
        Box(
            Modifier.size(64.dp).clip(CircleShape).background(CONNECTED_GREEN.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Default.CheckCircle, contentDescription = null, modifier = Modifier.size(32.dp), tint = CONNECTED_GREEN)
        }
        Text(
            stringResource(R.string.wallet_result_title),
            modifier = Modifier.padding(top = 22.dp),
            style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
        )
        // The text depends on sentCount. With a count of 3 it uses the plural string, which has no
        // recipient. With 0 or 1 it uses the single form, which also gets the recipient through
        // shortAddress(6, 4, ...).
        Text(
            if (state.sentCount > 1)
                stringResource(R.string.wallet_result_body_many, amountText(spec, state.sentAmount), spec.ticker)
            else
                stringResource(R.string.wallet_result_body, amountText(spec, state.sentAmount), spec.ticker, shortAddress(6, 4, state.sentTo)),
            modifier = Modifier.padding(top = 10.dp),
            style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center,
        )
        // The copy row only appears when a transaction id exists. A null sentTxid leaves just the
        // summary and buttons.
        state.sentTxid?.let { txid ->
            val onCopyTxid = remember(clipboard, txid, scope, copiedMsg) { copyTextAction(clipboard, txid, scope, snackbar, copiedMsg) }
            Row(
                Modifier
                    .padding(top = 22.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .clickable(onClick = onCopyTxid)
                    .padding(horizontal = 16.dp, vertical = 11.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(9.dp),
            ) {
                // The txid is passed to shortAddress with 10 and 8, wider arguments than the
                // recipient's 6 and 4.
                Text(shortAddress(10, 8, txid), style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold)
                Icon(Icons.Default.ContentCopy, contentDescription = null, modifier = Modifier.size(15.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        Spacer(Modifier.height(38.dp))
        // Remembering on vm and backToMain keeps one lambda per pair. The view model decides when
        // backToMain runs.
        val onDone = remember(vm, backToMain) { { vm.onDone(backToMain) } }
        Button(onClick = onDone, modifier = Modifier.fillMaxWidth().height(52.dp)) { Text(stringResource(R.string.wallet_result_done)) }
        // The same pattern as onDone: refresh goes through vm.onBack, not straight to the button.
        val onBack = remember(vm, refresh) { { vm.onBack(refresh) } }
        TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth().padding(top = 6.dp, bottom = 24.dp)) { Text(stringResource(R.string.wallet_result_back)) }
    }
}

/**
 * Add a custom coin (Fiber) or an ERC-20 token, with an icon picker.
 */
@Composable
internal fun AddCoinScreen(
    paddingValues: PaddingValues,
    model: WalletViewModel,
    refresh: () -> Unit,
    kindState: MutableState<AddCoinKind>,
    nameState: MutableState<String>,
    tickerState: MutableState<String>,
    iconState: MutableState<String>,
    rpcState: MutableState<String>,
    contractState: MutableState<String>,
    decimalsState: MutableState<String>,
) {
    // The fields delegate to state objects owned by the caller, so the values outlive this
    // composable and the caller can read or reset them. Writes such as `name = it` go straight
    // into those objects.
    var kind by kindState
    var name by nameState
    var ticker by tickerState
    var icon by iconState
    var rpc by rpcState              // Fiber RPC
    var contract by contractState    // ERC-20 contract
    var decimals by decimalsState

    Column(
        Modifier
            .padding(paddingValues)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Switching kind only changes which fields are shown. Values typed under the other
            // kind stay in their states.
            AddKindChip(stringResource(R.string.wallet_add_kind_fiber), kind == AddCoinKind.FIBER) { kind = AddCoinKind.FIBER }
            AddKindChip(stringResource(R.string.wallet_add_kind_erc20), kind == AddCoinKind.ERC20) { kind = AddCoinKind.ERC20 }
        }
        Spacer(Modifier.height(18.dp))
        Text(
            stringResource(if (kind == AddCoinKind.FIBER) R.string.wallet_add_coin_body else R.string.wallet_add_token_body),
            style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(24.dp))
        // Fiber: the name and ticker fields hint that their values come from the node.
        val fetchHint = stringResource(R.string.wallet_add_coin_from_node)
        // For Fiber, the name and ticker fields both show fetchHint. For ERC-20, each field gets
        // its own hint.
        LabeledField(stringResource(R.string.wallet_add_coin_name), name,
            if (kind == AddCoinKind.FIBER) fetchHint else stringResource(R.string.wallet_add_coin_name_hint)) { name = it }
        LabeledField(stringResource(R.string.wallet_add_coin_ticker), ticker,
            if (kind == AddCoinKind.FIBER) fetchHint else stringResource(R.string.wallet_add_coin_ticker_hint)) { ticker = it }
        // A picked icon is stored through model.iconKeyFor, not as the raw picked value. The clear
        // callback passed next to it resets icon.
        val onPickIcon = remember(model) { { picked: String -> icon = model.iconKeyFor(picked) } }
        IconPickerRow(ticker, icon, { icon = "" }, onPickIcon)
        // Fiber asks only for a node address. ERC-20 asks for a contract and decimals instead,
        // while rpc keeps whatever was typed before.
        if (kind == AddCoinKind.FIBER) {
            LabeledField(stringResource(R.string.wallet_add_coin_node), rpc,
                stringResource(R.string.wallet_add_coin_node_hint)) { rpc = it }
        } else {
            LabeledField(stringResource(R.string.wallet_add_token_contract), contract,
                stringResource(R.string.wallet_add_token_contract_hint)) { contract = it }
            LabeledField(stringResource(R.string.wallet_add_token_decimals), decimals,
                stringResource(R.string.wallet_add_token_decimals_hint)) { decimals = it }
        }
        // The submit rule depends on kind. Fiber needs only a non-blank rpc. ERC-20 needs all four
        // of name, ticker, contract and decimals, so an empty decimals field keeps the button
        // disabled.
        val canSubmit = if (kind == AddCoinKind.FIBER) rpc.isNotBlank()
        else name.isNotBlank() && ticker.isNotBlank() && contract.isNotBlank() && decimals.isNotBlank()
        // This is keyed only on model and refresh, yet it still sends current values. Inside the
        // lambda the delegated locals read their state objects at click time. The values passed
        // for the kind that is not selected are whatever those states hold.
        val onAdd = remember(model, refresh) {
            { model.addCoin(refresh, kind, name, ticker, rpc, icon, contract, decimals) }
        }
        Button(
            onClick = onAdd,
            enabled = canSubmit,
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 24.dp).height(52.dp),
        ) { Text(stringResource(R.string.wallet_add_coin_submit)) }
    }
}

/* ── Receive ─────────────────────────────────────────────────────────────── */

@Composable
private fun ReceiveAddressList(
    meta: WalletMeta,
    hideEmpty: MutableState<Boolean>,
    model: WalletViewModel,
    refresh: () -> Unit,
    usedAddresses: Set<String>,
    uiState: MutableState<WalletUiState>,
    onCopy: (String) -> Unit,
    amountOf: (String) -> ULong,
    copied: MutableState<Any?>,
) {
    // A snapshot of the UI state is taken once for the header data. The filter below reads
    // uiState.value again for the receive index.
    val st = uiState.value
    Column(Modifier.padding(bottom = 24.dp), horizontalAlignment = Alignment.Start) {
        Text(stringResource(R.string.wallet_addresses_in, meta.name),
            modifier = Modifier.padding(horizontal = 20.dp), style = MaterialTheme.typography.titleMedium)
        Text(stringResource(R.string.wallet_addresses_note),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
            style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Toggling the row or the box both flip the "hide empty addresses" flag.
        val onHideEmptyToggle = remember(hideEmpty) { { hideEmpty.value = !hideEmpty.value } }
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onHideEmptyToggle).padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(checked = hideEmpty.value, onCheckedChange = { hideEmpty.value = it })
            Text(stringResource(R.string.wallet_addresses_hide_empty), style = MaterialTheme.typography.bodyMedium)
        }
        // Hidden empty addresses never include the active receive address.
        val perAddress = st.snapshot?.perAddress ?: emptyMap()
        // withIndex keeps each address's position in the full list. Rows therefore keep their
        // original numbers after filtering.
        val allReceive = meta.receiveAddresses.withIndex()
        // An address with no entry in perAddress counts as 0. For example, with hideEmpty on,
        // addresses a0, a1, a2, only a1 holding 5, and receiveIndex 2, the rows are a1 and a2.
        val visibleReceive = allReceive.filter { (i, addr) ->
            !hideEmpty.value || (perAddress[addr] ?: 0uL) > 0uL || i == uiState.value.receiveIndex
        }
        // Keys are compared by equality, so the list-building lambda changes when the visible rows
        // or other inputs change. The copied state is not a key; it is passed through as the same
        // object each time.
        val receiveList = remember(visibleReceive, perAddress, model, refresh, usedAddresses, uiState, onCopy, amountOf) {
            { ls: LazyListScope ->
                addressList(ls, visibleReceive, perAddress, model, refresh, usedAddresses, uiState, copied, onCopy, amountOf)
            }
        }
        // weight(1f) gives the list the height left in the column, so the new-address button stays
        // below it.
        LazyColumn(modifier = Modifier.weight(1f), content = receiveList)
        val onNewAddress = remember(model) { { model.nextReceiveAddress() } }
        FilledTonalButton(
            onClick = onNewAddress,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp).height(48.dp),
        ) { Text(stringResource(R.string.wallet_addresses_new)) }
    }
}

/* ── Receive states ──────────────────────────────────────────────────────── */

@Composable
private fun ReceiveStateList(
    paddingValues: PaddingValues,
    uiState: State<*>,
    hideEmpty: MutableState<*>,
    copied: MutableState<*>,
    showQr: MutableState<*>,
    amount: MutableState<*>,
    accountIndex: MutableState<*>,
    accountMenu: MutableState<*>,
    rename: MutableState<*>,
    renameText: MutableState<*>,
) {
    // Only uiState is a key. Every state object is captured once, and each one's value is read
    // inside the item when it composes.
    val items = remember(uiState) {
        { ls: LazyListScope ->
            receiveStateItems(ls, hideEmpty, copied, showQr, amount, uiState, accountIndex, accountMenu, rename, renameText)
        }
    }
    LazyColumn(
        modifier = Modifier.padding(paddingValues),
        contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 24.dp),
        content = items,
    )
}

/**
 * One row per visible receive address: its number, balance and whether it was exposed; a tap makes
 * it the receive address. [copied] holds the address whose menu is open.
 */
@Suppress("UNCHECKED_CAST")
private fun addressList(
    ls: LazyListScope,
    rows: List<IndexedValue<String>>,
    perAddress: Map<String, ULong>,
    model: WalletViewModel,
    refresh: () -> Unit,
    usedAddresses: Set<String>,
    uiState: MutableState<WalletUiState>,
    copied: MutableState<Any?>,
    onCopy: (String) -> Unit,
    amountOf: (String) -> ULong,
) {
    // The rows are copied into an ArrayList, and each lazy item is addressed by its position i in
    // that copy.
    val items = ArrayList(rows)
    // The copied state is cast to a nullable String state for the row content. The last lambda
    // forwards each copy to onCopy.
    ls.items(items.size) { i ->
        AddressSheetItemContent(items, i, perAddress, model, refresh, usedAddresses, uiState, copied as MutableState<String?>, onCopy) { onCopy(it) }
    }
}

/**
 * The receive states as list items: the chosen account's address, as text or QR, with the
 * amount asked for, and the rename field while renaming.
 */
@Suppress("UNCHECKED_CAST")
private fun receiveStateItems(
    ls: LazyListScope,
    hideEmpty: MutableState<*>,
    copied: MutableState<*>,
    showQr: MutableState<*>,
    amount: MutableState<*>,
    uiState: State<*>,
    accountIndex: MutableState<*>,
    accountMenu: MutableState<*>,
    rename: MutableState<*>,
    renameText: MutableState<*>,
) {
    // The whole receive view is a single lazy item. It returns early and draws nothing when there
    // is no wallet or no address.
    ls.item {
        val st = uiState.value as WalletUiState
        // A non-Int account index is treated as 0. An index past the end of coinWallets, such as 5
        // with two wallets, falls back to st.active.
        val wallet = st.coinWallets.getOrNull(accountIndex.value as? Int ?: 0) ?: st.active ?: return@item
        // A receiveIndex outside the wallet's address list falls back to its first address. An
        // empty list returns with nothing drawn.
        val address = wallet.receiveAddresses.getOrNull(st.receiveIndex) ?: wallet.receiveAddresses.firstOrNull() ?: return@item
        Text(wallet.name, style = MaterialTheme.typography.titleMedium)
        // Comparing with `== true` treats null or non-Boolean values as false, because these
        // states are untyped.
        if (rename.value == true) {
            OutlinedTextFieldRow(renameText as MutableState<String>)
        }
        // The QR code, 220 in size, shows the same address as the text below it.
        if (showQr.value == true) QrImage(address, 220)
        // Tapping the address stores it in copied.
        Text(address, modifier = Modifier.clickable { (copied as MutableState<Any?>).value = address })
        (amount.value as? String)?.takeIf { it.isNotBlank() }?.let { Text("$it ${st.coin.ticker}") }
    }
}

@Composable
private fun OutlinedTextFieldRow(text: MutableState<String>) {
    // Each edit is written straight back into the caller's state, and singleLine keeps the field
    // to one line.
    androidx.compose.material3.OutlinedTextField(text.value, { text.value = it }, Modifier.fillMaxWidth(), singleLine = true)
}
