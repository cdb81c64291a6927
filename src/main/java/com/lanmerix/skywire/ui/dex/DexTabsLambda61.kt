/*
 * Bridges a tab's captured parameters into a composable call during recomposition and picks the
 * tab by classId. The stored changed mask is forced to include bit 1 before updateChangedFlags,
 * and the incoming unchecked argument is not read.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.updateChangedFlags
import androidx.compose.foundation.lazy.LazyListScope
import com.lanmerix.skywire.ui.compose

import com.lanmerix.skywire.dex.DexLocal

/** Recomposes the market tab when [classId] is 0 and the settings tab otherwise. */
class DexTabsLambda61(
    private val `$uiState`: DexUiState,
    private val `$local`: DexLocal,
    private val `$viewModel`: DexViewModel,
    private val `$header`: LazyListScope.() -> Unit,
    private val `$$changed`: Int,
    private val classId: Int,
) : Function2<GapComposer, Int, Unit> {

    override operator fun invoke(composer: GapComposer, unchecked: Int): Unit {
        val `$dirty`: Int = updateChangedFlags(`$$changed`.or(1))
        when (classId) {
            // Both tabs receive the same four captured values, including the header builder that
            // runs in the tab's LazyListScope.
            0 -> compose(composer) { MarketTab(`$uiState`, `$local`, `$viewModel`, `$header`) }
            else -> compose(composer) { SettingsTab(`$uiState`, `$local`, `$viewModel`, `$header`) }
        }
    }
}
