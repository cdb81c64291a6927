package com.lanmerix.skywire.ui.settings

import androidx.compose.foundation.lazy.LazyListState

/**
 * Id 0 turns config encryption off. Id 1 resets a failed update to idle. Any other id returns the
 * list's item count.
 */
class SettingsScreenKtExternalSyntheticLambda45(val classId: Int, val captured: Any?) : Function0<Any?> {

    override fun invoke(): Any? {
        val id = classId
        val unit = Unit
        val value = captured
        return when (id) {
            0 -> {
                val model = value as SettingsViewModel
                model.action(`SettingsViewModel$setConfigEncrypted$1`(model, false, null))
                unit
            }
            1 -> {
                val mutable = (value as SettingsViewModel).mutable
                // Only a failed update is reset to idle
                if ((mutable.value as SettingsUiState).update is UpdateStatus.Failed) {
                    // Retries whenever another writer changed the state between the read and the
                    // write, so no concurrent update is overwritten.
                    while (true) {
                        val current = mutable.value
                        // Mask 4063231 leaves every field except update at its current value.
                        if (mutable.compareAndSet(current,
                                SettingsUiState.`copy$default`(current as SettingsUiState, null, null, false, false, false,
                                    null, null, null, false, null, null, false, false, false, false, false, null,
                                    UpdateStatus.Idle.INSTANCE, false, null, false, null, 4063231))) {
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
