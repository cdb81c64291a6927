/*
 * Maps every index to null after reading groups[i], so an out-of-range index throws.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.GroupInfo

private fun ForwardGroupType(groups: List<GroupInfo>): (Int) -> Any? = { i ->
    groups[i]
    null
}
