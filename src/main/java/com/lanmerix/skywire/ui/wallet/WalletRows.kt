/*
 * Supplies the small composables and helpers that the wallet screens are assembled from: text
 * formatters for addresses, amounts and hours, bars, labels and fields, coin badges, the balance
 * header, error banners, transaction and output rows, QR and hex blocks, node-list rows and a set
 * of dialogs. Data comes in as WalletUiState, CoinSpec, CachedTx or draft values, and every edit
 * or tap goes back out through callbacks, so the caller owns what is selected, typed or chosen.
 * Only the rename and bulk-send dialogs keep a local text copy, and they hand it back on confirm.
 * Plain helpers at the end open links and copy to the clipboard.
 */
package com.lanmerix.skywire.ui.wallet

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.vpn.VpnScreenLambda
import com.lanmerix.skywire.wallet.CachedTx
import com.lanmerix.skywire.wallet.CoinKind
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.wallet.Amounts
import com.lanmerix.wallet.ExtendedPublicKeys
import com.lanmerix.wallet.NodeInfo
import com.lanmerix.wallet.UtxoRecord
import java.text.DateFormat
import java.util.Date

// The rows, cards, banners and dialogs the wallet screens are built from.

/** [address] cut to its first [head] and last [tail] characters. */
fun shortAddress(address: String, head: Int = 6, tail: Int = 4): String =
    if (address.length <= head + tail + 1) address else address.take(head) + "…" + address.takeLast(tail)

/**
 * Same cut, with the lengths given first. A string is only cut when it is longer than head + tail
 * + 1, because a shorter cut would save nothing. With 10 and 8, a 40-character id becomes its
 * first 10 characters, an ellipsis and its last 8, 19 characters in all, while a 19-character id
 * is kept whole.
 */
fun shortAddress(head: Int, tail: Int, address: String): String = shortAddress(address, head, tail)

/** Whole coins of [units] base units of [coin]. */
fun amountText(coin: CoinSpec, units: ULong): String = Amounts.format(coin.exponent, 0, units)

/**
 * The Long's bits are read as unsigned before formatting, so this gives the same text as the ULong
 * form for every non-negative value.
 */
fun amountText(coin: CoinSpec, units: Long): String = amountText(coin, units.toULong())

/** Coin hours, grouped by thousands. */
fun hoursText(hours: Long): String = Amounts.groupThousands(java.lang.Long.toUnsignedString(hours))

/**
 * ULong.toString already prints unsigned digits, and the Long form gets the same digits through
 * toUnsignedString, so both forms group the same bits identically.
 */
fun hoursText(hours: ULong): String = Amounts.groupThousands(hours.toString())

/**
 * Top bar with a bold title, a back arrow tagged "wallet_back" for tests, and an actions slot that
 * is empty by default.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(title: String, onBack: () -> Unit, actions: @Composable () -> Unit = {}) {
    TopAppBar(
        title = { Text(title, fontWeight = FontWeight.Bold) },
        navigationIcon = {
            IconButton(onClick = onBack, modifier = Modifier.testTag("wallet_back")) {
                // The arrow is auto-mirrored, so it points the other way in right-to-left layouts.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
            }
        },
        actions = { actions() },
    )
}

/**
 * Muted small label used above groups of content.
 */
@Composable
fun SectionLabel(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
}

/**
 * A single-line outlined field whose test tag is "field_" plus its label; the hint shows as a
 * placeholder only while the field is empty.
 */
@Composable
fun LabeledField(label: String, value: String, hint: String, onChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp).testTag("field_$label"),
        label = { Text(label) },
        placeholder = { Text(hint) },
        singleLine = true,
    )
}

/**
 * Removes both the container fill and the indicator line, in focused and unfocused states alike,
 * leaving only the text and any label.
 */
@Composable
fun transparentFieldColors(): TextFieldColors = TextFieldDefaults.colors(
    focusedContainerColor = Color.Transparent,
    unfocusedContainerColor = Color.Transparent,
    focusedIndicatorColor = Color.Transparent,
    unfocusedIndicatorColor = Color.Transparent,
)

/**
 * The chip's selection is driven entirely by [selected]; a tap only calls onClick, so the caller
 * must flip the state itself.
 */
@Composable
fun AddKindChip(label: String, selected: Boolean, onClick: () -> Unit) {
    FilterChip(selected = selected, onClick = onClick, label = { Text(label) })
}

/**
 * Same chip as AddKindChip under another name, with selection again held by the caller.
 */
