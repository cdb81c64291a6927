package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.DexCreatedListing
import com.lanmerix.skywire.api.DexListing
import com.lanmerix.skywire.api.DexOrder
import com.lanmerix.skywire.api.DexProduct
import com.lanmerix.skywire.api.DexPurchase
import com.lanmerix.skywire.dex.DexLocal

val MAX_CONTENT_WIDTH = 640.dp

val TAB_PADDING = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 32.dp)

@Composable
internal fun SectionTitle(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.SemiBold
    )
}

// Shared tab list: the caller's header items come first, then the tab's own items.
@Composable
internal fun DexList(
    header: LazyListScope.() -> Unit,
    content: LazyListScope.() -> Unit
) {
    // The list is capped at MAX_CONTENT_WIDTH and centred on wide screens. fillMaxSize after
    // widthIn fills the height without lifting the cap.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        LazyColumn(
            modifier = Modifier
                .widthIn(max = MAX_CONTENT_WIDTH)
                .fillMaxSize(),
            contentPadding = TAB_PADDING,
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top)
        ) {
            // Header and content share one LazyColumn, so their item keys must not collide.
            header()
            content()
        }
    }
}

internal fun LazyListScope.errorLine(state: DexUiState) {
    val actionError = state.actionError
    if (actionError != null) {
        item(key = "action-error") { Text(actionError, color = MaterialTheme.colorScheme.error) }
    }
    // The trade error is skipped when it repeats the action error.
    val error = state.tradeError?.takeUnless { it == state.actionError }
    // When both errors match, only the action-error item is shown.
    if (error != null) {
        item(key = "error") { Text(error, color = MaterialTheme.colorScheme.error) }
    }
}

@Composable
internal fun InstructionCard(title: String, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    DexCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { SectionTitle(title) }
            IconButton(onClick = onDismiss) { Icon(Icons.Filled.Close, contentDescription = null) }
        }
        content()
    }
}

@Composable
internal fun DepositCard(listing: DexCreatedListing, dexViewModel: DexViewModel) {
    InstructionCard(stringResource(R.string.dex_fund_title), dexViewModel::dismissDeposit) {
        Text(listing.depositAddress, style = MaterialTheme.typography.bodyMedium)
        TextButton(onClick = { dexViewModel.copyToClipboard(listing.depositAddress) }) { Text("Copy") }
    }
}

@Composable
internal fun PaymentCard(purchase: DexPurchase, dexViewModel: DexViewModel) {
    InstructionCard(stringResource(R.string.dex_pay_title), dexViewModel::dismissPayment) {
        Text(purchase.payAddress, style = MaterialTheme.typography.bodyMedium)
        TextButton(onClick = { dexViewModel.copyToClipboard(purchase.payAddress) }) { Text("Copy") }
    }
}

@Composable
internal fun ProductCard(product: DexProduct, enabled: Boolean, onBuy: () -> Unit) {
    DexCard {
        Text(product.name, style = MaterialTheme.typography.titleSmall)
        Button(onClick = onBuy, enabled = enabled) { Text("Buy") }
    }
}

@Composable
internal fun MarketTab(
    state: DexUiState,
    local: DexLocal,
    dexViewModel: DexViewModel,
    header: LazyListScope.() -> Unit
) {
    // Saveable, so an open form survives recreation. canSell gates both the "New offer" button and
    // every product's Buy button.
    val showForm = rememberSaveable { mutableStateOf(false) }
    val canSell = state.sellCoins.isNotEmpty()
    DexList(header) {
        errorLine(state)
        local.purchase?.let { purchase ->
            item(key = "payment") { PaymentCard(purchase, dexViewModel) }
        }
        if (showForm.value) {
            item(key = "new-order") { NewOrderForm(state, dexViewModel) { showForm.value = false } }
        } else {
            item(key = "new-order-button") {
                Button(onClick = { showForm.value = true }, enabled = canSell) { Text("New offer") }
            }
        }
        // Product ids serve as list keys, so they must be unique within state.products.
        items(state.products, key = { it.id }) { product ->
            ProductCard(product, canSell) { dexViewModel.buy(product) }
        }
    }
}

