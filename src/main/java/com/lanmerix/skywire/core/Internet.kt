/*
 * Turns ConnectivityManager's default-network callbacks into a cold flow of Attachment snapshots
 * and derives an online flow from it. Every callback rebuilds the snapshot from the active network
 * rather than from the callback's argument. Each collector registers its own callback, which is
 * unregistered when collection ends.
 */
package com.lanmerix.skywire.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The phone's default network, as flows. */
object Internet {
    /** The current default network's [Attachment], or null without one; emits on every change. */
    fun attachment(context: Context): Flow<Attachment?> = callbackFlow {
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        fun current(): Attachment? {
            val n = cm.activeNetwork ?: return null
            return Attachment(n.toString(), cm.getLinkProperties(n)?.interfaceName, cm.isActiveNetworkMetered)
        }
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { trySend(current()) }
            override fun onLost(network: Network) { trySend(current()) }
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) { trySend(current()) }
            override fun onLinkPropertiesChanged(network: Network, lp: LinkProperties) { trySend(current()) }
        }
        // The current state is sent before registering so a collector starts with a value;
        // emissions equal to the previous one are dropped.
        trySend(current())
        cm.registerDefaultNetworkCallback(callback)
        awaitClose { cm.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    /**
     * Online means an attachment exists; metered or interface changes emit nothing here.
     */
    fun online(context: Context): Flow<Boolean> = attachment(context).map { it != null }.distinctUntilChanged()
}
