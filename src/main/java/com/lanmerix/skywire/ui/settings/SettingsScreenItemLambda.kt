/*
 * Returns a lazy-list item lambda that draws one settings card chosen by variant. Each card is
 * given state.value and view model actions. Since state.value is read inside the composable, a
 * change to the state recomposes the card with the new SettingsUiState. Most actions are method
 * references on the view model, so each card event goes straight to the matching view model call.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Item content of the settings list: one card per variant, each fed with the
// current UI state and the matching view model actions.
internal fun SettingsScreenItemLambda(
    viewModel: SettingsViewModel,
    state: MutableState<SettingsUiState>,
    variant: Int
) : @Composable LazyItemScope.() -> Unit {
    return {
        // The variant is captured when the lambda is built, so a given item shows the same kind of
        // card on every composition and only its data changes.
        when (variant) {
            0 -> {
                ThemeCard(
                    state = state.value,
                    onSelectThemeMode = viewModel::setThemeMode,
                )
            }
            1 -> {
                // Update card: check / download / cancel / install, plus the
                // release page and dismissing the message.
                UpdateCard(
                    state = state.value,
                    onCheckForUpdates = { viewModel.checkForUpdates() },
                    onDownloadUpdate = viewModel::downloadUpdate,
                    onCancelDownload = viewModel::cancelDownload,
                    onInstallUpdate = viewModel::installUpdate,
                    onOpenReleasePage = viewModel::openReleasePage,
                    onDismissMessage = { viewModel.dismissMessage() },
                )
            }
            2 -> {
                AboutCard(state = state.value, onOpenSourceCode = viewModel::openSourceCode)
            }
            3 -> {
                PublicAutoconnectCard(
                    state = state.value,
                    onPublicAutoconnect = viewModel::setPublicAutoconnect,
                )
            }
            4 -> {
                MobileDataCard(
                    state = state.value,
                    onUseMobileData = viewModel::setUseMobileData,
                )
            }
            5 -> {
                // The DNS and reward callbacks are objects built from the view model instead of
                // method references, and they are created again each time this branch composes.
                DnsCard(state = state.value, onDnsServer = SetDnsServerFunction(viewModel))
            }
            6 -> {
                RewardCard(state = state.value, onRewardAddress = SetRewardAddressFunction(viewModel))
            }
            7 -> {
                // Full-screen calls: request the permission or dismiss the prompt.
                CallScreenCard(
                    state = state.value,
                    onRequest = viewModel::requestFullScreenCalls,
                    onDismissFullScreenCallsPrompt = viewModel::dismissFullScreenCallsPrompt,
                )
            }
            else -> {
                // Any variant outside 0 to 7, for example 8 or -1, falls through to the battery
                // card.
                BatteryCard(
                    state = state.value,
                    onRequestBatteryExemption = viewModel::requestBatteryExemption,
                    onDismissBatteryPrompt = viewModel::dismissBatteryPrompt,
                )
            }
        }
    }
}
