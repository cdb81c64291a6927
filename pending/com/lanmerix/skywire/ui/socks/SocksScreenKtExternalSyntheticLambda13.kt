package com.lanmerix.skywire.ui.socks

import androidx.compose.material3.TextKt
import com.lanmerix.skywire.ui.GapComposer

import com.lanmerix.skywire.R

import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute

/**
 * Button label: disconnect while connected, reconnect when a server is selected, otherwise
 * connect.
 */
class SocksScreenKtExternalSyntheticLambda13(
    @JvmField val isConnected: Boolean,
    @JvmField val state: SocksUiState
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        // When the composer allows skipping, the text is not recomposed and the group is skipped.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            TextKt.Text_Nvy7gAk(CharsKt.stringResource(if (isConnected) R.string.disconnect
                    else if (state.selectedPk != null) R.string.socks_reconnect else R.string.connect, composer), null, 0L,
                    0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
