/*
 * Builds pure SendState transforms, picked by an integer id, with an untyped payload cast to the
 * type that id expects. Every branch sets plan to null, so any change to fee level, recipient or
 * amounts forces a new plan.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.wallet.FeeLevel
import kotlin.collections.drop
import kotlin.collections.first

internal class SendStateUpdate(
    private val classId: Int,
    private val payload: Any?,
) : (SendState) -> SendState {

    override fun invoke(state: SendState) =
        when (classId) {
            // A new fee level invalidates the current plan.
            0 -> state.copy(ethLevel = payload as FeeLevel, plan = null)
            // Only the fields the scan supplied replace the current ones; null fields keep their
            // values. A scanned amount turns off send-max, while a scan with only an address
            // leaves send-max as it is.
            1 -> {
                val fill = payload as ScanFill
                state.copy(
                    to = fill.address ?: state.to,
                    amountText = fill.amountText ?: state.amountText,
                    sendMax = if (fill.amountText != null) false else state.sendMax,
                    hoursText = fill.hoursText ?: state.hoursText,
                    plan = null,
                    planError = null,
                )
            }
            else -> {
                // The rows must not be empty, or first() throws NoSuchElementException. With three
                // rows, the first fills the main fields and the other two become extra.
                val rows = payload as List<DestDraft>
                val first = rows.first()
                state.copy(
                    to = first.address,
                    amountText = first.amountText,
                    sendMax = false,
                    hoursText = first.hoursText,
                    extra = rows.drop(1),
                    plan = null,
                    planError = null,
                )
            }
        }
}
