package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.ui.logs.LogParserItemKey
import java.util.ArrayList

/**
 * Key function for a lazy list of VPN items: maps an item index to the key of the item at
 * that position.
 */
class VpnItemKey(
    val key: LogParserItemKey,
    val items: ArrayList<*>,
) : (Int) -> Any? {
    /**
     * index must be a valid position in items; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    override operator fun invoke(index: Int): Any? = key(items[index])
}
