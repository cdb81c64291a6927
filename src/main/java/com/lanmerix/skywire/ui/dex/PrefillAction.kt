package com.lanmerix.skywire.ui.dex

import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.FunctionReferenceImpl

internal class PrefillAction(
    arity: Int,
    flags: Int,
    owner: Class<*>,
    boundReceiver: Any?,
    name: String,
    signature: String,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<String, Any?> {
    override fun invoke(p1: String) {
        val viewModel = receiver as DexViewModel
        viewModel.prefilled = true
        // update re-applies the copy if the state changes concurrently, so only entry is
        // replaced.
        viewModel.mutable.update { it.copy(entry = p1) }
    }
}
