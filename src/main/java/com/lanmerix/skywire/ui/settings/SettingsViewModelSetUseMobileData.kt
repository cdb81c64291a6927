/*
 * Passes the mobile data choice to MobileData.choose in viewModelScope, returning before that work
 * completes.
 */
package com.lanmerix.skywire.ui.settings

import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.core.MobileData
import kotlinx.coroutines.launch

fun SettingsViewModel.setUseMobileData(allowed: Boolean) {
    viewModelScope.launch {
        MobileData.choose(application, allowed)
    }
}
