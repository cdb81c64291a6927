/*
 * Filters for the transaction list: all, sent, received or pending.
 */
package com.lanmerix.skywire.ui.wallet;

enum TxFilter {
    ALL, SENT, RECEIVED, PENDING;

    TxFilter() {
    }
}