@Composable
internal fun ListingsTab(
    state: DexUiState,
    dexViewModel: DexViewModel,
    header: LazyListScope.() -> Unit
) {
    // Not saved, so an open cancel confirmation is dropped if the screen is recreated.
    val pendingCancel = remember { mutableStateOf<DexListing?>(null) }
    DexList(
        header = header,
        content =  {
            errorLine(state)
            state.initMessage?.let { created ->
                item(key = "init") { DepositCard(created, dexViewModel) }
            }
            item(key = "listings-header") { SectionTitle("Published listings") }
            if (state.listings.isEmpty()) {
                item(key = "listings-empty") {
                    Card(Modifier.fillMaxWidth()) {
                        Text("No active listings.", color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(16.dp))
                    }
                }
            } else {
                items(state.listings, key = { it.id }) { listing ->
                    ListingCard(
                        listing = listing,
                        state = state,
                        dexViewModel = dexViewModel,
                        onCancel = { pendingCancel.value = listing })
                }
            }
        })
    // Drawn outside the list so the dialog sits above it whenever a listing is pending
    // cancellation.
    pendingCancel.value?.let { listing ->
        val message = if (listing.status == "pending") {
            stringResource(R.string.dex_cancel_listing_confirm)
        } else {
            stringResource(R.string.dex_cancel_offer_confirm, listing.sellCoin.ifEmpty { "SKY" })
        }
        DexConfirm(
            message = message,
            actionLabel = stringResource(R.string.dex_cancel_offer),
            onConfirm = { dexViewModel.cancelListing(listing.id) },
            onDismiss = { pendingCancel.value = null })
    }
}

@Composable
internal fun ListingCard(
    listing: DexListing,
    state: DexUiState,
    dexViewModel: DexViewModel,
    onCancel: () -> Unit
) {
    DexCard {
        // A blank sell coin is displayed as SKY.
        Text(listing.sellCoin.ifEmpty { "SKY" }, style = MaterialTheme.typography.titleSmall)
        Text(listing.status, color = MaterialTheme.colorScheme.onSurfaceVariant)
        TextButton(onClick = onCancel) { Text(stringResource(R.string.dex_cancel_offer)) }
    }
}

@Composable
internal fun OrderCard(
    order: DexOrder,
    state: DexUiState,
    dexViewModel: DexViewModel,
    onCancel: () -> Unit
) {
    val status = state.statuses[order.id]
    // A blank live status falls back to the order's own status.
    val statusText = status?.status?.takeIf { it.isNotEmpty() } ?: order.status
    DexCard {
        Text("${order.id}", style = MaterialTheme.typography.titleSmall)
        Text(statusText, color = MaterialTheme.colorScheme.onSurfaceVariant)
        TextButton(onClick = onCancel) { Text(stringResource(R.string.dex_cancel_buy)) }
    }
}

@Composable
internal fun OrdersTab(
    state: DexUiState,
    dexViewModel: DexViewModel,
    header: LazyListScope.() -> Unit
) {
    val pendingCancel = remember { mutableStateOf<DexOrder?>(null) }
    DexList(
        header = header,
        content =  {
            errorLine(state)
            item(key = "orders-header") { SectionTitle("Your orders") }
            if (state.orders.isEmpty()) {
                item(key = "empty") {
                    Card(Modifier.fillMaxWidth()) {
                        Text("No active orders yet.", color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(16.dp))
                    }
                }
            } else {
                items(state.orders, key = { it.id }) { order ->
                    OrderCard(
                        order = order,
                        state = state,
                        dexViewModel = dexViewModel,
                        onCancel = { pendingCancel.value = order })
                }
            }
        })
    pendingCancel.value?.let { order ->
        DexConfirm(
            message = stringResource(R.string.dex_cancel_buy_confirm),
            actionLabel = stringResource(R.string.dex_cancel_buy),
            onConfirm = { dexViewModel.cancelOrder(order.id) },
            onDismiss = { pendingCancel.value = null })
    }
}

