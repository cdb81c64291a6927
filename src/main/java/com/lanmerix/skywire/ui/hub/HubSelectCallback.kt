/*
 * Zero-argument click handler that forwards a fixed value, chosen by classId, to the wrapped
 * callback.
 */
package com.lanmerix.skywire.ui.hub

import kotlin.Unit

class HubSelectCallback(
    private val classId: Int,
    private val data: Function1<Any?, Unit>,
) : Function0<Unit> {

    override fun invoke() {
        // Ids 1 to 3 send a HubCategory and 4 sends null while the rest send route strings, so
        // data must accept both kinds; any id outside 0 to 9 falls through to "fleet".
        when (this.classId) {
            0 -> {
                data.invoke("vpn");
            }
            1 -> {
                data.invoke(HubCategory.NETWORK);
            }
            2 -> {
                data.invoke(HubCategory.FINANCE);
            }
            3 -> {
                data.invoke(HubCategory.SOCIAL);
            }
            4 -> {
                data.invoke(null);
            }
            5 -> {
                data.invoke("socks");
            }
            6 -> {
                data.invoke("dex");
            }
            7 -> {
                data.invoke("chat");
            }
            8 -> {
                data.invoke("wallet");
            }
            9 -> {
                data.invoke("mail");
            }
            else -> {
                data.invoke("fleet");
            }
        }
    }
}
