/*
 * Checks an entered public key against the stored one and chooses the next dialog: unchanged keys
 * close it with a notice, while other keys open the final or warning replace dialog, depending on
 * whether an identity exists.
 */
package com.lanmerix.skywire.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.R

internal suspend fun checkPublicKey(
    model: SettingsViewModel,
    entered: String,
    context: Context,
    dialog: MutableState<SettingsDialog?>,
    state: MutableState<*>,
) {
    val trimmed = model.publicKeyOf(entered)
    // A null result from publicKeyOf ends the check here and leaves the dialog as it is.
    if (trimmed == null) return
    // An empty key never counts as unchanged, so it goes on to a replace dialog.
    if (trimmed.isNotEmpty() && trimmed == model.mutable.value.publicKey) {
        model.report(context.getString(R.string.settings_sk_unchanged))
        dialog.value = null
    } else {
        val uiState = state.value as com.lanmerix.skywire.ui.settings.SettingsUiState
        dialog.value = if (!uiState.hasIdentity) {
            SettingsDialog.ReplaceFinal(entered, trimmed)
        } else {
            SettingsDialog.ReplaceWarning(entered, trimmed)
        }
    }
}
