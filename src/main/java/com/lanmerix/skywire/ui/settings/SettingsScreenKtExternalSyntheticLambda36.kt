/*
 * When invoked, passes the captured enabled flag to the model's setAppLock.
 */
package com.lanmerix.skywire.ui.settings

class SettingsScreenKtExternalSyntheticLambda36(
    private val model: SettingsViewModel,
    private val enabled: Boolean,
) : () -> Unit {
    override fun invoke() {
        model.setAppLock(enabled)
    }
}
