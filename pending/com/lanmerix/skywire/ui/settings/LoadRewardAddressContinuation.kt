/*
 * Holds a suspended SettingsViewModel.loadRewardAddress call; on resume it stores the outcome and
 * calls that method again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.settings

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation holding the suspended state of [SettingsViewModel.loadRewardAddress]. */
private class LoadRewardAddressContinuation(
    val viewModel: SettingsViewModel,
    uri: Continuation<Any?>?
) : ContinuationImpl(uri) {
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the sign bit and keeps the low bits: label 1 becomes -2147483647.
        this.label = this.label or Integer.MIN_VALUE
        return viewModel.loadRewardAddress(this)
    }
}
