/*
 * Redraws the rename dialog on recomposition from the stored visor key, current name and
 * callbacks, and passes them to RenameDialog unchanged each time it is called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.fleet

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose

internal class FleetScreenLambda36(
    changed: Int,
    private val pk: String,
    private val name: String,
    private val onDismiss: Function0<Unit>,
    private val onRename: Function1<String, Unit>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        compose(composer) { RenameDialog(pk, name, onDismiss, onRename) }
    }
}
