/*
 * Gives a null result for every index once people[i] has been read.
 */
package com.lanmerix.skywire.ui.chat

private fun ForwardItemTypeAlt(people: List<String>): (Int) -> Any? = { i ->
    people[i]
    null
}
