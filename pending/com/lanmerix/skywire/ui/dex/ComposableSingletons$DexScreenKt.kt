package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R

/** Composable lambdas of the DEX screen that capture nothing. */
object `ComposableSingletons$DexScreenKt` {
    /** The banner shown while the market has no coins set up. */
    val `_lambda$_1974601440`: @Composable LazyItemScope.() -> Unit = { DexBanner(stringResource(R.string.dex_no_coins_configured), true) }
}
