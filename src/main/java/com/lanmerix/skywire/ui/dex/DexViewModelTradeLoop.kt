package com.lanmerix.skywire.ui.dex

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

// Runs both jobs in the caller's scope; the second restarts its work whenever the selected tab changes.
fun CoroutineScope.tradeLoop(model: DexViewModel, url: String): Job {
    // Only the second job is returned, so cancelling it leaves this refresh running until the
    // scope ends.
    launch { RefreshReadinessLoop(model, url).run() }
    return launch {
        // Updates that keep the same tab are filtered out and don't interrupt tradeTab.
        model.uiState.map { it.tab }.distinctUntilChanged().collectLatest { tab ->
            TradeTabLoop(model, url).run(tab)
        }
    }
}
