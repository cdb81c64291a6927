/*
 * Builds a send-form update from the stored value and passes it to the view model's updateSend.
 * Kind 0 uses code 6, every other kind uses 7, and each call returns Unit.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.api.VisorApiExternalSyntheticLambda1

class WalletSendKtExternalSyntheticLambda11(private val viewModel: WalletViewModel, private val value: Int, private val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                viewModel.updateSend(VisorApiExternalSyntheticLambda1(value, 6))
                return Unit
            }
            else -> {
                viewModel.updateSend(VisorApiExternalSyntheticLambda1(value, 7))
                return Unit
            }
        }
    }
}
