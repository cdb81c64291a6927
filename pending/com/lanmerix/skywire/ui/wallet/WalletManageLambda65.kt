package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.ComposableLambdaImpl

internal class WalletManageLambda65(private val icon: ComposableLambdaImpl, private val label: String, private val subtitle: String?, private val iconTint: Long, private val labelColor: Long, private val onClick: () -> Unit, changedFlags: Int, private val defaultFlags: Int) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Restart body. Flags 7 set bit 0 so SheetAction runs again, and defaultFlags keeps
        // omitted arguments at their defaults.
        SheetAction(icon, label, subtitle, iconTint, labelColor, onClick, composer, Updater.updateChangedFlags(7), defaultFlags)
    }
}
