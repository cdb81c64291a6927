/*
 * Renders the SOCKS connect button label from the two captured values: the disconnect string while
 * connected, socks_reconnect when a server is selected, otherwise connect.
 */
package com.lanmerix.skywire.ui.socks

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.GapComposer

import com.lanmerix.skywire.R

import com.lanmerix.skywire.ui.shouldExecute

class SocksScreenKtExternalSyntheticLambda13(
    @JvmField val isConnected: Boolean,
    @JvmField val state: SocksUiState
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        // The body runs unless bit 1 is clear and bit 0x10 is set (masked value 16); only in that
        // case may the group be skipped.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            compose(composer) { Text(stringResource(if (isConnected) R.string.disconnect
                    else if (state.selectedPk != null) R.string.socks_reconnect else R.string.connect)) }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
