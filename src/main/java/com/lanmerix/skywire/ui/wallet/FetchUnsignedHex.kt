/*
 * Stores the repository's unsigned hex for the active wallet's id and the current send plan, or
 * null if either is absent. It then always closes the review sheet.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState

internal suspend fun fetchUnsignedHex(
    model: WalletViewModel,
    unsignedHex: MutableState<String?>,
    reviewSheet: MutableState<Boolean>,
) {
    val cur = model.mutable.value
    val plan = cur.send.plan
    unsignedHex.value = if (plan != null) cur.active?.id?.let { model.repo.unsignedHex(it, plan) } else null
    reviewSheet.value = false
}
