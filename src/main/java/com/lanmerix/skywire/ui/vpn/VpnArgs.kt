package com.lanmerix.skywire.ui.vpn

/**
 * Helpers for the argument list passed to `vpn-client`.
 */
object VpnArgs {

    /** The `--srv`/`-srv` flag spellings. */
    val SRV: List<String> = listOf("--srv", "-srv")

    /**
     * True iff any arg enables the kill-switch: a bare `killswitch` flag, or
     * `killswitch=` with any value other than `false`. Leading dashes are ignored.
     */
    fun killswitch(vpnClientArgs: List<String>): Boolean =
        vpnClientArgs.any { raw ->
            val arg = raw.trimStart('-')
            // The match is case-sensitive: `-killswitch=False` and `killswitch=` both enable it,
            // and only exactly `false` disables it.
            arg == "killswitch" ||
                arg.startsWith("killswitch=") &&
                arg.substringAfter('=') != "false"
        }
}
