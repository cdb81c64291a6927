/*
 * Holds one destination's address, with amount and hours kept as text.
 */
package com.lanmerix.skywire.ui.wallet

data class DestDraft(val address: String, val amountText: String, val hoursText: String)
