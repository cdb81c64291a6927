/*
 * Receive flow for the active wallet: a screen that shows the chosen receive address, builds an
 * optional payment-request URI from typed fields, and offers share and copy actions. All three
 * composables read the same model.uiState flow. The screen owns the flags that open the address
 * picker and the outputs sheet, and the picker closes itself before the outputs sheet opens for
 * the chosen address. Picking an address calls model.selectReceiveAddress, and the screen reads
 * the choice back as state.receiveIndex. buildReceivePaymentUri turns the field text into a
 * PaymentRequest, choosing the URI shape by the coin kind's ordinal and reporting which field
 * failed to parse.
 */
package com.lanmerix.skywire.ui.wallet

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CoinKind
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.exposedAddresses
import com.lanmerix.wallet.Amounts
import com.lanmerix.wallet.PaymentUri
import kotlinx.coroutines.launch
import java.math.BigInteger
import java.util.Locale

/** Bottom sheet listing the active wallet's receive addresses. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddressSheet(
    model: WalletViewModel,
    onDismiss: () -> Unit,
    onDone: () -> Unit,
    onNavigate: (Route) -> Unit,
    onShowOutputs: (String) -> Unit,
) {
    val state by model.uiState.collectAsState()
    // With no active wallet the sheet returns before drawing anything, so nothing appears.
    val active = state.active ?: return
    stringResource(R.string.wallet_address_generated, active.name)
    // Kept across configuration changes by rememberSaveable, unlike selected below, which goes
    // back to null when the activity is recreated.
    var showAll by rememberSaveable { mutableStateOf(false) }
    // Only Lanmerix fiber wallets track which addresses have been handed out.
    val exposed = (state.snapshot?.exposedAddresses ?: emptySet())
        .takeIf { state.coin.kind == CoinKind.SKY_FIBER } ?: emptySet()
    var selected by remember { mutableStateOf<String?>(null) }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState()) {
        Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(active.name, style = MaterialTheme.typography.titleMedium)
            TextButton(onClick = { showAll = !showAll }) { Text(stringResource(R.string.wallet_more)) }
            val all = active.receiveAddresses.orEmpty()
            // Unless the user has toggled showAll, addresses already in exposed are hidden; for
            // non-fiber coins exposed is empty, so every address shows either way.
            val addresses = if (showAll) all else all.filter { it !in exposed }
            addresses.forEach { address ->
                Row(
                    Modifier.fillMaxWidth().clickable { selected = address }.padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Selection is held by address text rather than row position, so toggling
                    // showAll does not move the check to another address.
                    RadioButton(selected = address == selected, onClick = { selected = address })
                    Text(
                        address,
                        Modifier.weight(1f),
                        style = MaterialTheme.typography.bodySmall,
                        fontFamily = FontFamily.Monospace,
                    )
                    // Only reports the address; the caller closes this sheet and opens
                    // OutputsSheet for it.
                    TextButton(onClick = { onShowOutputs(address) }) {
                        Text(stringResource(R.string.wallet_receive_outputs))
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { onNavigate(Route.ScanSweep) }) {
                    Icon(Icons.Default.QrCodeScanner, contentDescription = null)
                }
                // The index is looked up in the unfiltered list, so it matches
                // active.receiveAddresses even while exposed addresses are hidden; with duplicate
                // entries indexOf picks the first. The button is enabled only with a selection and
                // while no restore runs, so onDone always follows a real selection.
                TextButton(
                    onClick = {
                        selected?.let { model.selectReceiveAddress(all.indexOf(it)) }
                        onDone()
                    },
                    enabled = selected != null && !state.restoring,
                ) { Text("Use address") }
            }
        }
    }
}

/** Bottom sheet listing the unspent outputs held at one address. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OutputsSheet(model: WalletViewModel, address: String, onDismiss: () -> Unit) {
    val state by model.uiState.collectAsState()

    // Reloads the outputs whenever the address changes.
    LaunchedEffect(address) { model.scanUtxos() }
    // Filtered on each recomposition, so the list follows changes to state.send.utxos; outputs
    // held at other addresses stay in state but are not shown here.
    val addressUtxos = state.send.utxos.filter { it.address == address }

    val sheetState = rememberModalBottomSheetState()
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(stringResource(R.string.wallet_outputs_heading), style = MaterialTheme.typography.titleMedium)
            Text(address, style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(8.dp))
            // Both callbacks are null, so this sheet gives the list no toggle or load-all handler.
            SendUtxoList(
                utxos = addressUtxos,
                state = state,
                onToggle = null,
                onLoadAll = null,
                modifier = Modifier.fillMaxWidth().padding(bottom = 32.dp),
            )
        }
    }
}

/** Receive screen: the selected receive address plus an optional payment-request URI
 *  built from amount, coin-hours and message fields. */
