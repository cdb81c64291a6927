package com.lanmerix.skywire.core

import android.content.Context
import com.lanmerix.skywire.api.NetworkEvent
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.api.networkEvent

/** The user's answer to "use mobile data?": kept in the settings and told to a running core. */
object MobileData {
    suspend fun choose(context: Context, allowed: Boolean) {
        val prefs = AppPreferences(context)
        prefs.putBoolean("use_mobile_data", allowed)
        prefs.putBoolean("mobile_data_asked", true)
        if (CoreServiceState.state.value is CoreState.Running) {
            runCatching { VisorApi.get(context).networkEvent(NetworkEvent(if (allowed) "mobile_data_on" else "mobile_data_off")) }
        }
    }
}
