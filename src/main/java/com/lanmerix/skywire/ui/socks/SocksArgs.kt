package com.lanmerix.skywire.ui.socks

import com.lanmerix.skywire.core.argValue

/** The `skysocks-client` arguments: the proxy server (`--srv`) and the local listen address (`--addr`). */
object SocksArgs {
    val SRV: List<String> = listOf("--srv", "-srv")
    val ADDR: List<String> = listOf("--addr", "-addr")

    /** The value of the first of [names] in [args], or null. */
    fun value(args: List<String>, names: List<String>): String? = argValue(args, names)

    /** [args] with the server set to [pk] and the listen address to `:port`, other arguments kept. */
    fun with(args: List<String>, pk: String, port: Int): List<String> {
        val out = ArrayList<String>()
        var skip = false
        for (arg in args) {
            if (skip) { skip = false; continue }
            val name = arg.substringBefore('=')
            if (name in SRV || name in ADDR) {
                if (!arg.contains('=')) skip = true
                continue
            }
            out.add(arg)
        }
        return out + listOf(SRV.first(), pk, ADDR.first(), ":$port")
    }
}
