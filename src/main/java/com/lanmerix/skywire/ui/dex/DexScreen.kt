package com.lanmerix.skywire.ui.dex

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.HelpTopic
import com.lanmerix.skywire.ui.components.SkyTopBar
import com.lanmerix.skywire.ui.components.isShortScreen
import com.lanmerix.skywire.ui.composableLambdaInstance
import com.lanmerix.skywire.ui.dex.DexModelsKt.isMarketPk
import com.lanmerix.skywire.ui.dex.DexModelsKt.shortMarketPk

/**
 * The DEX screen: a connect panel with the recent markets while no market session is up, then
 * the market header, the tab strip and the tab.
 */
@Composable
fun DexScreen(onBack: () -> Unit, viewModel: DexViewModel = viewModel()) {
    val state = viewModel.uiState.collectAsState()
    val local = viewModel.store.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    LaunchedEffect(viewModel) { collectNotices(viewModel, snackbarHostState) }
    // The screen counts as visible while it is started; the trade loop only runs then.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle, viewModel) { DexTabsKtExternalSyntheticLambda30(1, lifecycle, viewModel)(this) as DisposableEffectResult }
    // Back leaves a tab for the market first, then the market, then the screen.
    val back = remember(viewModel, onBack) { DexTabsLambda6(viewModel, onBack, state, 1) }
    BackHandler(onBack = back)
    val compact = isShortScreen()
    val topBar: @Composable () -> Unit = {
        SkyTopBar(stringResource(R.string.app_skydex), null, back, HelpTopic(R.string.help_dex_title, R.string.help_dex_body), null)
    }
    Scaffold(
        // On short screens the top bar scrolls away with the market header.
        topBar = if (compact) ({}) else topBar,
        snackbarHost = composableLambdaInstance(-1, true, DexScreenKtExternalSyntheticLambda6(snackbarHostState, 0)),
    ) { padding -> DexScreenLambda7(compact, viewModel, state, topBar, local)(padding) }
}

/** The market key entry with its connect button. */
@Composable
fun ConnectPanel(state: DexUiState, model: DexViewModel) {
    val entry = state.entry.trim()
    DexCard(Modifier.padding(16.dp)) { DexScreenLambda9(state, model, entry.isNotEmpty() && !isMarketPk(entry))(this) }
}

@Composable
fun ConnectControl(state: DexUiState, model: DexViewModel) {
    val connect = remember(model) { ConnectAction(0, 0, DexViewModel::class.java, model, "connect", "connect()V") }
    Button(
        onClick = { connect() },
        enabled = !state.busy && isMarketPk(state.entry.trim()),
        modifier = Modifier.fillMaxWidth(),
    ) {
        if (state.busy) {
            CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
            Spacer(Modifier.width(8.dp))
        }
        Text(stringResource(R.string.connect))
    }
}

/** Markets connected to before: a tap connects again. */
@Composable
fun RecentMarkets(state: DexUiState, model: DexViewModel) {
    if (state.recents.isEmpty()) return
    Column(Modifier.padding(horizontal = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Recent markets", Modifier.weight(1f), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
            TextButton(onClick = model::clearRecents) { Text("Clear") }
        }
        for (market in state.recents) {
            Row(
                Modifier.fillMaxWidth().clickable(enabled = !state.busy) { DexScreenKtExternalSyntheticLambda15(model, market, 0)() },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f).padding(vertical = 8.dp)) {
                    Text(market.name.ifEmpty { shortMarketPk(market.pk) }, style = MaterialTheme.typography.bodyMedium)
                    Text(shortMarketPk(market.pk), style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace), color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                IconButton(onClick = { DexScreenKtExternalSyntheticLambda15(model, market, 1)() }) {
                    Icon(Icons.Filled.Close, stringResource(R.string.dex_remove_recent), Modifier.size(18.dp))
                }
            }
        }
    }
}

/** Name and key of the connected market, with the disconnect button. */
@Composable
fun ConnectedHeader(state: DexUiState, onDisconnect: () -> Unit) {
    val pk = state.market?.marketPk.orEmpty()
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(state.market?.marketName?.ifEmpty { null } ?: stringResource(R.string.dex_market), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            Text(shortMarketPk(pk), style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        OutlinedButton(onClick = onDisconnect, enabled = !state.busy) { Text(stringResource(R.string.disconnect)) }
    }
}

@Composable
fun TabStrip(tab: DexTab, onSelect: (DexTab) -> Unit) {
    ScrollableTabRow(
        selectedTabIndex = tab.ordinal,
        edgePadding = 8.dp,
        tabs = composableLambdaInstance(-1, true, DexScreenKtExternalSyntheticLambda21(tab, onSelect)),
    )
}

/** Label of an order's cancel button. */
@Composable
fun OrderActionLabel(busy: Boolean) {
    DexTabsLambda27(0, busy)(null, currentComposer, 1)
}

/** Buys the product of a market row. */
internal class MarketTabProductAction(private val vm: DexViewModel, private val product: com.lanmerix.skywire.api.DexProduct) : () -> Unit {
    override fun invoke() = vm.buy(product)
}
