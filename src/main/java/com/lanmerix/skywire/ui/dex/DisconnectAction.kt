/*
 * Wraps disconnect on a bound view model as a no-argument function reference.
 */
package com.lanmerix.skywire.ui.dex

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Flags is taken second here but passed last to the superclass constructor.
 */
internal class DisconnectAction(
    arity: Int,
    flags: Int,
    owner: Class<*>,
    boundReceiver: Any?,
    name: String,
    signature: String,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function0<Any?> {
    override fun invoke() {
        (receiver as DexViewModel).disconnect()
    }
}
