/*
 * Re-runs SheetAction with the captured icon, texts, colors and click handler, so the row can be
 * drawn again from stored values.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.ComposableLambdaImpl

internal class WalletManageLambda65(private val icon: ComposableLambdaImpl, private val label: String, private val subtitle: String?, private val iconTint: Long, private val labelColor: Long, private val onClick: () -> Unit, changedFlags: Int, private val defaultFlags: Int) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // The colors are held as packed Long bits and rebuilt with Color(toULong()), and icon is
        // cast to a plain composable function type before the call.
        compose(composer) { SheetAction(icon as @Composable () -> Unit, label, subtitle, Color(iconTint.toULong()), Color(labelColor.toULong()), onClick) }
    }
}
