/*
 * Builds the tabbed screens of a trading view in Jetpack Compose: market, listings, orders,
 * history and settings. Every tab passes the caller's header and its own items to DexList, which
 * renders one centred, width-capped LazyColumn. The tabs read an immutable DexUiState, and
 * DexLocal where needed, and route data-changing actions to DexViewModel instead of altering that
 * state themselves. Cancel and clear confirmations hang off a local nullable or boolean holder: a
 * card button sets it, dismissing resets it, and the dialog is composed after DexList, outside the
 * list. Forms keep typed text in saveable state and work out whether they are valid on every
 * recomposition.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.ui.dex.DexModelsKt.parseDecimal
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
import androidx.compose.material3.FilledTonalButton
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
import androidx.compose.runtime.currentComposer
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
import com.lanmerix.skywire.ui.composableLambdaInstance

/**
 * Caps the list width. On wide screens DexList centres the column instead of stretching it, so a
 * 900dp window shows a 640dp column with 130dp on each side.
 */
val MAX_CONTENT_WIDTH = 640.dp

/**
 * Applied as the list's content padding, so the 32dp bottom inset lets the last card scroll clear
 * of the screen edge.
 */
val TAB_PADDING = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 32.dp)

/**
 * Shared heading style for cards and list sections in every tab.
 */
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
    // The full-size box with TopCenter alignment is what centres the capped column horizontally.
    // Without it, the column would hug the start edge.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        LazyColumn(
            modifier = Modifier
                .widthIn(max = MAX_CONTENT_WIDTH)
                .fillMaxSize(),
            contentPadding = TAB_PADDING,
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top)
        ) {
            // Header and content add items to the same LazyColumn, so they share one key space.
            // Header item keys must not reuse keys that tab bodies use, such as "error", "empty"
            // or "wallets".
            header()
            content()
        }
    }
}

/**
 * Adds up to two error items with fixed keys, the action error first. For example, action
 * "Timeout" with trade "Timeout" yields one line, while action "Timeout" with trade "Bad pair"
 * yields two.
 */
internal fun LazyListScope.errorLine(state: DexUiState) {
    val actionError = state.actionError
    if (actionError != null) {
        item(key = "action-error") { Text(actionError, color = MaterialTheme.colorScheme.error) }
    }
    // The trade error is skipped when it repeats the action error.
    val error = state.tradeError?.takeUnless { it == state.actionError }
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
    // Shows the market wallet address from the created listing. The copy button passes that same
    // string to copyToClipboard, and closing goes through dismissDeposit.
    InstructionCard(stringResource(R.string.dex_fund_title), dexViewModel::dismissDeposit) {
        Text(listing.marketWallet, style = MaterialTheme.typography.bodyMedium)
        TextButton(onClick = { dexViewModel.copyToClipboard(listing.marketWallet) }) { Text("Copy") }
    }
}

@Composable
internal fun PaymentCard(purchase: DexPurchase, dexViewModel: DexViewModel) {
    // The card body is a composable built by paymentCardContent from the purchase and view model.
    // Dismissing is routed to dismissPayment.
    InstructionCard(stringResource(R.string.dex_pay_title), dexViewModel::dismissPayment, paymentCardContent(purchase, dexViewModel))
}

@Composable
internal fun ProductCard(product: DexProduct, working: Boolean, onBuy: () -> Unit) {
    // The content lambda is built from onBuy, working and product, then invoked at once inside the
    // card.
    DexCard { productCardContent(onBuy, working, product)() }
}

