/*
 * A function reference whose bound receiver must be a WalletViewModel. Invoking it casts the
 * receiver, passes a LogParser lambda object built with tag 26 to updateSend, and returns Unit.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.logs.`LogParser$$ExternalSyntheticLambda0`
import kotlin.jvm.internal.FunctionReferenceImpl

internal class `WalletSendKt$UtxoSheet$1$1$2$1$1`(
    arity: Int,
    flags: Int,
    owner: Class<*>,
    boundReceiver: Any?,
    name: String,
    signature: String
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), () -> Any? {

    override fun invoke(): Any? {
        val walletViewModel = receiver as WalletViewModel
        walletViewModel.updateSend(`LogParser$$ExternalSyntheticLambda0`(26))
        return Unit
    }
}
