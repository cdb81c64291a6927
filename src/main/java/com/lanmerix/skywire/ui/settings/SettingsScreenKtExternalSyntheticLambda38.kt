/*
 * Passes the captured value to function when invoked. Id 1 adds the prefix "app-", so "x" arrives
 * as "app-x", and other ids pass the value unchanged.
 */
package com.lanmerix.skywire.ui.settings

class SettingsScreenKtExternalSyntheticLambda38(
    private val function: (String) -> Unit,
    private val value: String,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> function(value)
            1 -> function("app-" + value)
            2 -> function(value)
            else -> function(value)
        }
    }
}