@Composable
internal fun MarketTab(
    state: DexUiState,
    local: DexLocal,
    dexViewModel: DexViewModel,
    header: LazyListScope.() -> Unit
) {
    // Saveable, so an open form survives recreation. canSell gates the "New offer" button.
    val showForm = rememberSaveable { mutableStateOf(false) }
    // An empty sellCoins list would leave the form's sell dropdown with nothing to pick.
    val canSell = state.sellCoins.isNotEmpty()
    DexList(header) {
        errorLine(state)
        // The deposit and payment cards appear only while the state holds a non-null value for
        // them.
        state.deposit?.let { created ->
            item(key = "deposit") { DepositCard(created, dexViewModel) }
        }
        state.payment?.let { purchase ->
            item(key = "payment") { PaymentCard(purchase, dexViewModel) }
        }
        // The form and the button use different keys, so toggling showForm swaps one item for the
        // other. The form's onDone resets the flag, which brings the button back.
        if (showForm.value) {
            item(key = "new-order") { NewOrderForm(state, dexViewModel) { showForm.value = false } }
        } else {
            item(key = "new-order-button") {
                Button(onClick = DexTabsLambda6(dexViewModel, local, showForm, 0), enabled = canSell) { Text("New offer") }
            }
        }
        // Null products and an empty list are treated differently. Null shows neither the empty
        // notice nor any items, while an empty list shows only the "products-empty" item.
        val products = state.products.orEmpty()
        if (state.products?.isEmpty() == true) item(key = "products-empty", content = composableLambdaInstance(865884163, true, DexTabsLambda34(state, 1)))
        // Product ids serve as item keys, so they must be unique within the list.
        items(products.size, key = { products[it].id }) { MarketTabItem(products, state, dexViewModel)(this, it) }
    }
}

