/*
 * Stores a SettingsUiState and four callbacks, and when invoked casts its first argument to
 * GapComposer and, inside compose, calls ConfigCard with those five values in field order, then
 * returns Unit.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose

class SettingsScreenLambda59(
    @JvmField val `$configCard`: SettingsUiState,
    @JvmField val `$backupKey`: () -> Unit,
    @JvmField val `$restoreKey`: () -> Unit,
    @JvmField val `$configCardKey`: () -> Unit,
    @JvmField val `$encryptedChanged`: (Boolean) -> Unit,
    `$$changed`: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(`$composer_1`: Any?, `$force`: Any?): Any? {
        val composer = `$composer_1` as GapComposer
        compose(composer) { ConfigCard(
            `$configCard`,
            `$backupKey`,
            `$restoreKey`,
            `$configCardKey`,
            `$encryptedChanged`,
        ) }
        return Unit
    }
}
