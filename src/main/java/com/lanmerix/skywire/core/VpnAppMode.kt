package com.lanmerix.skywire.core

/** Which apps the VPN carries; [key] names it in the settings ("vpn_app_mode", "vpn_apps_<key>"). */
enum class VpnAppMode(val key: String) {
    ALL("all"), ONLY("only"), EXCEPT("except");

    companion object {
        fun of(key: String?): VpnAppMode = entries.firstOrNull { it.key == key } ?: ALL
    }
}
