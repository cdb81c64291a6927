package com.lanmerix.skywire.ui.dex

/** Tabs of the connected DEX screen, in strip order. */
enum class DexTab(val label: String) {
    MARKET("Market"),
    ORDERS("Orders"),
    LISTINGS("Listings"),
    HISTORY("History"),
    SETTINGS("Settings"),
}
