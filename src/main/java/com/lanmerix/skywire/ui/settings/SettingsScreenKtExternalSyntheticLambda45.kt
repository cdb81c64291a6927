/*
 * Runs one of three zero-argument actions chosen by classId on a single captured value: turning
 * config encryption off through the settings model, clearing a failed update status, or returning
 * the total item count from a lazy list's current layout instead of Unit.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.foundation.lazy.LazyListState

class SettingsScreenKtExternalSyntheticLambda45(val classId: Int, val captured: Any?) : Function0<Any?> {

    override fun invoke(): Any? {
        val id = classId
        val unit = Unit
        val value = captured
        return when (id) {
            0 -> {
                val model = value as SettingsViewModel
                model.action { model.setConfigEncrypted(false) }
                unit
            }
            1 -> {
                val mutable = (value as SettingsViewModel).mutable
                // Only a failed update is reset to idle
                if ((mutable.value as SettingsUiState).update is UpdateStatus.Failed) {
                    // The compare-and-set is retried until no other write slips in between reading
                    // the state and replacing it.
                    while (true) {
                        val current = mutable.value
                        // Only update changes; every other field keeps its current value.
                        if (mutable.compareAndSet(current,
                                current.copy(update = UpdateStatus.Idle))) {
                            break
                        }
                    }
                }
                unit
            }
            else -> (value as LazyListState).layoutInfo.totalItemsCount
        }
    }
}
