/*
 * Runs WalletActionSheet through compose with the wallet, the hideUse flag and the seven callbacks
 * captured at construction, so each invoke draws the sheet from those same values.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.compose

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.Updater

import com.lanmerix.skywire.wallet.WalletMeta

internal class WalletManageLambda45(private val meta: WalletMeta, private val hideUse: Boolean, private val onUse: () -> Unit, private val onRename: () -> Unit, private val onReveal: () -> Unit, private val onExport: () -> Unit, private val onExportXpub: () -> Unit, private val onGenerateAddress: () -> Unit, private val onRemove: () -> Unit, changedFlags: Int) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        compose(composer) { WalletActionSheet(meta, hideUse, onUse, onRename, onReveal, onExport, onExportXpub, onGenerateAddress, onRemove) }
    }
}
