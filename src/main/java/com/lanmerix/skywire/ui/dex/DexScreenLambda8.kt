/*
 * Runs one of three composables picked by kind, casting the two held values to that composable's
 * parameter types.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class DexScreenLambda8(
    unused: Int,
    val kind: Int,
    val first: Any?,
    val second: Any?,
) {
    @Composable
    operator fun invoke() {
        // Kind 0 runs DexScreen, 1 runs DexCard and any other value runs DexHint; a held value of
        // the wrong type throws ClassCastException.
        when (kind) {
            0 -> DexScreen(first as () -> Unit, second as DexViewModel)
            1 -> DexCard(first as Modifier, second as @Composable ColumnScope.() -> Unit)
            else -> DexHint(first as String, second as Modifier)
        }
    }
}
