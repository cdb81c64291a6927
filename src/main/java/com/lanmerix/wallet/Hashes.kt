package com.lanmerix.wallet

// Hex ↔ bytes helpers.

/** Decode a hex string to bytes; throws [IllegalArgumentException] on odd length or a non-hex character. */
fun hexToBytes(s: String): ByteArray {
    if (s.length % 2 != 0) {
        throw IllegalArgumentException("odd-length hex string")
    }
    return ByteArray(s.length / 2) { i ->
        val hi = Character.digit(s[i * 2], 16)
        val lo = Character.digit(s[i * 2 + 1], 16)
        if (hi < 0 || lo < 0) {
            throw IllegalArgumentException("invalid hex character")
        }
        ((hi shl 4) + lo).toByte()
    }
}

/** Hex-encode bytes (lowercase). */
fun toHex(bytes: ByteArray): String = bytes.joinToString("") { byte -> "%02x".format(byte) }
