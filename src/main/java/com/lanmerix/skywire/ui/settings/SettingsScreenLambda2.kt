package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.R

/** The config card's encryption switch: the change runs once [confirm] lets it through. */
internal class SettingsScreenLambda2(
    private val model: SettingsViewModel,
    private val confirm: Function2<*, *, *>,
) : (Boolean) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(encrypt: Boolean) {
        val change: () -> Any? = if (encrypt) { { model.action { model.setConfigEncrypted(true) } } } else SettingsScreenKtExternalSyntheticLambda45(0, model)
        (confirm as (Int, () -> Any?) -> Unit)(R.string.settings_encrypt, change)
    }
}
