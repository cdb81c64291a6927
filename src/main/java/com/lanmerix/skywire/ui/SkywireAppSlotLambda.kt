/*
 * Holds two small callbacks in one function class. With classId 1, it dismisses an update offer
 * using the stored Context; with classId 0, it tests whether a bar slot matches the stored route
 * string.
 */
package com.lanmerix.skywire.ui

import android.content.Context
import com.lanmerix.skywire.core.UpdateNotice
import com.lanmerix.skywire.ui.navigation.Routes

class SkywireAppSlotLambda(
    private val classId: Int,
    private val value: Any?,
) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        when {
            classId != 0 -> {
                p1 as UpdateNotice.Offer
                UpdateNotice.dismiss(value as Context, p1)
                return Unit
            }

            else -> {
                // Because && binds tighter than ||, "settings" and "wallet" each check only their
                // own pushed set. For example, value "wallet/send" selects the "wallet" slot if
                // walletPushed contains it.
                p1 as BarSlot
                // A slot is selected for its own route and for the screens pushed on top of it
                return value as String? == p1.route || p1.route == "settings" && Routes.settingsPushed.contains(
                    value
                ) || p1.route == "wallet" && Routes.walletPushed.contains(value)
            }
        }
    }
}
