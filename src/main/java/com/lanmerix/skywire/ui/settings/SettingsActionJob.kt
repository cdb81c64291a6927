package com.lanmerix.skywire.ui.settings

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

/** Runs one Settings action, posting the failure message to the state if it throws. */
internal class SettingsActionJob(
    private val block: suspend () -> Unit,
    private val model: SettingsViewModel,
) {
    suspend operator fun invoke() {
        try {
            block()
        } catch (cause: CancellationException) {
            // Cancellation must propagate.
            throw cause
        } catch (cause: Exception) {
            // A null message falls back to the exception's class name, so the state always
            // receives some text.
            model.mutable.update {
                it.copy(message = cause.message ?: cause.javaClass.simpleName)
            }
        }
    }
}
