package com.lanmerix.skywire.ui.settings

import android.content.Context

import com.lanmerix.skywire.ui.components.Biometrics

import kotlinx.coroutines.flow.update

internal suspend fun updateBiometricsState(viewModel: SettingsViewModel, context: Context) {
    // Re-read on every call; only biometricsAvailable changes, other state fields are kept.
    val canAuthenticate = Biometrics.canAuthenticate(context)
    viewModel.mutable.update { state ->
        state.copy(biometricsAvailable = canAuthenticate)
    }
}
