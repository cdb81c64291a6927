/*
 * The argument must be an Int for id 0 and a String otherwise, or the cast throws. The view model
 * setter runs before dialogState is set to false, so the dialog closes only after the setter
 * returns normally.
 */
package com.lanmerix.skywire.ui.socks

import androidx.compose.runtime.MutableState

// lambdaId 0 sets the listen port, otherwise the primary transport; both then hide the dialog.
class SocksScreenKtExternalSyntheticLambda19(
    @JvmField val model: SocksViewModel,
    @JvmField val dialogState: MutableState<Boolean>,
    @JvmField val lambdaId: Int
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (lambdaId) {
            0 -> {
                val port = arg as Int
                model.setListenPort(port)
                dialogState.value = false
                return Unit
            }
            else -> {
                val transport = arg as String
                model.setTransportPrimary(transport)
                dialogState.value = false
                return Unit
            }
        }
    }
}
