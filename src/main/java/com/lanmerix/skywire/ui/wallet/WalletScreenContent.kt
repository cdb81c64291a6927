/*
 * Builds the wallet screen from a WalletUiState holder. While the state is not ready it shows only
 * a centered spinner and returns early. Once ready, it builds a lazy column that starts with a
 * coin chip and then shows either a setup card or the active wallet's items. Each read of
 * uiState.value subscribes the composable to that state, so a change re-runs these branches.
 * RestoreButtonLabel reads the same state together with the restoreAnyway flag to pick its text.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CoinSpec

// Screen body: a spinner until the wallet is ready, then the wallet list.
@Composable
fun WalletScreenContent(
    padding: PaddingValues,
    uiState: State<WalletUiState>,
    restoreAnyway: MutableState<Boolean>,
    model: WalletViewModel,
    onFirst: () -> Unit,
    onSecond: () -> Unit,
    onThird: () -> Unit,
    onFourth: () -> Unit,
    onFifth: () -> Unit,
    onSixth: () -> Unit,
    onSeventh: () -> Unit,
    onSelect: (String) -> Unit,
) {
    if (!uiState.value.ready) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        }
        // Returning here means no list is built, and no action is remembered, until ready turns
        // true.
        return
    }

    LazyColumn(
        modifier = Modifier.padding(padding),
        contentPadding = PaddingValues(start = 20.dp, end = 20.dp, top = 8.dp, bottom = 16.dp),
    ) {
        // remember keeps a single WalletSendStateAction bound to restoreAnyway across
        // recompositions, so the chip does not get a new action object each time the state
        // changes.
        item { CoinChip(uiState.value.coin, remember { WalletSendStateAction(restoreAnyway, 1) }) }

        // Without an active wallet only the setup card is shown.
        if (uiState.value.active == null) {
            // This overload takes the model and the first two callbacks, while the active branch
            // passes the state first with three other callbacks.
            item(content = WalletSendLambda49(model, onFirst, onSecond, uiState) as @Composable LazyItemScope.() -> Unit)
        } else {
            item(content = WalletSendLambda49(uiState, onThird, onFourth, onFifth) as @Composable LazyItemScope.() -> Unit)
            // onSelect reaches only this item, which is built with 3.
            item(content = WalletSendItemContent(3, uiState, onSelect))
            // Indices 0 and 1 give two separate items, so onSixth and onSeventh each go to a
            // different one.
            item(content = WalletScreenItemContent(0, uiState, onSixth))
            item(content = WalletScreenItemContent(1, uiState, onSeventh))
        }
    }
}

// Label of the restore button, with a spinner while a restore scan runs.
@Composable
fun RowScope.RestoreButtonLabel(
    uiState: State<WalletUiState>,
    restoreAnyway: MutableState<Boolean>,
) {
    // restoring wins over restoreAnyway, so the anyway text never shows while a scan runs.
    if (uiState.value.restoring) {
        CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        Spacer(Modifier.width(10.dp))
        Text(text = stringResource(R.string.wallet_restore_scanning), fontWeight = FontWeight.Bold)
    } else {
        Text(
            text = stringResource(
                if (restoreAnyway.value) R.string.wallet_restore_anyway else R.string.wallet_restore_action
            ),
            fontWeight = FontWeight.Bold,
        )
    }
}
