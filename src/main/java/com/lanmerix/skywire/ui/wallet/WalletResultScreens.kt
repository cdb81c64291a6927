/*
 * Builds two wallet screens as thin hosts. The result screen follows the model's uiState and
 * passes SendResult the send and coin parts of that state, a snackbar host, the clipboard, a
 * coroutine scope and the already resolved "copied" text. The add-coin screen keeps its seven form
 * fields as remembered states and passes them all to AddCoinScreen inside WalletScaffold.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R

// The screens built on SendResult and AddCoinScreen (WalletSendLambda37.kt).

/** Result of a broadcast: what went where, with the txid to copy. */
@Composable
fun WalletResultScreen(model: WalletViewModel, onDone: () -> Unit, onViewTx: () -> Unit) {
    // Collected as state, so each new emission recomposes the screen and SendResult always gets
    // the latest send and coin.
    val ui by model.uiState.collectAsState()
    val snack = remember { SnackbarHostState() }
    val clipboard = LocalClipboardManager.current
    val scope = rememberCoroutineScope()
    // Resolved here during composition and passed on as plain text, so it can be shown later from
    // outside composition.
    val copied = stringResource(R.string.wallet_address_copied)
    Scaffold(snackbarHost = { SnackbarHost(snack) }) { padding ->
        SendResult(padding, ui.send, ui.coin, model, onViewTx, onDone, clipboard, scope, copied, snack)
    }
}

/** Adds a Fiber coin by its node, or an ERC-20 token by its contract. */
@Composable
fun WalletAddCoinScreen(model: WalletViewModel, onBack: () -> Unit, onAdded: () -> Unit) {
    // The form starts on FIBER with every field empty; remember without keys keeps it across
    // recompositions, but it is rebuilt when the screen leaves composition.
    val kind = remember { mutableStateOf(AddCoinKind.FIBER) }
    val name = remember { mutableStateOf("") }
    val ticker = remember { mutableStateOf("") }
    val icon = remember { mutableStateOf("") }
    val rpc = remember { mutableStateOf("") }
    val contract = remember { mutableStateOf("") }
    val decimals = remember { mutableStateOf("") }
    WalletScaffold(stringResource(R.string.wallet_add_coin_title), onBack, model) { padding ->
        AddCoinScreen(padding, model, onAdded, kind, name, ticker, icon, rpc, contract, decimals)
    }
}

