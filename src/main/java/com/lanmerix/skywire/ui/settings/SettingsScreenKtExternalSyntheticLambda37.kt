/*
 * Text-change callback that writes input into state. Ids 1 and 2 trim it first, so "  abc " is
 * stored as "abc", and other ids store the text as typed.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.runtime.MutableState

class SettingsScreenKtExternalSyntheticLambda37(
    private val state: MutableState<String>,
    private val classId: Int,
) : (String) -> Unit {
    override fun invoke(value: String) {
        when (classId) {
            0 -> state.value = value
            1 -> state.value = value.trim()
            2 -> state.value = value.trim()
            else -> state.value = value
        }
    }
}
