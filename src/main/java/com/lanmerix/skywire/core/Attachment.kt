package com.lanmerix.skywire.core

/** The network the phone is attached to: its id, interface name and whether it is metered. */
data class Attachment(val network: String, val ifname: String?, val metered: Boolean)
