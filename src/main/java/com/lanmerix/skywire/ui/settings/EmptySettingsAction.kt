/*
 * Suspending settings action that does nothing with its view model.
 */
package com.lanmerix.skywire.ui.settings

internal suspend fun emptySettingsAction(viewModel: SettingsViewModel) {}
