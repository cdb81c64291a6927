package com.lanmerix.skywire.ui.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Item content of the settings list: 1 the remote management card, 3 the language card.
@Suppress("UNCHECKED_CAST")
internal fun SettingsScreenLambda19(
    first: Any?,
    second: Any?,
    third: Any?,
    variant: Int,
): @Composable LazyItemScope.() -> Unit = {
    when (variant) {
        1 -> {
            val viewModel = first as SettingsViewModel
            val state = second as MutableState<SettingsUiState>
            val dialog = third as MutableState<SettingsDialog?>
            RemoteManagementCard(state.value, SettingsScreenLambda8(dialog, 3), RevokeRemoteManagementFunction(viewModel))
        }
        else -> {
            val viewModel = first as SettingsViewModel
            val context = second as Context
            val state = third as MutableState<SettingsUiState>
            LanguageCard(state.value, SettingsScreenKtExternalSyntheticLambda46(2, viewModel, context) as (com.lanmerix.skywire.core.AppLanguage) -> Unit)
        }
    }
}