@Composable
fun WalletReceiveScreen(model: WalletViewModel, onNavigate: (Route) -> Unit, onBack: () -> Unit) {
    val state by model.uiState.collectAsState()
    val coin = state.coin
    val active = state.active
    val snack = remember { SnackbarHostState() }
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    var showAddresses by remember { mutableStateOf(false) }
    var outputsAddress by remember { mutableStateOf<String?>(null) }
    var showRequest by remember { mutableStateOf(false) }

    // The request fields use plain remember, so typed text is lost when the screen is recreated.
    var amount by remember { mutableStateOf("") }
    var skyAmount by remember { mutableStateOf("") }
    var label by remember { mutableStateOf("") }

    // Falls back to the first receive address when the selected index is out of range.
    val address: String? = active?.receiveAddresses?.getOrNull(state.receiveIndex)
        ?: active?.receiveAddresses?.firstOrNull()

    // showSnackbar suspends until the snackbar goes away, so clearMessage runs after it; the
    // cleared null message restarts this effect, which then does nothing.
    LaunchedEffect(state.message) {
        state.message?.let { snack.showSnackbar(it); model.clearMessage() }
    }
    // Leaves the screen as soon as the active wallet becomes null.
    LaunchedEffect(active) { if (active == null) onBack() }

    // Both effects above are declared before this early return, so they still run when there is no
    // wallet or address to draw.
    if (active == null || address == null) return

    // Rebuilt from the raw field text on every recomposition, so the URI and the error flags
    // follow each keystroke.
    val request = buildReceivePaymentUri(coin, address, amount, skyAmount, label)
    // The payment-request URI once one is built, the bare address otherwise.
    val shown = request.uri ?: address
    // Resolved here because stringResource may only be called during composition, not inside the
    // click lambdas below.
    val addressCopied = stringResource(R.string.wallet_address_copied)
    val requestCopied = stringResource(R.string.wallet_request_copied)

    Scaffold(
        snackbarHost = { SnackbarHost(snack) },
        topBar = {
            AppTopBar(title = stringResource(R.string.wallet_tab_receive), onBack = onBack)
        },
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TextButton(onClick = { showAddresses = true }) { Text(active.name) }
            ReceivePaymentUri(request, strict = true)
            Spacer(Modifier.height(12.dp))
            Text(
                address,
                style = MaterialTheme.typography.bodyMedium,
                fontFamily = FontFamily.Monospace,
            )
            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Shares the URI when one exists, otherwise the address, through the system
                // chooser.
                IconButton(onClick = {
                    context.startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, shown).setType("text/plain"),
                            null,
                        ),
                    )
                }) { Icon(Icons.Default.Share, contentDescription = null) }
                // Copies the bare address even while a payment-request URI is shown.
                IconButton(
                    onClick = {
                        clipboard.setText(AnnotatedString(address))
                        scope.launch { snack.showSnackbar(addressCopied) }
                    },
                    modifier = Modifier.testTag("wallet_receiveCopy"),
                ) { Icon(Icons.Default.ContentCopy, contentDescription = null) }
            }

            // Collapsing the section keeps the field text, so the request is still built from it
            // and the share button keeps sending the URI.
            TextButton(onClick = { showRequest = !showRequest }, enabled = !state.restoring) {
                Text(stringResource(R.string.wallet_more))
            }
            if (showRequest) {
                CoinAmountFields(
                    coin = coin,
                    amountText = amount,
                    onAmountChange = { amount = it },
                    skyText = skyAmount,
                    onSkyChange = { skyAmount = it },
                    amountLabel = "${coin.name} (optional)",
                    amountInvalid = request.badAmount,
                    skyInvalid = request.badHours,
                )
                // Hidden for ETH-family coins because buildReceivePaymentUri drops the message for
                // them anyway.
                if (!coin.isEthFamily) {
                    TextField(
                        value = label,
                        onValueChange = { label = it },
                        label = { Text("Message (optional, public & permanent)") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                request.uri?.let { uri ->
                    ClickableLinkText(uri, modifier = Modifier.fillMaxWidth())
                    IconButton(onClick = {
                        clipboard.setText(AnnotatedString(uri))
                        scope.launch { snack.showSnackbar(requestCopied) }
                    }) { Icon(Icons.Default.ContentCopy, contentDescription = null) }
                }
            }
        }
    }

    // Sheets are composed outside the Scaffold and only while their flags are set; switching to
    // outputs clears showAddresses first, so the two sheets never show together.
    if (showAddresses) {
        AddressSheet(
            model,
            onDismiss = { showAddresses = false },
            onDone = { showAddresses = false },
            onNavigate = {
                showAddresses = false
                onNavigate(it)
            },
            onShowOutputs = {
                showAddresses = false
                outputsAddress = it
            },
        )
    }

    // Copied to a local val so the null check smart-casts; a delegated var cannot be smart-cast.
    val outputsFor = outputsAddress
    if (outputsFor != null) {
        OutputsSheet(model, outputsFor, onDismiss = { outputsAddress = null })
    }
}

