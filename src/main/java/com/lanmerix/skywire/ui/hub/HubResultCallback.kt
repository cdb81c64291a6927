/*
 * Single callback class whose branch, chosen by classId, decides how data and the incoming value
 * are cast and used.
 */
package com.lanmerix.skywire.ui.hub

import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope

import kotlin.Unit

import kotlinx.coroutines.launch

// 0: stores the chosen category; otherwise: enables SkyDNS once VPN consent was granted.
class HubResultCallback(
    private val classId: Int,
    private val data: Any,
) : Function1<Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?) {
        when (this.classId) {
            // A null value clears the selection.
            0 -> {
                (data as MutableState<HubCategory?>).value = o as HubCategory?;
            }
            else -> {
                val viewModel = data as HubViewModel;
                val activityResult = o as ActivityResult;
                // -1 is Activity.RESULT_OK; any other result code, such as a cancelled dialog,
                // leaves SkyDNS unchanged.
                if (activityResult.resultCode == -1) {
                    viewModel.viewModelScope.launch { viewModel.setSkyDns(true) };
                }
            }
        }
    }
}
