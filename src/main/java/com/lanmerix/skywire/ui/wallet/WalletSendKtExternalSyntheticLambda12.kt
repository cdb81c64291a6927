/*
 * Composable content that renders FeePresetButton through compose on the given composer. It passes
 * the captured label, description, both int values, view model and modifier.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.compose
import androidx.compose.ui.Modifier

class WalletSendKtExternalSyntheticLambda12(
    private val label: String,
    private val description: String,
    private val firstValue: Int,
    private val secondValue: Int,
    private val viewModel: WalletViewModel,
    private val modifier: Modifier,
    private val changed: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        // The first argument must be a GapComposer, and the second is not read.
        val composer = o as GapComposer
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        compose(composer) { FeePresetButton(label, description, firstValue, secondValue, viewModel, modifier) }
        return Unit
    }
}
