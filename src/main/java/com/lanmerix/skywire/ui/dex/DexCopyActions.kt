/*
 * Holds small callable classes that capture their arguments now and act when they are later
 * invoked. Two of them copy a value to the clipboard and then report a notice text, either to the
 * view model or to a caller's callback. The third is a composable content object that passes its
 * stored arguments straight to TradeLeg each time it is invoked.
 */
package com.lanmerix.skywire.ui.dex

import android.content.Context
import androidx.compose.runtime.Composable

/** Copies a value to the clipboard, then shows a notice through the view model. */
class DexCopyAndNotifyAction(
    private val context: Context,
    private val copyValue: String,
    private val model: DexViewModel,
    private val noticeText: String,
) : () -> Unit {
    override fun invoke() {
        // The copy runs first, so the notice only appears after copyText has returned.
        copyText(context, copyValue)
        model.notice(noticeText)
    }
}

/** Copies a value to the clipboard, then passes the notice text to a callback. */
class DexCopyAndCallAction(
    private val context: Context,
    private val copyValue: String,
    private val callback: (String) -> Unit,
    private val noticeText: String,
) : () -> Unit {
    override fun invoke() {
        copyText(context, copyValue)
        // The callback gets the notice text, not the copied value.
        callback(noticeText)
    }
}

/** Re-invokes TradeLeg with the captured arguments. */
class DexTradeLegContent(
    private val legLabel: String,
    private val statusText: String,
    private val onCopy: (String) -> Unit,
    private val txHash: String,
    private val legs: List<String>,
    private val onSelect: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The arguments go in the same order as they were captured, so the order of the
        // constructor parameters must match TradeLeg's parameters.
        TradeLeg(legLabel, statusText, onCopy, txHash, legs, onSelect)
    }
}
