/*
 * Renders SocksScreen with the stored back callback and view model; the flags argument and the
 * changed value are not passed on.
 */
package com.lanmerix.skywire.ui.socks

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose

internal class SocksScreenLambda22 (
    private val onBack: () -> Unit,
    private val model: SocksViewModel,
    changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) = compose(composer) { SocksScreen(
        onBack,
        model
    ) }
}
