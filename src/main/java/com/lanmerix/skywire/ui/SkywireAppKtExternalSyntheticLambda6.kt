/*
 * Holds zero-argument navigation actions over one `NavHostController`, chosen by `kind`. Many
 * kinds simply pop the back stack. Others push a fixed wallet or diagnostics route with an options
 * block. Kind 0 returns to `hub` using the start-destination options from the route-handler class.
 * Kinds 10, 15, 16 and every kind above 28 pop if they can and otherwise open `home`. No kind
 * reads an argument, and `invoke` always yields `Unit`.
 */
package com.lanmerix.skywire.ui

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.lanmerix.skywire.api.VisorApiLambda0
import com.lanmerix.skywire.ui.dex.DexArgsLambda0
import com.lanmerix.skywire.ui.navigation.swipeTarget

// D8/R8 synthetic: interface Function0 invoke
class SkywireAppKtExternalSyntheticLambda6(
    @JvmField val controller: NavHostController,
    @JvmField val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Clears `swipeTarget`, then opens `hub` with kind 1 options. Those options pop to
                // the start destination while saving state, but do not restore any.
                swipeTarget = null
                controller.navigate("hub", SkywireAppKtExternalSyntheticLambda5(controller, 1) as NavOptionsBuilder.() -> Unit)
            }
            1 -> {
                // A plain pop. The Boolean result is ignored, so when nothing can be popped no
                // further action is taken.
                controller.popBackStack()
            }
            2 -> {
                controller.popBackStack()
            }
            3 -> {
                controller.navigate("wallet/create", DexArgsLambda0(9) as NavOptionsBuilder.() -> Unit)
            }
            4 -> {
                controller.navigate("wallet/restore", DexArgsLambda0(3) as NavOptionsBuilder.() -> Unit)
            }
            5 -> {
                controller.popBackStack()
            }
            6 -> {
                controller.popBackStack()
            }
            7 -> {
                controller.popBackStack()
            }
            8 -> {
                controller.popBackStack()
            }
            9 -> {
                controller.popBackStack()
            }
            10 -> {
                // `popBackStack` returns false when nothing was popped. In that case `home` is
                // opened with the kind 8 tab options, rather than leaving the current screen in
                // place.
                if (!controller.popBackStack()) {
                    controller.navigate("home", SkywireAppKtExternalSyntheticLambda5(controller, 8) as NavOptionsBuilder.() -> Unit)
                }
            }
            11 -> {
                controller.navigate("diagnostics", VisorApiLambda0(29) as NavOptionsBuilder.() -> Unit)
            }
            12 -> {
                controller.popBackStack()
            }
            13 -> {
                controller.navigate("wallet/nodeinfo", VisorApiLambda0(26) as NavOptionsBuilder.() -> Unit)
            }
            14 -> {
                controller.popBackStack()
            }
            15 -> {
                // Same pop-or-home fallback as kind 10.
                if (!controller.popBackStack()) {
                    controller.navigate("home", SkywireAppKtExternalSyntheticLambda5(controller, 8) as NavOptionsBuilder.() -> Unit)
                }
            }
            16 -> {
                // Same pop-or-home fallback as kind 10.
                if (!controller.popBackStack()) {
                    controller.navigate("home", SkywireAppKtExternalSyntheticLambda5(controller, 8) as NavOptionsBuilder.() -> Unit)
                }
            }
            17 -> {
                controller.popBackStack()
            }
            18 -> {
                controller.popBackStack()
            }
            19 -> {
                controller.navigate("wallet/verify", VisorApiLambda0(22) as NavOptionsBuilder.() -> Unit)
            }
            20 -> {
                controller.popBackStack()
            }
            21 -> {
                controller.popBackStack()
            }
            22 -> {
                controller.popBackStack()
            }
            23 -> {
                controller.popBackStack()
            }
            24 -> {
                controller.popBackStack()
            }
            25 -> {
                controller.popBackStack()
            }
            26 -> {
                controller.popBackStack()
            }
            27 -> {
                controller.navigate("wallet/result", DexArgsLambda0(11) as NavOptionsBuilder.() -> Unit)
            }
            28 -> {
                controller.popBackStack()
            }
            else -> {
                // Any kind above 28 takes the pop-or-home fallback too.
                if (!controller.popBackStack()) {
                    controller.navigate("home", SkywireAppKtExternalSyntheticLambda5(controller, 8) as NavOptionsBuilder.() -> Unit)
                }
            }
        }
        return Unit
    }
}