// Form shell for the create-offer sheet
@Composable
internal fun NewOrderForm(state: DexUiState, dexViewModel: DexViewModel, onDone: () -> Unit) {
    val sellAmount = rememberSaveable { mutableStateOf("") }
    val buyAmount = rememberSaveable { mutableStateOf("") }
    // rememberSaveable reads the first sell coin only once. The effects below correct both legs
    // when the lists arrive or change later.
    val sell = rememberSaveable { mutableStateOf(state.sellCoins.firstOrNull().orEmpty()) }
    // Coins we can receive: our currencies plus the other coins we can sell.
    val buyOptions = (state.currencies + state.sellCoins.filter { it != sell.value }).toMutableSet().toList()
    val buy = rememberSaveable { mutableStateOf(buyOptions.firstOrNull().orEmpty()) }
    // Default the sell leg to a coin we can sell.
    LaunchedEffect(state.sellCoins) {
        val funded = state.sellCoins
        // && binds tighter than ||. The sell coin is reset when it is blank, or when the funded
        // list is non-empty and no longer holds it. An empty funded list leaves a non-blank choice
        // alone.
        if (sell.value.isEmpty() || funded.isNotEmpty() && !funded.contains(sell.value)) {
            sell.value = funded.firstOrNull().orEmpty()
        }
    }
    // Default the buy leg to one we'd accept.
    LaunchedEffect(buyOptions) {
        if (buy.value.isEmpty() || !buyOptions.contains(buy.value)) {
            buy.value = buyOptions.firstOrNull().orEmpty()
        }
    }
    val sellValue = parseDecimal(sellAmount.value)
    val buyValue = parseDecimal(buyAmount.value)
    // Both amounts must parse and be above zero, and both coins must be non-blank. An empty
    // sell-coin list therefore keeps the button disabled.
    val canSubmit = sellValue != null && sellValue > 0.0 && buyValue != null && buyValue > 0.0 &&
        sell.value.isNotEmpty() && buy.value.isNotEmpty()
    DexCard {
        TradeLeg(
            label = "You sell",
            amount = sellAmount.value,
            onAmount = { sellAmount.value = it },
            coin = sell.value,
            coins = state.sellCoins,
            onCoin = { sell.value = it })
        Spacer(Modifier.height(12.dp))
        TradeLeg(
            label = "You receive",
            amount = buyAmount.value,
            onAmount = { buyAmount.value = it },
            coin = buy.value,
            coins = buyOptions,
            onCoin = { buy.value = it })
        Spacer(Modifier.height(12.dp))
        Button(
            onClick = {
                if (sellValue != null && buyValue != null) {
                    dexViewModel.createListing(sell.value, sellValue, buy.value, buyValue)
                    // Closes the form right after the create request is sent, without waiting for
                    // its result. Any failure surfaces through errorLine.
                    onDone()
                }
            },
            enabled = canSubmit,
            modifier = Modifier.fillMaxWidth()) { Text("Create offer") }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TradeLeg(
    label: String,
    amount: String,
    onAmount: (String) -> Unit,
    coin: String,
    coins: List<String>,
    onCoin: (String) -> Unit
) {
    val expanded = remember { mutableStateOf(false) }
    Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
    Spacer(Modifier.height(4.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = amount,
            onValueChange = { onAmount(it) },
            placeholder = { Text("Amount") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.weight(1f))
        Spacer(Modifier.width(8.dp))
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = { if (coins.isNotEmpty()) expanded.value = it },
            modifier = Modifier.width(128.dp)) {
            OutlinedTextField(
                value = coin,
                onValueChange = {},
                readOnly = true,
                singleLine = true,
                label = { Text("Coin") },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
                colors = ExposedDropdownMenuDefaults.textFieldColors(),
                modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable).fillMaxWidth())
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false }) {
                coins.forEach { c ->
                    DropdownMenuItem(
                        text = { Text(c) },
                        onClick = {
                            onCoin(c)
                            expanded.value = false
                        })
                }
            }
        }
    }
}

