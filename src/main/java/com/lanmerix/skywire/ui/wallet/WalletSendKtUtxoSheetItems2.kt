/*
 * Maps a list index to a key. The Number argument becomes an Int, the element of `$items` at that
 * position is passed to `$key`, and the result is returned. An out-of-range index throws
 * IndexOutOfBoundsException.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.logs.`LogParser$$ExternalSyntheticLambda0`

class `WalletSendKt$UtxoSheet$lambda$1$0$1$0$$inlined$items$default$2`(
    key: `LogParser$$ExternalSyntheticLambda0`,
    items: ArrayList<*>
) : (Any?) -> Any? {
    @JvmField
    val `$key`: `LogParser$$ExternalSyntheticLambda0` = key
    @JvmField
    val `$items`: ArrayList<*> = items

    override fun invoke(index: Any?): Any? {
        val intValue = (index as Number).toInt()
        val item = `$items`[intValue]
        return `$key`.invoke(item)
    }
}
