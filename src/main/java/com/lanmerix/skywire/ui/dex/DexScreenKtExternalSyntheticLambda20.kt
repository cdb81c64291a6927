/*
 * Adds up to two keyed banner items to the DEX lazy list when invoked with a LazyListScope: a
 * register banner whose action switches the model to the settings tab, and a ready banner with no
 * action.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R

/** Adds the DEX banners to a lazy list (classId 0). */
class DexScreenKtExternalSyntheticLambda20 : (Any?) -> Any? {
    /**
     * classId picks the branch in invoke. For banners, the flags say whether to show the register
     * and ready banners.
     */
    @JvmField val classId: Int
    /**
     * Stored as Any and cast back in invoke; the only constructor always stores a DexViewModel
     * here.
     */
    @JvmField val target: Any
    @JvmField val firstFlag: Boolean
    @JvmField val secondFlag: Boolean

    override fun invoke(arg: Any?): Any? {
        when (classId) {
            0 -> {
                val model = target as DexViewModel
                // The argument must be a LazyListScope or the cast throws.
                val content = arg as LazyListScope
                if (firstFlag) {
                    // Fixed keys keep each banner's identity stable across list updates, so no
                    // other item in the list may use them.
                    content.item(key = "banner-register") {
                        DexBanner(
                            stringResource(R.string.dex_banner_register_title) + " " + stringResource(R.string.dex_banner_register_body),
                            false, stringResource(R.string.dex_open_settings),
                        ) { model.selectTab(DexTab.SETTINGS) }
                    }
                }
                if (secondFlag) {
                    content.item(key = "banner-ready") { DexBanner(stringResource(R.string.dex_no_coins_configured), true) }
                }
                return Unit
            }
        }
        // Reached only when classId is not 0, which the constructor never sets.
        return Unit
    }

    /**
     * With both flags false, invoke adds no items.
     */
    constructor(showRegisterBanner: Boolean, showReadyBanner: Boolean, model: DexViewModel) {
        classId = 0
        firstFlag = showRegisterBanner
        secondFlag = showReadyBanner
        target = model
    }
}
