/*
 * Lists the four kinds of coin the wallet tells apart.
 */
package com.lanmerix.skywire.wallet;

public enum CoinKind {
    SKY_FIBER, BTC, ETH, ERC20
}
