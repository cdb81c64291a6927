/*
 * Wraps clearRecents on a bound view model as a no-argument function reference.
 */
package com.lanmerix.skywire.ui.dex

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ClearRecentsAction(
    arity: Int,
    flags: Int,
    owner: Class<*>,
    boundReceiver: Any?,
    name: String,
    signature: String,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function0<Any?> {
    /**
     * The bound receiver must be a DexViewModel, or the cast throws.
     */
    override fun invoke() {
        (receiver as DexViewModel).clearRecents()
    }
}
