/*
 * Sorts saved markets newest first by comparing ts in reverse order.
 */
package com.lanmerix.skywire.ui.dex

import java.util.Comparator

/**
 * Orders saved markets by timestamp, newest (largest `ts`) first.
 */
internal class SavedMarketTsDescendingComparator : Comparator<SavedMarket> {
    override fun compare(o1: SavedMarket, o2: SavedMarket): Int = o2.ts.compareTo(o1.ts)
}
