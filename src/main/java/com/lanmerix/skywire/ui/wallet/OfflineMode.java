/*
 * The two halves of an offline transaction: signing and broadcasting.
 */
package com.lanmerix.skywire.ui.wallet;

public enum OfflineMode { SIGN, BROADCAST }
