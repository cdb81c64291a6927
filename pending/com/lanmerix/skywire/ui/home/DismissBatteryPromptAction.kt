package com.lanmerix.skywire.ui.home

import androidx.lifecycle.ViewModelKt
import kotlinx.coroutines.AwaitKt

/**
 * The dismissal runs in the view model scope and is cancelled if the model is cleared first.
 */
internal class DismissBatteryPromptAction(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() {
        AwaitKt.`launch$default`(
            ViewModelKt.getViewModelScope(viewModel),
            null,
            null,
            `HomeViewModel$dismissBatteryPrompt$1`(viewModel, null),
            3,
        )
    }
}
