package com.lanmerix.skywire.chat

// Orders chat messages by timestamp, oldest first.
class TsComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
    // Every element must be a ChatMessage; anything else throws ClassCastException here.
    val ma = a as ChatMessage
    val mb = b as ChatMessage
    // Equal timestamps give 0, so stable sorts keep their input order.
    return ma.ts.compareTo(mb.ts)
  }
}
