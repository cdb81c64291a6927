package com.lanmerix.skywire.ui.home

import androidx.lifecycle.ViewModelKt
import kotlinx.coroutines.AwaitKt

/**
 * The dismissal runs in the view model scope, so clearing the model before it finishes cancels it.
 */
internal class DismissFullScreenCallsPromptAction(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() {
        AwaitKt.`launch$default`(
            ViewModelKt.getViewModelScope(viewModel),
            null,
            null,
            `HomeViewModel$dismissFullScreenCallsPrompt$1`(viewModel, null),
            3,
        )
    }
}
