package com.lanmerix.skywire.api

/** A known mail peer: the public key of an address and the name it is shown under. */
data class MailPeer(val pk: String, val name: String)