/** Builds the payment request for [address] from the optional amount, coin-hours and message fields. */
private fun buildReceivePaymentUri(
    coin: CoinSpec,
    address: String,
    amountText: String,
    skyText: String,
    messageText: String,
): PaymentRequest {
    val kind = coin.kind
    // Blank or whitespace-only input counts as not given rather than invalid.
    val amountInput = amountText.trim().takeIf { it.isNotEmpty() }
    // A parse that yields zero is treated like a failed parse, so an amount of zero is reported
    // invalid.
    val amountUnits = amountInput?.let { Amounts.parse(it, coin.exponent) }?.takeIf { it > 0uL }
    // Coin-hours exist only on Lanmerix fiber chains.
    val skyInput = skyText.trim().takeIf { it.isNotEmpty() && kind == CoinKind.SKY_FIBER }
    // "-5", "1.5" and "0" all end as null here and so are flagged invalid; on non-fiber coins the
    // field is ignored and never flagged.
    val sky = skyInput?.toULongOrNull()?.takeIf { it > 0uL }
    val amountInvalid = amountInput != null && amountUnits == null
    val skyInvalid = skyInput != null && sky == null

    // Trimmed and cut to 100 characters; dropped entirely for ETH-family coins, so their requests
    // never carry a message.
    val message = messageText.trim().take(100).takeIf { it.isNotEmpty() && !coin.isEthFamily }

    // Any invalid field, or no field given at all, yields no URI, and the screen then shows and
    // shares the bare address. Example: amount "abc" gives PaymentRequest(null, true, false).
    if (amountInvalid || skyInvalid || (amountUnits == null && sky == null && message == null)) {
        return PaymentRequest(null, amountInvalid, skyInvalid)
    }

    // Turns the smallest units back into decimal text and strips commas so no grouping separator
    // lands in the URI.
    val amountString = amountUnits?.let { Amounts.format(coin.exponent, 0, it).replace(",", "") }
    // Branches follow CoinKind's declaration order.
    val uri = when (kind.ordinal) {
        0 -> {
            // URI scheme from the coin's name, reduced to the characters a scheme allows.
            val scheme = coin.name.lowercase(Locale.ROOT)
                .filter { it in 'a'..'z' || it in '0'..'9' || it in "+.-" }
            // Falls back to "lanmerix" when the filtered name is empty or starts with a digit or
            // symbol. For example, "Sky Coin" becomes "lanmerix", and "2x" also falls back.
            PaymentUri.build(
                if (scheme.firstOrNull()?.isLetter() == true) scheme else "lanmerix",
                address,
                listOf("amount" to amountString, "hours" to sky?.toString(), "message" to message),
            )
        }
        // Pairs with a null value stand for fields the user left empty or that were dropped above.
        1 -> PaymentUri.build("bitcoin", address, listOf("amount" to amountString, "message" to message))
        2 -> {
            // Scales coin units to 18 decimals: exponent 6 and 1500000 units give 1500000 × 10^12
            // = 1.5 × 10^18. An exponent above 18 makes pow throw ArithmeticException.
            val wei = amountUnits?.let { BigInteger(it.toString()).multiply(BigInteger.TEN.pow(18 - coin.exponent)) }
            // Only the scaled amount is passed; the message is not part of this URI.
            PaymentUri.build("ethereum", address, listOf("value" to wei?.toString()))
        }
        3 -> {
            // Without a contract no URI is built, and no field is flagged invalid.
            val contract = coin.contract ?: return PaymentRequest(null, false, false)
            // Rescales from the coin's exponent to the token's decimals, with a factor of 1 when
            // tokenDecimals is null. Example: exponent 8 and tokenDecimals 18 turn 250000000 units
            // into 250000000 × 10^10.
            val tokenUnits = amountUnits?.let {
                BigInteger(it.toString())
                    .multiply(BigInteger.TEN.pow((coin.tokenDecimals ?: coin.exponent) - coin.exponent))
            }
            // The contract's transfer call is the target, and the recipient travels as the address
            // parameter.
            PaymentUri.build(
                "ethereum",
                "$contract/transfer",
                listOf("address" to address, "uint256" to tokenUnits?.toString()),
            )
        }
        else -> throw NoWhenBranchMatchedException()
    }
    // Reached only with a built URI and both fields valid, so neither error flag is set.
    return PaymentRequest(uri, false, false)
}
