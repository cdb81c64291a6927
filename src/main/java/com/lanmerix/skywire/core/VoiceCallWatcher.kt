package com.lanmerix.skywire.core

/** Watches the node's voice calls for [VoiceCalls]. */
object VoiceCallWatcher {
    /** A key shortened for display: its first and last 8 characters. */
    fun shortPk(pk: String): String = if (pk.length <= 16) pk else pk.take(8) + "…" + pk.takeLast(8)
}
