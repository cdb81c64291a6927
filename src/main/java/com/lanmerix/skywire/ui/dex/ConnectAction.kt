/*
 * Wraps connect on a bound view model as a no-argument function reference.
 */
package com.lanmerix.skywire.ui.dex

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ConnectAction(
    arity: Int,
    flags: Int,
    owner: Class<*>,
    boundReceiver: Any?,
    name: String,
    signature: String,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function0<Any?> {
    /**
     * The receiver comes from the bound receiver argument, and a non-DexViewModel makes the cast
     * throw.
     */
    override fun invoke() {
        (receiver as DexViewModel).connect()
    }
}
