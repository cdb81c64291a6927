/*
 * Dismisses the full-screen calls prompt by launching the view model's dismissal within
 * viewModelScope, so the dismissal is tied to the view model's lifetime.
 */
package com.lanmerix.skywire.ui.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class DismissFullScreenCallsPromptAction(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch { viewModel.dismissFullScreenCallsPrompt() }
    }
}