@Composable
fun FilterChipButton(label: String, selected: Boolean, onClick: () -> Unit) {
    FilterChip(selected = selected, onClick = onClick, label = { Text(label) })
}

/** A user icon when the coin has one, else a disc with the ticker's first letter. */
@Composable
fun CoinBadge(spec: CoinSpec, size: Int) {
    val context = LocalContext.current
    // The bitmap is remembered per icon name, so the file is read once until spec.icon changes.
    // decodeFile gives null for a missing or unreadable file, and runCatching turns any thrown
    // error into null as well; both cases fall back to the letter disc.
    val icon = remember(spec.icon) {
        spec.icon?.let { runCatching { BitmapFactory.decodeFile(CoinIconsKt.coinIconFile(context, it).path) }.getOrNull() }
    }
    if (icon != null) {
        // Decoded icons of any shape are clipped to a circle of the requested size.
        Image(icon.asImageBitmap(), contentDescription = null, modifier = Modifier.size(size.dp).clip(CircleShape))
    } else {
        Box(
            Modifier.size(size.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primaryContainer),
            contentAlignment = Alignment.Center,
        ) {
            // take(1) yields an empty string for an empty ticker, which leaves a blank disc.
            Text(spec.ticker.take(1), fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onPrimaryContainer)
        }
    }
}

/** The selected coin; a tap opens the coin picker. */
@Composable
fun CoinChip(coin: CoinSpec, onClick: () -> Unit) {
    // The clip comes before the background and clickable modifiers, so both the fill and the
    // ripple follow the rounded pill shape.
    Row(
        Modifier.clip(RoundedCornerShape(20.dp)).background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp).testTag("wallet_coin_chip"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        CoinBadge(coin, 22)
        Text(coin.ticker, fontWeight = FontWeight.Bold)
    }
}

