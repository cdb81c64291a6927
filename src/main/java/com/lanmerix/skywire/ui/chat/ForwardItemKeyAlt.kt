/*
 * Resolves index i to key(people[i]), so an out-of-range index throws from the list.
 */
package com.lanmerix.skywire.ui.chat

private fun ForwardItemKeyAlt(key: (String) -> Any,
  people: List<String>): (Int) -> Any = { i ->
    key(people[i])
}
