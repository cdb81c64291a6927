package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R

/** Composable lambdas of the DEX tabs that capture nothing. */
object ComposableSingletonsDexTabsKt {
    val historyEmptyItem: @Composable LazyItemScope.() -> Unit = {
        Card(Modifier.fillMaxWidth()) {
            Text("No trades yet.", color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(16.dp))
        }
    }

    val historyHintItem: @Composable LazyItemScope.() -> Unit = { DexHint(stringResource(R.string.dex_history_body)) }
}
