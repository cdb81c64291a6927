/*
 * Starts a VPN connection to a chosen server, first going through the system VPN consent screen
 * when permission is still missing.
 */
package com.lanmerix.skywire.ui.vpn

import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.ui.components.SavedServer

class VpnScreenLambda28(
    val context: Context,
    val model: VpnViewModel,
    val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    val pendingServer: MutableState<Any?>,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val server = p1 as SavedServer
        // A non-null intent means the user still has to grant VPN permission.
        val intent = VpnService.prepare(context)
        if (intent == null) {
            val model = this.model
            model.action { model.connect(server) }
        } else {
            // The server is kept so the permission result can connect afterwards, matching how
            // kind 1 of VpnScreenLambda3 reads and then clears a pending SavedServer.
            pendingServer.value = server
            launcher.launch(intent)
        }
        return Unit
    }
}
