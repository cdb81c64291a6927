package com.lanmerix.skywire.ui.settings

import androidx.compose.runtime.MutableState

/** A dialog's confirm button: hands the entered text to the dialog's callback (0 secret key, 1 remote key). */
class SettingsScreenKtExternalSyntheticLambda113(
    private val classId: Int,
    private val state: MutableState<*>,
    private val onConfirm: Function1<*, *>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onConfirm as (String) -> Unit)(state.value as String)
    }
}
