/*
 * Bundles four values of independent types; data class supplies equality and destructuring.
 */
package com.lanmerix.skywire.ui.wallet

internal data class Quad<A, B, C, D>(val a: A, val b: B, val c: C, val d: D)
