package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.SelectionHandlesKt
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Adds the DEX banners to a lazy list (classId 0) or sets selection handle semantics (classId 1). */
class DexScreenKtExternalSyntheticLambda20 : (Any?) -> Any? {
    /**
     * classId picks the branch in invoke. For banners, the flags say whether to show the register
     * and ready banners. For handles, they give the start-or-end handle and the left-or-right
     * anchor.
     */
    @JvmField val classId: Int
    @JvmField val target: Any
    @JvmField val firstFlag: Boolean
    @JvmField val secondFlag: Boolean

    /**
     * Builds the selection handle semantics variant, classId 1.
     */
    constructor(provider: OffsetProvider, isStartHandle: Boolean, isLeftAnchor: Boolean) {
        classId = 1
        target = provider
        firstFlag = isStartHandle
        secondFlag = isLeftAnchor
    }

    override fun invoke(arg: Any?): Any? {
        when (classId) {
            0 -> {
                val model = target as DexViewModel
                val content = arg as LazyListIntervalContent
                // The register banner always comes before the ready banner. If neither flag is
                // set, nothing is added.
                if (firstFlag) {
                    val lambda = DexScreenKtExternalSyntheticLambda25(0, model)
                    // Fixed, distinct keys let the lazy list keep each banner's identity across
                    // recompositions.
                    content.item(
                        key = "banner-register",
                        content = ComposableLambdaImpl(lambda, true, 851424041)
                    )
                }
                if (secondFlag) {
                    content.item(
                        key = "banner-ready",
                        content = `ComposableSingletons$DexScreenKt`.`_lambda$_1974601440`
                    )
                }
                return Unit
            }
            else -> {
                val provider = target as OffsetProvider
                val receiver = arg as SemanticsPropertyReceiver
                // The position is a packed Long. The check below masks off the top bit of each
                // 32-bit half before comparing.
                val position = provider.provide_F1C5BW0()
                // The last argument tells whether the packed offset is specified.
                receiver.set(
                    SelectionHandlesKt.SelectionHandleInfoKey,
                    SelectionHandleInfo(
                        if (firstFlag) Handle.SelectionStart else Handle.SelectionEnd,
                        position,
                        if (secondFlag) SelectionHandleAnchor.Left else SelectionHandleAnchor.Right,
                        (0x7fffffff7fffffffL and position) != 9205357640488583168L
                    )
                )
                return Unit
            }
        }
    }

    /**
     * Builds the lazy-list banner variant, classId 0.
     */
    constructor(showRegisterBanner: Boolean, showReadyBanner: Boolean, model: DexViewModel) {
        classId = 0
        firstFlag = showRegisterBanner
        secondFlag = showReadyBanner
        target = model
    }
}
