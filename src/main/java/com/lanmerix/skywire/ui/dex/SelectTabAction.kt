/*
 * Wraps selectTab on a bound view model as a function reference taking one tab.
 */
package com.lanmerix.skywire.ui.dex

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SelectTabAction(
    arity: Int,
    flags: Int,
    owner: Class<*>,
    boundReceiver: Any?,
    name: String,
    signature: String,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<DexTab, Any?> {
    /**
     * Passes the tab through unchanged; a receiver that is not a DexViewModel makes the cast
     * throw.
     */
    override fun invoke(p1: DexTab) {
        (receiver as DexViewModel).selectTab(p1)
    }
}
