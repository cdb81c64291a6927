package com.lanmerix.skywire.core

import java.net.InetAddress

/** The DNS server the mesh resolver and the VPN client forward to, given as `--dns <ip>`. */
object DnsServer {
    private val FLAG = listOf("--dns", "-dns")

    /** An IPv4 or IPv6 literal. */
    fun isValid(address: String): Boolean {
        val a = address.trim()
        if (a.isEmpty() || !a.all { it.isDigit() || it in "abcdefABCDEF.:" }) return false
        if (':' !in a && !a.all { it.isDigit() || it == '.' }) return false
        return runCatching { InetAddress.getByName(a) }.isSuccess
    }

    fun sanitize(raw: String?): String = raw?.trim().orEmpty()

    /** [current] app args with the DNS flag set to [value], or without it when [value] is empty. */
    fun args(value: String, current: List<String>): List<String> {
        val out = ArrayList<String>()
        var skip = false
        for (arg in current) {
            if (skip) { skip = false; continue }
            if (arg in FLAG) { skip = true; continue }
            if (FLAG.any { arg.startsWith("$it=") }) continue
            out.add(arg)
        }
        if (value.isNotEmpty()) out.addAll(listOf(FLAG.first(), value))
        return out
    }
}