/** Balance of the active wallet with its coin hours and, when prices are on, its USD value. */
@Composable
fun BalanceHeader(state: WalletUiState) {
    val snap = state.snapshot
    Column(Modifier.fillMaxWidth().padding(top = 18.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // An empty name is shown when no wallet is active.
        Text(state.active?.name ?: "", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        // Without a snapshot the balance reads as zero rather than blank.
        Text(
            amountText(state.coin, snap?.confirmed ?: 0L) + " " + state.coin.ticker,
            Modifier.testTag("wallet_balance"),
            style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold,
        )
        val hours = snap?.hours
        // Hours apply only to SKY_FIBER coins, and the line appears only once the snapshot reports
        // them.
        if (state.coin.kind == CoinKind.SKY_FIBER && hours != null) {
            Text(hoursText(hours) + " hours", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        val price = state.usdPrice
        // The USD line needs both prices turned on and a price loaded; it values the same
        // confirmed amount, which is zero without a snapshot.
        if (state.pricesEnabled && price != null) {
            Text(
                com.lanmerix.skywire.wallet.WalletPricesKt.usdText_z13BHRw(state.coin, snap?.confirmed ?: 0L, price),
                Modifier.testTag("wallet_usd"),
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium,
            )
        }
        // A small spinner appears under the figures while a refresh runs; the figures above keep
        // showing the current snapshot.
        if (state.refreshing) CircularProgressIndicator(Modifier.padding(top = 6.dp).size(14.dp), strokeWidth = 2.dp)
    }
}

@Composable
fun NodeBanner(text: String) {
    // The shared error-coloured strip: the 12 dp top padding sits outside the clip, and the inner
    // 12 dp sits inside the background.
    Text(
        text,
        Modifier.fillMaxWidth().padding(top = 12.dp).clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.errorContainer).padding(12.dp),
        color = MaterialTheme.colorScheme.onErrorContainer, style = MaterialTheme.typography.bodySmall,
    )
}

/** The balance shown is the last one fetched: the node did not answer. */
@Composable
fun StaleBanner(state: WalletUiState) {
    // A missing snapshot or a fetchedAtMs of 0 means no fetch time is known, so only the message
    // is shown.
    val at = state.snapshot?.fetchedAtMs ?: 0L
    // A reachable node selects wallet_error_no_route and an unreachable one selects
    // wallet_node_down. A known fetch time is appended after a dot as a short local time, such as
    // "… · 14:05".
    NodeBanner(
        stringResource(if (state.nodeReachable) R.string.wallet_error_no_route else R.string.wallet_node_down) +
            if (at > 0) " · " + DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(at)) else "",
    )
}

@Composable
fun ScanPendingBanner() {
    // Fixed banner shown while a restore scan is still under way.
    NodeBanner(stringResource(R.string.wallet_restore_scanning))
}

@Composable
fun ExposedBanner() {
    // Fixed banner for an exposed address that holds funds.
    NodeBanner(stringResource(R.string.wallet_address_exposed_funded))
}

/** First-run card: create or restore a wallet of [coin]. */
@Composable
fun IntroContent(coin: CoinSpec, onCreate: () -> Unit, onRestore: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(top = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // A large 56 dp badge heads the card, followed by the coin's name.
        CoinBadge(coin, 56)
        Text(coin.name, Modifier.padding(top = 12.dp), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        // Create is the filled primary button and restore is the text button below it; tests find
        // them by the tags wallet_create and wallet_restore.
        androidx.compose.material3.Button(onClick = onCreate, modifier = Modifier.fillMaxWidth().padding(top = 24.dp).testTag("wallet_create")) {
            walletManageLambda1.invoke(this, currentComposer, 0)
        }
        TextButton(onClick = onRestore, modifier = Modifier.fillMaxWidth().testTag("wallet_restore")) {
            walletManageLambda2.invoke(this, currentComposer, 0)
        }
    }
}

@Composable
fun IntroCard(icon: @Composable () -> Unit, title: String, body: String, onClick: () -> Unit) {
    // A tappable card with an icon slot on the left and the title over the body on the right.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable(onClick = onClick).padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        icon()
        // weight(1f) gives the text column all the width the icon leaves, so long text wraps
        // instead of pushing the icon.
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Bold)
            Text(body, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** One transaction: direction, party, time and amount. [divider] draws a line above it. */
@Composable
fun TxRow(coin: CoinSpec, tx: CachedTx, compact: Boolean, divider: Boolean, onClick: () -> Unit) {
    // The divider is drawn outside the Row, above it, so a list passes false for its first row to
    // get lines only between rows.
    if (divider) HorizontalDivider()
    // compact drops the 20 dp side padding; the row's test tag is "tx_" plus its txid.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = if (compact) 0.dp else 20.dp, vertical = 12.dp)
            .testTag("tx_${tx.txid}"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // A down arrow marks incoming transactions and an up arrow outgoing ones.
        Icon(if (tx.incoming) Icons.Filled.ArrowDownward else Icons.Filled.ArrowUpward, contentDescription = null)
        Column(Modifier.weight(1f)) {
            // Shows the counterparty, or the txid when the party is empty, cut with shortAddress's
            // defaults to 6 characters, an ellipsis and 4 more.
            Text(shortAddress(tx.party.ifEmpty { tx.txid }), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
            // Unconfirmed rows show the pending label instead of a time. Confirmed rows treat
            // timestamp as seconds, multiplied by 1000 for Date's milliseconds, so 1700000000
            // becomes 1700000000000.
            Text(
                if (!tx.confirmed) stringResource(R.string.wallet_filter_pending)
                else DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(tx.timestamp * 1000)),
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
            )
        }
        // The amount itself is unsigned; direction comes from the leading "+" or the minus sign
        // (U+2212, not a hyphen).
        Text((if (tx.incoming) "+" else "−") + amountText(coin, tx.amount) + " " + coin.ticker, fontWeight = FontWeight.Bold)
    }
}

/** [text] as a QR code of [size] dp. */
@Composable
fun QrImage(text: String, size: Int) {
    // Encoding runs once per distinct text, and the bitmap is kept across recompositions. The 512
    // × 512 bit matrix is painted pixel by pixel in black and white, then Image scales it to
    // [size] dp.
    val bitmap = remember(text) {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512)
        // RGB_565 is enough for pure black and white, and it uses two bytes per pixel instead of
        // four.
        Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565).also { b ->
            for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
                b.setPixel(x, y, if (matrix.get(x, y)) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
            }
        }
    }
    // The encoded text doubles as the image's content description.
    Image(bitmap.asImageBitmap(), contentDescription = text, modifier = Modifier.size(size.dp).testTag("wallet_qr"))
}

/** The QR code of a payment request; [strict] keeps the plain address when no URI is built. */
@Composable
fun ReceivePaymentUri(request: PaymentRequest, strict: Boolean) {
    // Draws nothing when the request has no URI.
    request.uri?.let { QrImage(it, 220) }
}

@Composable
fun ClickableLinkText(text: String, modifier: Modifier = Modifier) {
    // openUri can throw when nothing handles the text; runCatching swallows that, so a tap then
    // does nothing.
    val uri = LocalUriHandler.current
    Text(
        text, modifier.clickable { runCatching { uri.openUri(text) } }.testTag("wallet_request_uri"),
        color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall, fontFamily = FontFamily.Monospace,
    )
}

/** Amount and, on Fiber coins, coin-hours fields of a payment request. */
@Composable
fun CoinAmountFields(
    coin: CoinSpec, amountText: String, onAmountChange: (String) -> Unit, skyText: String, onSkyChange: (String) -> Unit,
    amountLabel: String, amountInvalid: Boolean, skyInvalid: Boolean,
) {
    // The invalid flags come from the caller; these fields only show them as error state and never
    // check the text themselves.
    OutlinedTextField(amountText, onAmountChange, Modifier.fillMaxWidth().testTag("wallet_request_amount"),
        label = { Text(amountLabel) }, isError = amountInvalid, singleLine = true)
    // The hours field exists only for SKY_FIBER coins.
    if (coin.kind == CoinKind.SKY_FIBER) {
        OutlinedTextField(skyText, onSkyChange, Modifier.fillMaxWidth().padding(top = 8.dp),
            label = { Text(stringResource(R.string.wallet_request_hours)) }, isError = skyInvalid, singleLine = true)
    }
}

/** Unspent outputs with their coins and hours; with [onToggle] each row selects its output. */
@Composable
fun SendUtxoList(
    utxos: List<UtxoRecord>, state: WalletUiState, onToggle: ((String) -> Unit)?, onLoadAll: (() -> Unit)?, modifier: Modifier = Modifier,
) {
    // The list is capped at 420 dp and scrolls on its own, so a long output list stays inside that
    // box. Being a plain Column, it composes every row at once.
    Column(modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
        if (utxos.isEmpty()) {
            Text(stringResource(R.string.wallet_outputs_none), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // Without onToggle the rows are read-only, with no click and no checkbox.
        utxos.forEach { u ->
            Row(
                Modifier.fillMaxWidth().then(if (onToggle != null) Modifier.clickable { onToggle(u.uxid) } else Modifier).padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The checkbox has no handler of its own; the row's click toggles the output. Its
                // checked state is read from state.send.inputs, so it only changes once the caller
                // updates that set.
                if (onToggle != null) Checkbox(checked = u.uxid in state.send.inputs, onCheckedChange = null)
                Column(Modifier.weight(1f)) {
                    Text(amountText(state.coin, u.coins) + " " + state.coin.ticker, fontWeight = FontWeight.Bold)
                    // The second line shows the hours and the output id cut to 10 characters, an
                    // ellipsis and 8 more.
                    Text(stringResource(R.string.wallet_utxo_line, hoursText(u.hours), shortAddress(u.uxid, 10, 8)),
                        color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        // The load-more button is shown only when the caller supplies onLoadAll.
        if (onLoadAll != null) TextButton(onClick = onLoadAll) { Text(stringResource(R.string.wallet_more)) }
    }
}

/** Label/value rows in a card. */
@Composable
fun InfoCard(rows: List<Pair<String, String>>) {
    Card(Modifier.fillMaxWidth().padding(top = 8.dp), shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)) {
        // Each pair becomes one row: the label takes the free width and the value sits at the
        // right edge.
        rows.forEach { (label, value) ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
                Text(label, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                Text(value, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.End)
            }
        }
    }
}

/** Transactions of one section with a tap on a row opening it. */
@Composable
fun SectionRows(rows: List<Any?>, spec: CoinSpec, onClick: (String?) -> Unit) {
    rows.forEachIndexed { i, row ->
        val tx = row as CachedTx
        // Every element must be a CachedTx, or the cast throws. Rows after the first get a divider
        // above them, and a tap passes that row's txid.
        TxRow(spec, tx, false, i > 0) { onClick(tx.txid) }
    }
}

/** A block of hex, monospaced, scrolling past 220 dp. */
@Composable
fun HexBlock(hex: String) {
    // Clip and background come before verticalScroll and the inner padding, so the rounded box
    // stays fixed at no more than 220 dp high while the hex and its 10 dp padding scroll inside
    // it.
    Text(
        hex,
        Modifier.padding(top = 12.dp).fillMaxWidth().heightIn(max = 220.dp).clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHighest).verticalScroll(rememberScrollState()).padding(10.dp)
            .testTag("wallet_hex"),
        fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall,
    )
}

/** A node of the user's list with moves up and down and removal. */
@Composable
fun NodeRow(number: Int, url: String, onUp: () -> Unit, onRemove: () -> Unit, onDown: () -> Unit) {
    // [number] is shown in a 20 dp column and names the test tag node_<number>. The three buttons
    // only report taps; the caller does the moving or removing.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp).testTag("node_$number"), verticalAlignment = Alignment.CenterVertically) {
        Text("$number", Modifier.width(20.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(url, Modifier.weight(1f), style = MaterialTheme.typography.bodySmall, fontFamily = FontFamily.Monospace)
        IconButton(onClick = onUp) { Icon(Icons.Filled.ArrowUpward, contentDescription = null) }
        IconButton(onClick = onDown) { Icon(Icons.Filled.ArrowDownward, contentDescription = null) }
        IconButton(onClick = onRemove) { Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.wallet_node_remove)) }
    }
}

/** The coin's shipped node, the fallback of last resort. */
@Composable
fun ShippedRow(url: String) {
    // Uses the same 20 dp lead column as NodeRow, with a dot instead of a number and no buttons,
    // so its address lines up with the numbered rows but offers no move or removal.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text("·", Modifier.width(20.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(url, style = MaterialTheme.typography.bodySmall, fontFamily = FontFamily.Monospace, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** A note on how a node address is reached: mesh (.dmsg) hosts go through the local SOCKS port. */
@Composable
fun TransportNote(url: String) {
    // A case-insensitive substring test: any address containing ".dmsg" gets the note, and other
    // addresses show nothing.
    if (url.contains(".dmsg", ignoreCase = true)) {
        Text(stringResource(R.string.wallet_node_unreachable_mesh), Modifier.padding(top = 6.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun UrlField(label: String, hint: String, value: String, current: String, onChange: (String) -> Unit) {
    // The placeholder shows the current address when there is one, and the hint otherwise.
    OutlinedTextField(
        value, onChange, Modifier.fillMaxWidth().testTag("field_$label"),
        label = { Text(label) }, placeholder = { Text(current.ifEmpty { hint }) }, singleLine = true,
    )
}

/** The node at a checked address: what it reports, to use it or not. */
@Composable
fun NodeCheckDialog(coin: CoinSpec, info: NodeInfo, onUse: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { walletNodeLambda5.invoke(currentComposer, 0) },
        text = {
            Column {
                // The node's own name and ticker are used when it reports them, falling back to
                // the coin's when it leaves them out.
                Text("${info.coinName ?: coin.name} (${info.ticker ?: coin.ticker})")
                info.version?.let { Text(it) }
                // The version and block-height lines appear only when the node reports them.
                info.height?.let { Text(stringResource(R.string.wallet_chain_blocks) + ": $it") }
            }
        },
        confirmButton = { TextButton(onClick = onUse, modifier = Modifier.testTag("node_use")) { walletNodeLambda3.invoke(this, currentComposer, 0) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}

@Composable
fun RenameDialog(meta: WalletMeta, onRename: (String) -> Unit, onDismiss: () -> Unit) {
    // The draft name resets only when a different wallet id is shown; the typed text is kept
    // across recompositions.
    var name by remember(meta.id) { mutableStateOf(meta.name) }
    // Rename is disabled while the name is blank, and the text is passed on untrimmed.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { VpnScreenLambda(10).invoke(currentComposer, 0) },
        text = { OutlinedTextField(name, { name = it }, Modifier.testTag("wallet_rename_field"), singleLine = true) },
        confirmButton = { TextButton(onClick = { onRename(name) }, enabled = name.isNotBlank()) { Text(stringResource(R.string.wallet_rename)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}

/** The wallet's extended public keys; one can be sent on as the reward address. */
@Composable
fun XpubDialog(keys: ExtendedPublicKeys, onDismiss: () -> Unit, onUseForRewards: (String) -> Unit) {
    // The confirm button exists only when the account key does, and it hands that account key on
    // as the reward choice.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { walletManageLambda13.invoke(currentComposer, 0) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Text(stringResource(R.string.wallet_xpub_note), style = MaterialTheme.typography.bodySmall)
                // Any key that is null is skipped together with its label.
                listOf(R.string.wallet_xpub_account to keys.account, R.string.wallet_xpub_receive to keys.receive,
                    R.string.wallet_xpub_change to keys.change).forEach { (label, value) ->
                    if (value != null) {
                        SectionLabel(stringResource(label), Modifier.padding(top = 10.dp))
                        Text(value, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        },
        confirmButton = {
            keys.account?.let { TextButton(onClick = { onUseForRewards(it) }, modifier = Modifier.testTag("xpub_reward")) { walletManageLambda14.invoke(this, currentComposer, 0) } }
        },
        dismissButton = { TextButton(onClick = onDismiss) { WalletUiLambda(12).invoke(this, currentComposer, 0) } },
    )
}

/** One line per destination, "address, amount[, hours]". */
@Composable
fun BulkSendDialog(text: String, onDismiss: () -> Unit, onApply: (String) -> Unit) {
    // The field is seeded once from [text]; with no key, a later change of text while the dialog
    // stays shown does not reach the field. Apply hands over the lines exactly as typed, and
    // parsing is left to the caller.
    var lines by remember { mutableStateOf(text) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.wallet_send_bulk)) },
        text = { OutlinedTextField(lines, { lines = it }, Modifier.fillMaxWidth().testTag("wallet_bulk_field"), minLines = 4) },
        confirmButton = { TextButton(onClick = { onApply(lines) }) { WalletNodeLambda(26).invoke(this, currentComposer, 0) } },
        dismissButton = { TextButton(onClick = onDismiss) { WalletUiLambda(10).invoke(this, currentComposer, 0) } },
    )
}

/** A raw transaction to copy: [title], [body] and its [hex]. */
@Composable
fun RawTxDialog(title: String, body: String, hex: String, onDismiss: () -> Unit) {
    // The dialog has only one button, and it just dismisses.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Column { Text(body, style = MaterialTheme.typography.bodySmall); HexBlock(hex) } },
        confirmButton = { TextButton(onClick = onDismiss) { WalletUiLambda(12).invoke(this, currentComposer, 0) } },
    )
}

/** A choice among fee levels: [label], its [detail] and whether it is chosen. */
@Composable
fun FeeChoice(label: String, detail: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The choice is filled with primaryContainer when selected; its test tag is fee_ plus the
    // label text.
    Column(
        modifier.clip(RoundedCornerShape(12.dp))
            .background(if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant)
            .clickable(onClick = onClick).padding(10.dp).testTag("fee_$label"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(label, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
        Text(detail, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}

/** An extra destination of a send: address, amount and, on Fiber, hours. */
@Composable
fun DestinationCard(number: Int, draft: DestDraft, spec: CoinSpec, onChange: (DestDraft) -> Unit, onRemove: () -> Unit) {
    // The card holds no state of its own; every edit goes out as a copy of draft with one field
    // changed.
    Column(Modifier.fillMaxWidth().padding(top = 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            SectionLabel("#$number", Modifier.weight(1f))
            IconButton(onClick = onRemove) { Icon(Icons.Filled.Delete, contentDescription = null) }
        }
        // The address is trimmed as it is typed, so spaces never reach the draft.
        OutlinedTextField(draft.address, { onChange(draft.copy(address = it.trim())) }, Modifier.fillMaxWidth().testTag("dest_address_$number"), singleLine = true)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The amount is kept exactly as typed, and its label is the coin's ticker.
            OutlinedTextField(draft.amountText, { onChange(draft.copy(amountText = it)) }, Modifier.weight(1f).testTag("dest_amount_$number"),
                label = { Text(spec.ticker) }, singleLine = true)
            if (spec.kind == CoinKind.SKY_FIBER) {
                // Hours text is cut to its first 18 characters, so a 20-digit paste keeps 18; the
                // field exists only for SKY_FIBER coins.
                OutlinedTextField(draft.hoursText, { onChange(draft.copy(hoursText = it.take(18))) }, Modifier.weight(1f).testTag("dest_hours_$number"),
                    label = { Text(stringResource(R.string.wallet_request_hours)) }, singleLine = true)
            }
        }
    }
}

/** Opens [url] in the browser. */
fun open(context: Context, url: String) {
    // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. Failures such
    // as no app to handle the URL are swallowed, so nothing happens.
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

/** Copies [value] and marks it copied. */
fun copy(clipboard: ClipboardManager, value: String, copied: androidx.compose.runtime.MutableState<String?>) {
    // The clipboard is set first; then [copied] records the value, so the caller can mark which
    // value was copied.
    clipboard.setText(AnnotatedString(value))
    copied.value = value
}

@Composable
fun Empty(text: String) {
    // Centred, muted text with 24 dp of space above and below, filling the width.
    Text(text, Modifier.fillMaxWidth().padding(vertical = 24.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
}
