/*
 * Keeps a suspended SettingsViewModel.publicKeyOf call; resuming saves the outcome and re-enters
 * publicKeyOf.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.settings

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

private class PublicKeyOfContinuation(
    val viewModel: SettingsViewModel,
    uri: Continuation<Any?>?
) : ContinuationImpl(uri) {
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Integer.MIN_VALUE
        // Re-entry passes null as the first argument, with this object as the continuation.
        return viewModel.publicKeyOf(null, this)
    }
}
