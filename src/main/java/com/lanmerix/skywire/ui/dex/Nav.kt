package com.lanmerix.skywire.ui.dex

/** Routes the DEX navigation options pop up to. */
enum class Nav(val route: String) {
    DEX("dex"),
}
