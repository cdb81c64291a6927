/*
 * Assigns one fixed value per classId to a shared dialog state, so one class can act as many
 * different click handlers.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.runtime.MutableState

/** Opens or clears a settings dialog, depending on [classId]. */
internal class SettingsScreenLambda8(
    private val state: MutableState<SettingsDialog?>,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        // Ids 1, 2, 6 to 8 and 10 to 16 all set the state to null. Any other unlisted id, such as
        // 17 or -1, falls through to BackupWarning.
        when (classId) {
            // Every non-null value is a shared INSTANCE, so repeated clicks assign the same
            // object.
            0 -> state.value = SettingsDialog.ExportWarning.INSTANCE
            1 -> state.value = null
            2 -> state.value = null
            3 -> state.value = SettingsDialog.EnterRemotePk.INSTANCE
            4 -> state.value = SettingsDialog.EnterSecretKey.INSTANCE
            5 -> state.value = SettingsDialog.NewIdentityWarning.INSTANCE
            6 -> state.value = null
            7 -> state.value = null
            8 -> state.value = null
            9 -> state.value = SettingsDialog.NewIdentityFinal.INSTANCE
            10 -> state.value = null
            11 -> state.value = null
            12 -> state.value = null
            13 -> state.value = null
            14 -> state.value = null
            15 -> state.value = null
            16 -> state.value = null
            else -> state.value = SettingsDialog.BackupWarning.INSTANCE
        }
    }
}
