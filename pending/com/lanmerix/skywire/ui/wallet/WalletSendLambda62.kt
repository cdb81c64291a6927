/*
 * Sends one UI input value into WalletViewModel, and classId decides both how the value is cast
 * and which update is applied. Most branches cast the value to String and pass updateSend a
 * WalletSendLambda1 tagged with a code. Branches 3 and 4 expect a Float and use ComposerLambda16.
 * Branch 1 asks the model to remove the named coin.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.chat.ComposerLambda16

class WalletSendLambda62(val model: WalletViewModel, val classId: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (classId) {
            0 -> {
                // If the value is not of the type this branch expects, the cast throws
                // ClassCastException.
                val text = value as String
                model.updateSend(WalletSendLambda1(text, 7))
            }
            1 -> {
                val coin = value as String
                model.action { model.removeCoin(coin) }
            }
            2 -> {
                val text = value as String
                model.updateSend(WalletSendLambda1(text, 4))
            }
            3 -> {
                val floatValue = value as Float
                model.updateSend(ComposerLambda16(1, floatValue))
            }
            4 -> {
                val floatValue = value as Float
                model.updateSend(ComposerLambda16(2, floatValue))
            }
            5 -> {
                val text = value as String
                model.updateSend(WalletSendLambda1(text, 9))
            }
            else -> {
                val text = value as String
                model.updateSend(WalletSendLambda1(text, 8))
            }
        }
    }
}
