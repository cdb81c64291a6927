/*
 * Hands back the same held byte array, uncopied, from a suspend supplier.
 */
package com.lanmerix.skywire.ui.chat

private fun ResultCardBytes(bytes: ByteArray): suspend () -> ByteArray = {
    bytes
}
