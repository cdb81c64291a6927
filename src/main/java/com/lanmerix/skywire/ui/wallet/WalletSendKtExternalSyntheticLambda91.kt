/*
 * Adapts a one-argument callback for four cases chosen by `$r8$classId`. Id 1 forwards a Uri
 * argument only when it is non-null, and a null Uri means f$0 is not called. Ids 0, 2 and any
 * other id cast the argument to String and forward it wrapped in a lambda object tagged 1, 3 or 2.
 */
package com.lanmerix.skywire.ui.wallet

import android.net.Uri

class `WalletSendKt$$ExternalSyntheticLambda91`(classId: Int, function: (Any?) -> Any?) : (Any?) -> Any? {
    @JvmField
    val `$r8$classId`: Int = classId
    @JvmField
    val `f$0`: (Any?) -> Any? = function

    override fun invoke(value: Any?): Any? {
        when (`$r8$classId`) {
            0 -> {
                `f$0`.invoke(WalletSendKtExternalSyntheticLambda1(value as String, 1))
                return Unit
            }
            1 -> {
                val uri = value as Uri?
                if (uri != null) {
                    `f$0`.invoke(uri)
                }
                return Unit
            }
            2 -> {
                `f$0`.invoke(WalletSendKtExternalSyntheticLambda1(value as String, 3))
                return Unit
            }
            else -> {
                `f$0`.invoke(WalletSendKtExternalSyntheticLambda1(value as String, 2))
                return Unit
            }
        }
    }
}