@Composable
internal fun ListingsTab(
    state: DexUiState,
    dexViewModel: DexViewModel,
    header: LazyListScope.() -> Unit
) {
    // Kept with remember rather than rememberSaveable, so an open confirmation does not survive
    // recreation the way MarketTab's form does.
    val pendingCancel = remember { mutableStateOf<DexListing?>(null) }
    DexList(
        header = header,
        content =  {
            errorLine(state)
            state.deposit?.let { created ->
                item(key = "init") { DepositCard(created, dexViewModel) }
            }
            item(key = "listings-header") { SectionTitle("Published listings") }
            if (state.listings.isNullOrEmpty()) {
                item(key = "listings-empty") {
                    Card(Modifier.fillMaxWidth()) {
                        Text("No active listings.", color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(16.dp))
                    }
                }
            } else {
                // Listing ids are the keys. A card's cancel button only records the listing; the
                // actual cancel waits for the dialog.
                items(state.listings.orEmpty(), key = { it.id }) { listing ->
                    ListingCard(
                        listing = listing,
                        state = state,
                        dexViewModel = dexViewModel,
                        onCancel = { pendingCancel.value = listing })
                }
            }
        })
    // The message depends on status. Status "pending" gets the listing text; any other status gets
    // the offer text formatted with the coin. For example, status "active" with an empty sellCoin
    // is formatted with "SKY".
    pendingCancel.value?.let { listing ->
        val message = if (listing.status == "pending") {
            stringResource(R.string.dex_cancel_listing_confirm)
        } else {
            stringResource(R.string.dex_cancel_offer_confirm, listing.sellCoin.ifEmpty { "SKY" })
        }
        DexConfirm(
            text = message,
            confirmLabel = stringResource(R.string.dex_cancel_offer),
            onConfirm = { dexViewModel.cancelListing(listing) },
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
        // An empty sell coin is shown as SKY, matching the wording of the cancel confirmation.
        Text(listing.sellCoin.ifEmpty { "SKY" }, style = MaterialTheme.typography.titleSmall)
        // The raw status string is shown as received, with no mapping.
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
    // Looks up live status by order id, which may have no entry. No entry, or a live status of "",
    // both fall back to order.status. For example, "" with an order status of "open" shows "open".
    val status = state.statuses[order.id]
    // A blank live status falls back to the order's own status.
    val statusText = status?.status?.takeIf { it.isNotEmpty() } ?: order.status
    // The card body is built from the order, the resolved text, the live entry and onCancel, then
    // invoked inside the card.
    DexCard { DexOrderCardContent(order, statusText, dexViewModel, status, state, onCancel)() }
}

@Composable
internal fun OrdersTab(
    state: DexUiState,
    dexViewModel: DexViewModel,
    header: LazyListScope.() -> Unit
) {
    // Held with remember, so the pending order is lost on recreation.
    val pendingCancel = remember { mutableStateOf<DexOrder?>(null) }
    DexList(
        header = header,
        content =  {
            errorLine(state)
            item(key = "orders-header") { SectionTitle("Your orders") }
            if (state.orders.isNullOrEmpty()) {
                item(key = "empty") {
                    Card(Modifier.fillMaxWidth()) {
                        Text("No active orders yet.", color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(16.dp))
                    }
                }
            } else {
                // Keys of type and id: a bought and a sold order may share an id.
                val orders = state.orders.orEmpty()
                @Suppress("UNCHECKED_CAST")
                items(orders.size, OrdersTabKey(DexArgsLambda0(29) as (DexOrder) -> Any, orders), OrdersTabContentType(orders)) {
                    OrdersTabItem(orders, state, dexViewModel, pendingCancel)(this, it)
                }
            }
        })
    // Uses the same buy-cancel text for every order, whatever its type.
    pendingCancel.value?.let { order ->
        DexConfirm(
            text = stringResource(R.string.dex_cancel_buy_confirm),
            confirmLabel = stringResource(R.string.dex_cancel_buy),
            onConfirm = { dexViewModel.cancelOrder(order) },
            onDismiss = { pendingCancel.value = null })
    }
}

// Form shell for the create-offer sheet
@Composable
internal fun NewOrderForm(state: DexUiState, dexViewModel: DexViewModel, onDone: () -> Unit) {
    // Amounts are kept as raw strings so partial input such as "1." survives. They are parsed on
    // every recomposition.
    val sellAmount = rememberSaveable { mutableStateOf("") }
    val buyAmount = rememberSaveable { mutableStateOf("") }
    // Starts on the first sellable coin, or "" when there is none.
    val sell = rememberSaveable { mutableStateOf(state.sellCoins.firstOrNull().orEmpty()) }
    // Coins we can receive: our currencies plus the other coins we can sell.
    val buyOptions = (state.currencies + state.sellCoins.filter { it != sell.value }).toMutableSet().toList()
    // This initial value is computed only once. The effect below corrects it when the options
    // change.
    val buy = rememberSaveable { mutableStateOf(buyOptions.firstOrNull().orEmpty()) }
    // Default the sell leg to a coin we can sell.
    LaunchedEffect(state.sellCoins) {
        val funded = state.sellCoins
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
    // A null result from parseDecimal blocks submission, just as a non-positive amount does.
    val sellValue = parseDecimal(sellAmount.value)
    val buyValue = parseDecimal(buyAmount.value)
    // For example, sell "2.5" with receive "0" keeps the button disabled, and so does any empty
    // coin choice.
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
            // Both amounts are cleared and the form closes once the listing is created; a failure
            // surfaces through errorLine and keeps the form.
            onClick = DexTabsLambda43(dexViewModel, sellValue, buyValue, sell, buy, onDone, sellAmount, buyAmount),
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
    // Open state belongs to each leg, so the two dropdowns open and close independently.
    val expanded = remember { mutableStateOf(false) }
    Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
    Spacer(Modifier.height(4.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = amount,
            // Only digits and decimal separators are taken.
            onValueChange = { DexTabsLambda44(0, onAmount as (Any?) -> Any?)(it) },
            placeholder = { Text("Amount") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            modifier = Modifier.weight(1f))
        Spacer(Modifier.width(8.dp))
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = { if (coins.isNotEmpty()) expanded.value = it },
            modifier = Modifier.width(128.dp)) {
            // The field is read-only with a no-op change handler, so the coin can change only
            // through a menu item.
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
                // Picking an item reports the coin to the caller before closing the menu. The
                // caller owns the selected value.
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
    // Sorts newest first by savedAt. Because the sort is keyed on local.history, it reruns only
    // when that history value changes, not on every recomposition.
    val rows = remember(local.history) { local.history.sortedByDescending { it.savedAt } }
    // Keys in a LazyColumn must be unique. Combining type and id keeps an order id that appears
    // under two types from clashing.
    @Suppress("UNCHECKED_CAST")
    DexList(
        header = header,
        content = DexTabsKtExternalSyntheticLambda30(3, rows, dexViewModel) as LazyListScope.() -> Unit)
}

@Composable
internal fun HistoryCard(row: DexOrder, onRemove: () -> Unit) {
    // The card body is built from the row and onRemove, then invoked inside the card.
    DexCard { DexTabsLambda15(row, onRemove)() }
}

@Composable
internal fun SettingsTab(
    state: DexUiState,
    local: DexLocal,
    dexViewModel: DexViewModel,
    header: LazyListScope.() -> Unit
) {
    // Read during composition so the connection card's lambda can use it later.
    val context = LocalContext.current
    // The SKY payout address and one payout address per market currency, seeded from the stored
    // wallets.
    val skyInput = rememberSaveable { mutableStateOf(local.wallets["SKY"].orEmpty()) }
    // The map is not saveable. fillPayouts refills it from the state and stored wallets whenever
    // currencies change.
    val payouts = remember { SnapshotStateMap<String, String>() }
    LaunchedEffect(state.currencies) { fillPayouts(state, payouts, local) }
    val confirmClear = remember { mutableStateOf(false) }
    DexList(
        header = header,
        content =  {
            errorLine(state)
            item(key = "wallets") {
                DexCard {
                    SectionTitle(stringResource(R.string.dex_sky_address))
                    OutlinedTextField(skyInput.value, { skyInput.value = it }, Modifier.fillMaxWidth(), singleLine = true,
                        supportingText = { Text(stringResource(R.string.dex_sky_address_hint)) })
                    // One field per market currency reads payouts[coin], falling back to "" when
                    // unset. Its change handler is built from the map and that coin.
                    for (coin in state.currencies) {
                        @Suppress("UNCHECKED_CAST")
                        OutlinedTextField(payouts[coin].orEmpty(), DexTabsKtExternalSyntheticLambda30(0, payouts, coin) as (String) -> Unit,
                            Modifier.fillMaxWidth(), singleLine = true, label = { Text(stringResource(R.string.dex_payout_address, coin)) },
                            supportingText = { Text(stringResource(R.string.dex_payout_hint, coin)) })
                    }
                    // A message with ok set uses the success colour; otherwise it uses the error
                    // colour.
                    state.walletsMessage?.let { Text(it.text, color = if (it.ok) dexGood() else MaterialTheme.colorScheme.error) }
                    // Saving is allowed only when no save is running and the SKY address has
                    // non-space text; a value of "   " keeps it disabled. Payout fields may stay
                    // blank.
                    Button(onClick = DexTabsLambda6(dexViewModel, payouts, skyInput, 2), enabled = !state.savingWallets && skyInput.value.isNotBlank(),
                        modifier = Modifier.fillMaxWidth()) { DexTabsLambda34(state, 0)(this, currentComposer, 1) }
                }
            }
            item(key = "connection") { DexCard { DexTabsLambda19(state, context, dexViewModel, 0)() } }
            if (local.history.isNotEmpty()) {
                item(key = "history") {
                    DexCard {
                        SectionTitle(stringResource(R.string.dex_history_title))
                        Spacer(Modifier.height(6.dp))
                        DexHint(stringResource(R.string.dex_history_body))
                        Spacer(Modifier.height(10.dp))
                        FilledTonalButton(onClick = { confirmClear.value = true }) { Text(stringResource(R.string.dex_clear_history)) }
                    }
                }
            }
        })
    // Composed outside the list, and only after the clear button sets the flag. Dismissing resets
    // the flag.
    if (confirmClear.value) {
        DexConfirm(
            text = stringResource(R.string.dex_clear_history_confirm),
            confirmLabel = stringResource(R.string.dex_clear_history),
            onConfirm = dexViewModel::clearHistory,
            onDismiss = { confirmClear.value = false })
    }
}
