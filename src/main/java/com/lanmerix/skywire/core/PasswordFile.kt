/*
 * Formats each byte as two lowercase hex digits and joins them without separators.
 */
package com.lanmerix.skywire.core

object PasswordFile {
    @JvmStatic
    fun toHex(bs: ByteArray) = bs.joinToString("") { "%02x".format(it) }

}
