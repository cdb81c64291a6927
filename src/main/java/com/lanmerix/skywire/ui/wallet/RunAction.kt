/*
 * Runs an action and shows any ordinary exception as the state's message, while cancellation is
 * rethrown untouched.
 */
package com.lanmerix.skywire.ui.wallet

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

internal suspend fun WalletViewModel.runAction(block: suspend () -> Unit) {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        mutable.update { it.copy(message = report(e)) }
    }
}
