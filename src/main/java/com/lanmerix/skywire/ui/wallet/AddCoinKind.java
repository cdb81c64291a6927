/*
 * The kinds of coin the add-coin flow can take.
 */
package com.lanmerix.skywire.ui.wallet;

enum AddCoinKind { FIBER, ERC20 }
