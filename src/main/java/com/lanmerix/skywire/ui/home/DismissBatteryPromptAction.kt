/*
 * Dismisses the battery optimization prompt by launching the view model's dismissal in its
 * coroutine scope.
 */
package com.lanmerix.skywire.ui.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class DismissBatteryPromptAction(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch { viewModel.dismissBatteryPrompt() }
    }
}
