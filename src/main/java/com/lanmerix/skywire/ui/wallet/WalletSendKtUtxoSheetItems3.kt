/*
 * Reads the element of `$items` at the given Number index, discards it and returns null. An
 * out-of-range index throws.
 */
package com.lanmerix.skywire.ui.wallet

class `WalletSendKt$UtxoSheet$lambda$1$0$1$0$$inlined$items$default$3`(items: ArrayList<*>) : (Any?) -> Any? {
    @JvmField
    val `$items`: ArrayList<*> = items

    override fun invoke(index: Any?): Any? {
        val intValue = (index as Number).toInt()
        `$items`[intValue]
        return null
    }
}
