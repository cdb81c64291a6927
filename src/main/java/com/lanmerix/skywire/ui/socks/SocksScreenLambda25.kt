/*
 * Renders an input sheet from a starting value, a dismiss callback and a confirm callback that
 * takes an Int; classId 0 opens PortSheet and any other value opens CustomHopsSheet.
 */
package com.lanmerix.skywire.ui.socks

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose

import com.lanmerix.skywire.ui.components.CustomHopsSheet

internal class SocksScreenLambda25 (
    private val value: Int,
    private val onDismiss: () -> Unit,
    private val onConfirm: (Int) -> Unit,
    changed: Int,
    private val classId: Int
) : (Composer, Int) -> Unit {
    /**
     * The same three arguments go to either sheet, so both must accept the same value and callback
     * types.
     */
    override fun invoke(composer: Composer, flags: Int) = when (classId) {
        0 -> compose(composer) { PortSheet(
            value, onDismiss,
            onConfirm
        ) }
        else -> compose(composer) { CustomHopsSheet(
            value, onDismiss, onConfirm
        ) }
    }
}