@Composable
internal fun HistoryTab(
    local: DexLocal,
    dexViewModel: DexViewModel,
    header: LazyListScope.() -> Unit
) {
    // Re-sorts only when the history changes, newest timestamp first.
    val rows = remember(local.history) { local.history.sortedByDescending { it.timestamp } }
    DexList(
        header = header,
        content =  {
            if (rows.isEmpty()) {
                item(key = "empty") {
                    Card(Modifier.fillMaxWidth()) {
                        Text(
                            "No trades yet.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.padding(16.dp))
                    }
                }
            } else {
                // Keys in a LazyColumn must be unique. Combining role and id keeps an order id
                // that appears under two roles from clashing.
                items(rows, key = { "${it.role}-${it.id}" }) { row ->
                    HistoryCard(row) {
                        dexViewModel.removeHistory(row.id)
                    }
                }
            }
        })
}

@Composable
internal fun HistoryCard(row: DexOrder, onRemove: () -> Unit) {
    DexCard {
        Text("${row.id}", style = MaterialTheme.typography.titleSmall)
        Text(row.status, color = MaterialTheme.colorScheme.onSurfaceVariant)
        TextButton(onClick = onRemove) { Text("Remove") }
    }
}

@Composable
internal fun SettingsTab(
    state: DexUiState,
    local: DexLocal,
    dexViewModel: DexViewModel,
    header: LazyListScope.() -> Unit
) {
    val context = LocalContext.current
    // Seeded from local.debugLog once and then updated directly by the switch. Later changes to
    // local.debugLog are not reflected here.
    val debugLog = rememberSaveable { mutableStateOf(local.debugLog) }
    // Held with remember, not rememberSaveable, so the map is rebuilt from hiddenCoins when the
    // screen is recreated.
    val visibility = remember { SnapshotStateMap<String, Boolean>() }
    // Seed a visibility toggle for each currency not seen yet.
    LaunchedEffect(state.currencies) {
        for (coin in state.currencies) {
            if (!visibility.containsKey(coin)) {
                visibility[coin] = coin !in local.hiddenCoins
            }
        }
    }
    val confirmClear = remember { mutableStateOf(false) }
    DexList(
        header = header,
        content =  {
            errorLine(state)
            item(key = "debug-log") {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                    Text("Debug log", modifier = Modifier.weight(1f))
                    Switch(
                        checked = debugLog.value,
                        onCheckedChange = {
                            debugLog.value = it
                            dexViewModel.setDebugLog(it)
                        })
                }
            }
            item(key = "copy-log") {
                // The context is taken from the composition and passed along when the button is
                // clicked.
                TextButton(onClick = { dexViewModel.copyDeviceLog(context) }) { Text("Copy device log") }
            }
            item(key = "coins-header") { SectionTitle("Coins shown") }
            items(state.currencies, key = { it }) { coin ->
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                    Text(coin, modifier = Modifier.weight(1f))
                    Switch(
                        checked = visibility[coin] ?: true,
                        onCheckedChange = {
                            visibility[coin] = it
                            dexViewModel.setCoinVisible(coin, it)
                        })
                }
            }
            item(key = "clear-history") {
                // Disabled when there is nothing to clear.
                TextButton(
                    onClick = { confirmClear.value = true },
                    enabled = local.history.isNotEmpty()) { Text("Clear trade history") }
            }
        })
    if (confirmClear.value) {
        DexConfirm(
            message = stringResource(R.string.dex_clear_history_confirm),
            actionLabel = stringResource(R.string.dex_clear_history),
            onConfirm = dexViewModel::clearHistory,
            onDismiss = { confirmClear.value = false })
    }
}
