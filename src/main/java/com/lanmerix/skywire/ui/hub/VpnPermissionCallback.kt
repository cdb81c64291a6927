/*
 * Chooses between updating SkyDNS at once through the view model and launching the system consent
 * intent, based on what VpnService.prepare returns.
 */
package com.lanmerix.skywire.ui.hub

import android.content.Context
import android.content.Intent
import android.net.VpnService

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.lifecycle.viewModelScope

import kotlin.Unit

import kotlinx.coroutines.launch

// SkyDNS toggle: enabling first asks for VPN consent if the system still needs it.
class VpnPermissionCallback(
    private val context: Context,
    private val viewModel: HubViewModel,
    private val launcher: ManagedActivityResultLauncher<Intent, *>,
) : Function1<Boolean, Unit> {

    override fun invoke(z: Boolean) {
        val intent: Intent?
        if (z) {
            // prepare returns null when consent already exists, so true with consent calls
            // setSkyDns(true) at once.
            intent = VpnService.prepare(this.context);
        }
        else {
            intent = null;
        }
        if (intent == null) {
            this.viewModel.viewModelScope.launch { viewModel.setSkyDns(z) };
        }
        else {
            // setSkyDns is not called on this path; enabling then depends on the launcher's
            // result.
            this.launcher.launch(intent);
        }
    }
}
