/*
 * Draws one of three wallet screen bodies in Jetpack Compose: a scrollable list of wallet cards
 * with two action buttons, an empty-history placeholder, or a searchable coin list with an add
 * row. Each secondary constructor fixes the variant and stores its arguments in the shared fields
 * primaryState, secondaryState, subject, action and extra. invoke then casts those fields back
 * according to the variant. Every branch builds its layout nodes by hand through the composer and
 * remembers click callbacks in a fixed slot order. Replace groups with fixed keys wrap conditional
 * content so the slot table stays aligned across recompositions.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.activity.compose.BackHandlerKt
import androidx.camera.camera2.adapter.`ZslControlImpl$$ExternalSyntheticLambda1`
import androidx.camera.camera2.pipe.`CameraId$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.core.os.`BundleKt$$ExternalSyntheticOutline0`
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.call.`CallScreenKt$$ExternalSyntheticOutline0`
import com.lanmerix.skywire.wallet.CoinKind
import com.lanmerix.skywire.wallet.CoinSpec
import java.util.Locale
import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Composable content shared by three wallet screens; [variant] selects which one is drawn:
 * 0 = wallet list with action buttons, 1 = empty transaction history, 2 = coin picker.
 */
class WalletManageLambda20 private constructor(
    val variant: Int,
    val primaryState: MutableState<*>,
    val secondaryState: MutableState<*>,
    val subject: Any?,
    val action: Function0<*>,
    val extra: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Variant 0, the wallet list. uiState becomes primaryState, walletMenuState becomes
     * secondaryState, model becomes subject, onFirstAction becomes action and onSecondAction
     * becomes extra. Branch 0 of invoke casts the fields back in exactly this mapping, so
     * reordering the arguments here makes those casts throw ClassCastException.
     */
    constructor(
        uiState: MutableState<*>,
        walletMenuState: MutableState<*>,
        model: WalletViewModel,
        onFirstAction: Function0<*>,
        onSecondAction: Function0<*>,
    ) : this(0, uiState, walletMenuState, model, onFirstAction, onSecondAction)

    /**
     * Variant 2, the coin list, reached through the else branch of invoke. The arguments are
     * stored out of their parameter order: query goes to primaryState, coinMenuState to
     * secondaryState, uiState to subject, onAddCoin to action and onSelectCoin to extra.
     */
    constructor(
        uiState: WalletUiState,
        onAddCoin: Function0<*>,
        query: MutableState<*>,
        onSelectCoin: Function1<*, *>,
        coinMenuState: MutableState<*>,
    ) : this(2, query, coinMenuState, uiState, onAddCoin, onSelectCoin)

    /**
     * Variant 1, the empty history. uiState goes to primaryState, filter to secondaryState,
     * selectedAddress to subject, onFetchHistory to action and coin to extra. selectedAddress may
     * be null, and a null address is one of the two conditions that pick the "empty all" message.
     */
    constructor(
        selectedAddress: String?,
        coin: CoinSpec,
        onFetchHistory: Function0<*>,
        uiState: MutableState<*>,
        filter: MutableState<*>,
    ) : this(1, uiState, filter, selectedAddress, onFetchHistory, coin)

    /**
     * The composer calls this with the scope receiver, the composer and the changed bit flags, in
     * that order, and it always returns Unit. The scope type depends on the variant: PaddingValues
     * for 0, a lazy item scope for 1 and a column scope otherwise. A scope of the wrong type fails
     * its cast before anything is emitted.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // rememberedValue returns this sentinel while a slot has nothing stored yet. Each
        // remembered callback below compares against it by identity to tell that it must be
        // created.
        val empty = Composer.Companion.Empty
        // This shape is passed to each background after a clip. The rounded or circular outline
        // therefore comes from the clip, and the background fills the clipped area.
        val rectangleShape = ColorKt.RectangleShape
        when (variant) {
            0 -> {
                val model = subject as WalletViewModel
                val onSecondAction = extra as Function0<*>
                val padding = scope as PaddingValues
                val composer = composerArg as GapComposer
                var changed = changedArg as Int
                val start = Alignment.Companion.Start
                // When the caller left the padding bits at zero, they are filled in from
                // composer.changed: 4 if the padding differs from the last composition, 2 if it is
                // equal. Example: changed 0 with equal padding becomes 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(padding)) 4 else 2
                }
                // The else branch skips the whole group, so the body runs only when shouldExecute
                // allows it. The second argument is false only when bits 0x02 and 0x10 are both
                // set. Example: changed 0x10 with equal padding becomes 0x12, which equals 18 and
                // gives false. A plain 2 gives 2 and keeps the argument true.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val companion = Modifier.Companion
                    // The scaffold padding is applied first, then vertical scrolling, then 20 of
                    // horizontal padding. Mask 2 marks the second argument as defaulted, so the
                    // vertical padding keeps its default instead of the 0.0f shown.
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(
                        ImageKt.`scroll$default`(OffsetKt.padding(companion, padding), ImageKt.rememberScrollState(composer), true),
                        20.0f, 0.0f, 2,
                    )
                    // The column spaces its children 10 apart and aligns them to the start.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(10.0f, `ZslControlImpl$$ExternalSyntheticLambda1`(18)), start, composer, 6,
                    )
                    // The key hash, the composition locals and the materialized modifier are all
                    // taken from the composer's current position before the node is opened.
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val columnFactory = ComposeUiNode.Companion.Constructor
                    // Every layout node in this file follows the same sequence. Open a reusable
                    // node, create it on first insertion or reuse the existing one, then push the
                    // measure policy, composition locals, key hash, deactivated-node check and
                    // modifier through Updater. The matching end(true) must follow the node's
                    // children, or later nodes attach to the wrong parent.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, columnKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, columnModifier, ComposeUiNode.Companion.SetModifier)
                    // The loop emits a varying number of cards, so it sits in its own replace
                    // group. The end(false) after the loop closes that group before the button row
                    // starts.
                    composer.startReplaceGroup(492394305)
                    // One card is emitted per entry of coinWallets, in list order. An empty list
                    // emits no cards, and only the button row follows.
                    for (meta in (primaryState.value as WalletUiState).coinWallets) {
                        val id = meta.id
                        val active = (primaryState.value as WalletUiState).active
                        // With no active wallet, no card shows the badge. Otherwise each card
                        // whose id equals the active wallet's id shows it.
                        val isActive = id == active?.id
                        // The card is full width, clipped to 16 rounded corners and filled with
                        // surfaceVariant. The clickable modifier and the 16 padding are added on
                        // top, so the click area and the padding sit inside the rounded shape.
                        val cardModifier = ImageKt.background_bw27NRU(
                            ClipKt.clip(SizeKt.FillWholeMaxWidth, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.0f)),
                            CardKt.getColorScheme(composer).surfaceVariant, rectangleShape,
                        )
                        // The callback is rebuilt only when this wallet instance changes or the
                        // slot is still empty. Recompositions with the same meta keep the same
                        // callback instance, so the clickable modifier is not refreshed for
                        // nothing. The callback captures meta and secondaryState.
                        val metaChanged = composer.changedInstance(meta)
                        var onClick = composer.rememberedValue()
                        if (metaChanged || onClick === empty) {
                            onClick = `WalletUiKt$$ExternalSyntheticLambda4`(2, meta, secondaryState)
                            composer.updateRememberedValue(onClick)
                        }
                        val rowModifier = OffsetKt.padding_3ABfNKs(
                            ImageKt.`clickable_oSLSa3U$default`(cardModifier, false, null, onClick as Function0<*>, 15), 16.0f,
                        )
                        val centerVertically = Alignment.Companion.CenterVertically
                        // The row spaces its children 13 apart and centers them vertically: the
                        // avatar, the info column, then the more icon.
                        val rowPolicy = RowKt.rowMeasurePolicy(
                            Arrangement.SpacedAligned(13.0f, `ZslControlImpl$$ExternalSyntheticLambda1`(18)), centerVertically, composer, 54,
                        )
                        val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalScope()
                        val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                        val nodeFactory = ComposeUiNode.Companion.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                        Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                        val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                        Updater.set_impl(composer, rowLocals, setLocals)
                        val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                        Updater.set_impl(composer, rowKeyHash, setKeyHash)
                        val applyDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                        Updater.reconcile_impl(composer, applyDeactivated)
                        val setModifier = ComposeUiNode.Companion.SetModifier
                        Updater.set_impl(composer, rowMaterialized, setModifier)
                        // The avatar is a 38 circle filled with secondaryContainer that holds the
                        // initials; the box policy below centers them.
                        val avatarModifier = ImageKt.background_bw27NRU(
                            ClipKt.clip(SizeKt.size_3ABfNKs(companion, 38.0f), RoundedCornerShapeKt.CircleShape),
                            CardKt.getColorScheme(composer).secondaryContainer, rectangleShape,
                        )
                        // This is a center-aligned box policy for the avatar content.
                        val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                        val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                        val boxLocals = composer.currentCompositionLocalScope()
                        val boxMaterialized = AbsoluteAlignment.materializeModifier(composer, avatarModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, boxLocals, setLocals)
                        // This call receives the key hash, its setter and the deactivated-node
                        // assertion. The other nodes apply those with two separate Updater calls.
                        `BundleKt$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, setKeyHash, composer, applyDeactivated)
                        Updater.set_impl(composer, boxMaterialized, setModifier)
                        // The label is the first two characters of the name, uppercased with
                        // Locale.ROOT so the result does not depend on the device language.
                        // Example: "alpha" gives "AL", "x" gives "X", and an empty name gives an
                        // empty label.
                        val initials = meta.name.take(2).uppercase(Locale.ROOT)
                        val labelMedium = CardKt.getTypography(composer).labelMedium
                        TextKt.Text_Nvy7gAk(
                            initials, null, CardKt.getColorScheme(composer).primary, 0L, null, null, null,
                            0L, null, 0L, 0, false, 0, 0, labelMedium, composer, 0, 0, 131066,
                        )
                        composer.end(true)
                        // Weight 1 with fill lets the info column take all the row width left
                        // after the avatar, the gaps and the icon. This pushes the icon to the end
                        // of the row.
                        val weight = LayoutWeightElement(1.0f, true)
                        // The info column stacks the title row and the subtitle from the top,
                        // aligned to the start.
                        val infoPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, start, composer, 0)
                        val infoKeyHash = composer.compositeKeyHashCode.hashCode()
                        val infoLocals = composer.currentCompositionLocalScope()
                        val infoMaterialized = AbsoluteAlignment.materializeModifier(composer, weight)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, infoPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, infoLocals, setLocals)
                        `BundleKt$$ExternalSyntheticOutline0`.m(infoKeyHash, composer, setKeyHash, composer, applyDeactivated)
                        Updater.set_impl(composer, infoMaterialized, setModifier)
                        // The title row places the name and the optional badge 8 apart, centered
                        // vertically.
                        val titlePolicy = RowKt.rowMeasurePolicy(
                            Arrangement.SpacedAligned(8.0f, `ZslControlImpl$$ExternalSyntheticLambda1`(18)), centerVertically, composer, 54,
                        )
                        val titleKeyHash = composer.compositeKeyHashCode.hashCode()
                        val titleLocals = composer.currentCompositionLocalScope()
                        val titleMaterialized = AbsoluteAlignment.materializeModifier(composer, companion)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, titlePolicy, setMeasurePolicy)
                        Updater.set_impl(composer, titleLocals, setLocals)
                        `BundleKt$$ExternalSyntheticOutline0`.m(titleKeyHash, composer, setKeyHash, composer, applyDeactivated)
                        Updater.set_impl(composer, titleMaterialized, setModifier)
                        val name = meta.name
                        val bodyLarge = CardKt.getTypography(composer).bodyLarge
                        TextKt.Text_Nvy7gAk(
                            name, null, 0L, 0L, null, FontWeight.Bold, null, 0L, null, 0L, 0, false,
                            0, 0, bodyLarge, composer, 1572864, 0, 131006,
                        )
                        // The badge branch and the empty branch use different group keys. Toggling
                        // the active wallet therefore replaces the badge group instead of mixing
                        // its slots with the empty one, and the empty group keeps the structure
                        // the same either way.
                        if (isActive) {
                            composer.startReplaceGroup(-258491897)
                            val badge = CharsKt.stringResource(R.string.wallet_active_badge, composer)
                            val labelSmall = CardKt.getTypography(composer).labelSmall
                            val primary = CardKt.getColorScheme(composer).primary
                            // The badge text is drawn in primary on a secondaryContainer pill
                            // clipped to 8 corners. Its 7 horizontal and 2 vertical padding sit
                            // inside the background.
                            TextKt.Text_Nvy7gAk(
                                badge,
                                OffsetKt.padding_VpY3zN4(
                                    ImageKt.background_bw27NRU(
                                        ClipKt.clip(companion, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(8.0f)),
                                        CardKt.getColorScheme(composer).secondaryContainer, rectangleShape,
                                    ),
                                    7.0f, 2.0f,
                                ),
                                primary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, labelSmall, composer, 0, 0,
                                131064,
                            )
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-257892264)
                            composer.end(false)
                        }
                        // This closes the title row and leaves the info column open for the
                        // subtitle.
                        composer.end(true)
                        // Only the first receive address is used. first() throws
                        // NoSuchElementException on an empty list, so each wallet shown here must
                        // have at least one receive address.
                        val shortAddress = WalletUiKt.shortAddress(6, 3, meta.receiveAddresses.first())
                        // The subtitle is built from the short address, a middle-dot separator and
                        // the count text from addressCount.
                        val subtitle = `CameraId$$ExternalSyntheticOutline0`.m(
                            shortAddress, " \u00b7 ", WalletManageKt.addressCount(meta, composer),
                        )
                        val bodySmall = CardKt.getTypography(composer).bodySmall
                        val onSurfaceVariant = CardKt.getColorScheme(composer).onSurfaceVariant
                        // Padding mask 13 sets bits 0, 2 and 3. Start, end and bottom therefore
                        // take their defaults, and only the top padding of 3 applies.
                        TextKt.Text_Nvy7gAk(
                            subtitle,
                            OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 3.0f, 0.0f, 0.0f, 13),
                            onSurfaceVariant, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall,
                            composer, 48, 0, 131064,
                        )
                        composer.end(true)
                        // The trailing more icon is drawn at size 17 in onSurfaceVariant with no
                        // content description. The card row is closed right after it.
                        IconKt.Icon_ww6aTOc_2(
                            ChangeList.getMoreVert(), null, SizeKt.size_3ABfNKs(companion, 17.0f),
                            CardKt.getColorScheme(composer).onSurfaceVariant, composer, 432, 0,
                        )
                        composer.end(true)
                    }
                    // This closes the replace group opened before the wallet loop.
                    composer.end(false)
                    // The button row is full width with 6 of top padding; mask 13 defaults the
                    // other sides. The buttons are spaced 12 apart and aligned to the top.
                    val buttonsModifier = OffsetKt.`padding_qDBjuR0$default`(SizeKt.FillWholeMaxWidth, 0.0f, 6.0f, 0.0f, 0.0f, 13)
                    val buttonsPolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpacedAligned(12.0f, `ZslControlImpl$$ExternalSyntheticLambda1`(18)), Alignment.Companion.Top, composer, 6,
                    )
                    val buttonsKeyHash = composer.compositeKeyHashCode.hashCode()
                    val buttonsLocals = composer.currentCompositionLocalScope()
                    val buttonsMaterialized = AbsoluteAlignment.materializeModifier(composer, buttonsModifier)
                    val buttonsFactory = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(buttonsFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, buttonsPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, buttonsLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, buttonsKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, buttonsMaterialized, ComposeUiNode.Companion.SetModifier)
                    // The checks are joined with or instead of ||, so both changed checks always
                    // run. Each check reads its own slot, and skipping one would shift every later
                    // slot read. The callback captures the model and the first action and is
                    // rebuilt when either changes.
                    val firstChanged = composer.changedInstance(model) or composer.changed(action)
                    var firstClick = composer.rememberedValue()
                    if (firstChanged || firstClick === empty) {
                        firstClick = `WalletSendKt$$ExternalSyntheticLambda51`(1, model, action)
                        composer.updateRememberedValue(firstClick)
                    }
                    val onFirstClick = firstClick as Function0<*>
                    // This follows the weight rule: a weight must be above zero and is capped at
                    // Float.MAX_VALUE. With the constant 1.0f the check passes and the weight
                    // stays 1.0f.
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // Both buttons carry weight 1 and height 48, so they split the row equally.
                    // Example: in a row 300 wide, the 12 gap leaves 288, and each button gets 144.
                    CardKt.FilledTonalButton(
                        onFirstClick,
                        SizeKt.height_3ABfNKs(
                            LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), 48.0f,
                        ),
                        false, null, null, null, null,
                        `ComposableSingletons$WalletManageKt`.`lambda$1401917185`, composer, 805306368, 508,
                    )
                    // The second button uses the same pattern, keyed on the model and the second
                    // action. Its slot reads must stay in this order after the first button's.
                    val secondChanged = composer.changedInstance(model) or composer.changed(onSecondAction)
                    var secondClick = composer.rememberedValue()
                    if (secondChanged || secondClick === empty) {
                        secondClick = `WalletSendKt$$ExternalSyntheticLambda51`(2, model, onSecondAction)
                        composer.updateRememberedValue(secondClick)
                    }
                    val onSecondClick = secondClick as Function0<*>
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    CardKt.FilledTonalButton(
                        onSecondClick,
                        SizeKt.height_3ABfNKs(
                            LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true), 48.0f,
                        ),
                        false, null, null, null, null,
                        `ComposableSingletons$WalletManageKt`.`_lambda$_905457032`, composer, 805306368, 508,
                    )
                    `CallScreenKt$$ExternalSyntheticOutline0`.m(composer, true, companion, 14.0f, composer)
                    composer.end(true)
                } else {
                    // When shouldExecute declines, the stored group is kept and nothing above
                    // runs, including the reads of primaryState.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // In this branch subject holds the selected address; null means no address is
                // selected.
                val selectedAddress = subject as String?
                val coin = extra as CoinSpec
                // The lazy item scope is only type-checked; nothing in this branch uses it.
                scope as LazyItemScopeImpl
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // Only bit 0 and bit 4 are tested, because no parameter bits are filled in. The
                // second argument is false only when bit 4 is set and bit 0 is clear, such as 16.
                // Values 0 or 17 give true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The column is full width with 40 horizontal and 80 vertical padding. It
                    // centers its children horizontally and stacks them from the top.
                    val modifier = OffsetKt.padding_VpY3zN4(SizeKt.FillWholeMaxWidth, 40.0f, 80.0f)
                    val centerHorizontally = Alignment.Companion.CenterHorizontally
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, centerHorizontally, composer, 48)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val columnFactory = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, columnKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, columnModifier, ComposeUiNode.Companion.SetModifier)
                    val companion = Modifier.Companion
                    // A 52 circle in surfaceVariant with no content sits above the title.
                    val circle = ClipKt.clip(SizeKt.size_3ABfNKs(companion, 52.0f), RoundedCornerShapeKt.CircleShape)
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    BoxKt.Box(
                        ImageKt.background_bw27NRU(circle, (composer.consume(colorSchemeLocal) as ColorScheme).surfaceVariant, rectangleShape),
                        composer, 0,
                    )
                    // The snapshot may be null, and a null snapshot counts as not fetched.
                    val snapshot = (primaryState.value as WalletUiState).snapshot
                    // History counts as fetched once it is at least as recent as the balance snapshot.
                    val historyFetched = snapshot != null && snapshot.historyFetchedAtMs >= snapshot.fetchedAtMs
                    // The unfetched title appears when there is no snapshot or the history is
                    // older than the balance; otherwise the empty title appears. Example: history
                    // fetched at 900 with the balance at 1000 gives the unfetched title, and equal
                    // times count as fetched.
                    val title = CharsKt.stringResource(
                        if (!historyFetched) R.string.wallet_history_unfetched_title else R.string.wallet_history_empty_title,
                        composer,
                    )
                    val typographyLocal = TypographyKt.LocalTypography
                    val titleMedium = (composer.consume(typographyLocal) as Typography).titleMedium
                    TextKt.Text_Nvy7gAk(
                        title,
                        OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 20.0f, 0.0f, 0.0f, 13), 0L, 0L, null,
                        null, null, 0L, null, 0L, 0, false, 0, 0, titleMedium, composer, 48, 0, 131068,
                    )
                    // The body has three outcomes. Not fetched gives the unfetched body. Fetched
                    // with filter ALL and no selected address gives the empty-all body. Fetched
                    // with any other filter or with a selected address gives the filtered body.
                    // Each string is formatted with the coin's ticker as its single argument.
                    val body = CharsKt.stringResource(
                        if (!historyFetched) {
                            R.string.wallet_history_unfetched_body
                        } else if (secondaryState.value as TxFilter == TxFilter.ALL && selectedAddress == null) {
                            R.string.wallet_history_empty_all
                        } else {
                            R.string.wallet_history_empty_filter
                        },
                        arrayOf<Any>(coin.ticker), composer,
                    )
                    val bodyMedium = (composer.consume(typographyLocal) as Typography).bodyMedium
                    val onSurfaceVariant = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant
                    // The body text has 8 of top padding and uses onSurfaceVariant.
                    TextKt.Text_Nvy7gAk(
                        body, OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 8.0f, 0.0f, 0.0f, 13),
                        onSurfaceVariant, 0L, null, null, null, 0L, TextAlign(3), 0L, 0, false, 0, 0,
                        bodyMedium, composer, 48, 0, 130040,
                    )
                    // The button is emitted only when historyFetched is true, and it calls action,
                    // which holds the onFetchHistory callback. The two branches use different
                    // group keys, so a change in fetch state swaps whole groups.
                    if (historyFetched) {
                        composer.startReplaceGroup(1669444334)
                        val buttonModifier = OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 20.0f, 0.0f, 0.0f, 13)
                        CardKt.FilledTonalButton(
                            action, buttonModifier, false, null, null, null, null,
                            `ComposableSingletons$WalletHistoryKt`.`lambda$2043562400`, composer, 805306416, 508,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1669722063)
                        composer.end(false)
                    }
                    // This closes the column opened at the start of this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // In this branch subject is the whole WalletUiState and extra is the coin
                // selection callback.
                val uiState = subject as WalletUiState
                val onSelectCoin = extra as Function1<*, *>
                // The column scope is only type-checked and not used further.
                scope as ColumnScopeInstance
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                val centerVertically = Alignment.Companion.CenterVertically
                val start = Alignment.Companion.Start
                val top = OffsetKt.Top
                // This uses the same bit test as the empty-history branch: false only when bit 4
                // is set and bit 0 is clear.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val companion = Modifier.Companion
                    // Mask 7 defaults start, top and end, so only a bottom padding of 28 applies
                    // to the column.
                    val modifier = OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 0.0f, 0.0f, 28.0f, 7)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val columnFactory = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, columnKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, columnModifier, ComposeUiNode.Companion.SetModifier)
                    val title = CharsKt.stringResource(R.string.wallet_coins_title, composer)
                    val titleMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium
                    TextKt.Text_Nvy7gAk(
                        title, OffsetKt.padding_VpY3zN4(companion, 20.0f, 4.0f), 0L, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, titleMedium, composer, 48, 0, 131068,
                    )
                    // The field shows the raw query, while the filter below uses a trimmed,
                    // lowercased copy.
                    val query = primaryState.value as String
                    val fieldModifier = OffsetKt.padding_VpY3zN4(SizeKt.FillWholeMaxWidth, 20.0f, 12.0f)
                    val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
                    // The callback is created only when the slot is empty, with no key check. The
                    // same callback and its captured primaryState then serve every later
                    // composition.
                    var onQueryChange = composer.rememberedValue()
                    if (onQueryChange === empty) {
                        onQueryChange = `WalletNodeKt$$ExternalSyntheticLambda16`(primaryState, 14)
                        composer.updateRememberedValue(onQueryChange)
                    }
                    // The field uses the shared 12 corner shape, full width, with 20 horizontal
                    // and 12 vertical padding. One of its slots is a composable lambda remembered
                    // under a fixed key and built from uiState.
                    CardKt.OutlinedTextField(
                        query, onQueryChange as Function1<*, *>, fieldModifier, false, false, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                            438254574, `WalletScreenKt$$ExternalSyntheticLambda3`(uiState), composer,
                        ),
                        `ComposableSingletons$WalletScreenKt`.`_lambda$_72757585`, null, null, false, null, null,
                        null, true, 0, 0, shape, null, composer, 113246640, 12582912, 6159992,
                    )
                    // The raw query is trimmed and lowercased with Locale.ROOT, then matched as a
                    // substring of the lowercased name or ticker. Example: "  Sky " becomes "sky"
                    // and matches a name "Lanmerix" or a ticker "SKY". A blank query keeps every
                    // coin.
                    val normalizedQuery = (primaryState.value as String).trim().lowercase(Locale.ROOT)
                    val visibleCoins = uiState.coins.filter { spec ->
                        normalizedQuery.length == 0 ||
                            spec.name.lowercase(Locale.ROOT).contains(normalizedQuery, false) ||
                            spec.ticker.lowercase(Locale.ROOT).contains(normalizedQuery, false)
                    }
                    // A replace group wraps the varying number of coin rows and is closed after
                    // the loop.
                    composer.startReplaceGroup(297121534)
                    for (spec in visibleCoins) {
                        // This counts all wallets whose coinId matches this coin, scanning the
                        // whole wallet list once per visible coin. The count drives the trailing
                        // text.
                        val walletCount = uiState.allWallets.count { it.coinId == spec.id }
                        val fill = SizeKt.FillWholeMaxWidth
                        // Joining with or keeps both slot checks running. The callback captures
                        // onSelectCoin and spec and is rebuilt when either changes.
                        val selectChanged = composer.changed(onSelectCoin) or composer.changedInstance(spec)
                        var onClick = composer.rememberedValue()
                        if (selectChanged || onClick === empty) {
                            onClick = `WalletUiKt$$ExternalSyntheticLambda4`(8, onSelectCoin, spec)
                            composer.updateRememberedValue(onClick)
                        }
                        val clickable = ImageKt.`clickable_oSLSa3U$default`(fill, false, null, onClick as Function0<*>, 15)
                        val background: Long
                        // The current coin's row gets a surfaceVariant background and the other
                        // rows a transparent one. The color is read from the composition local
                        // only in the selected branch, so each branch has its own group key.
                        if (spec.id == uiState.coin.id) {
                            composer.startReplaceGroup(219469034)
                            background = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surfaceVariant
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(219470759)
                            composer.end(false)
                            background = Color.Transparent
                        }
                        // The background is drawn over the clickable full-width area, and the 20
                        // horizontal and 13 vertical padding sit inside it.
                        val rowModifier = OffsetKt.padding_VpY3zN4(
                            ImageKt.background_bw27NRU(clickable, background, rectangleShape), 20.0f, 13.0f,
                        )
                        val rowPolicy = RowKt.rowMeasurePolicy(
                            Arrangement.SpacedAligned(13.0f, `ZslControlImpl$$ExternalSyntheticLambda1`(18)), centerVertically, composer, 54,
                        )
                        val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalScope()
                        val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                        val nodeFactory = ComposeUiNode.Companion.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                        Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                        val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                        Updater.set_impl(composer, rowLocals, setLocals)
                        val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                        Updater.set_impl(composer, rowKeyHash, setKeyHash)
                        val applyDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                        Updater.reconcile_impl(composer, applyDeactivated)
                        val setModifier = ComposeUiNode.Companion.SetModifier
                        Updater.set_impl(composer, rowMaterialized, setModifier)
                        // The coin badge, at size 36, comes first in the row, before the info
                        // column that takes the remaining width.
                        WalletScreenKt.CoinBadge(spec, 36, composer, 56)
                        val weight = LayoutWeightElement(1.0f, true)
                        val infoPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
                        val infoKeyHash = composer.compositeKeyHashCode.hashCode()
                        val infoLocals = composer.currentCompositionLocalScope()
                        val infoMaterialized = AbsoluteAlignment.materializeModifier(composer, weight)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, infoPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, infoLocals, setLocals)
                        `BundleKt$$ExternalSyntheticOutline0`.m(infoKeyHash, composer, setKeyHash, composer, applyDeactivated)
                        Updater.set_impl(composer, infoMaterialized, setModifier)
                        val name = spec.name
                        val typographyLocal = TypographyKt.LocalTypography
                        val bodyLarge = (composer.consume(typographyLocal) as Typography).bodyLarge
                        TextKt.Text_Nvy7gAk(
                            name, null, 0L, 0L, null, FontWeight.Bold, null, 0L, null, 0L, 0, false,
                            0, 0, bodyLarge, composer, 1572864, 0, 131006,
                        )
                        val id = spec.id
                        val groupKey: Int
                        val kindLabel: Int
                        // The id check runs before the kind checks, so a coin with the SKY id
                        // always shows the native label whatever its kind. Otherwise BTC, ETH and
                        // ERC20 get their own labels, and every other kind falls through to the
                        // fiber label. Each branch sets its own group key, which is passed along
                        // with the label below.
                        if (id == CoinSpec.SKY.id) {
                            groupKey = 1739493793
                            kindLabel = R.string.wallet_coin_native
                        } else {
                            val kind = spec.kind
                            if (kind == CoinKind.BTC) {
                                groupKey = 1739497150
                                kindLabel = R.string.wallet_coin_btc
                            } else if (kind == CoinKind.ETH) {
                                groupKey = 1739500414
                                kindLabel = R.string.wallet_coin_eth
                            } else if (kind == CoinKind.ERC20) {
                                groupKey = 1739503744
                                kindLabel = R.string.wallet_coin_erc20
                            } else {
                                groupKey = 1739506400
                                kindLabel = R.string.wallet_coin_fiber
                            }
                        }
                        // This call takes the chosen group key and string id and yields the kind
                        // text.
                        val kindText = `CallScreenKt$$ExternalSyntheticOutline0`.m(composer, groupKey, kindLabel, composer, false)
                        val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                        val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                        val onSurfaceVariant = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant
                        TextKt.Text_Nvy7gAk(
                            kindText,
                            OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 2.0f, 0.0f, 0.0f, 13),
                            onSurfaceVariant, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall,
                            composer, 48, 0, 131064,
                        )
                        composer.end(true)
                        val countText: String
                        // The trailing text depends on the count. Zero wallets shows an em dash,
                        // one uses the singular string, and any other count uses the plural string
                        // formatted with the number. Example: 3 gives wallet_count_many with 3 as
                        // its argument.
                        if (walletCount != 0) {
                            if (walletCount != 1) {
                                composer.startReplaceGroup(-679314825)
                                countText = CharsKt.stringResource(R.string.wallet_count_many, arrayOf<Any>(walletCount), composer)
                                composer.end(false)
                            } else {
                                countText = `CallScreenKt$$ExternalSyntheticOutline0`.m(
                                    composer, -679317335, R.string.wallet_count_one, composer, false,
                                )
                            }
                        } else {
                            composer.startReplaceGroup(415969425)
                            composer.end(false)
                            // This branch reads nothing from the composer, so its group stays
                            // empty.
                            countText = "\u2014"
                        }
                        val countStyle = (composer.consume(typographyLocal) as Typography).bodySmall
                        TextKt.Text_Nvy7gAk(
                            countText, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, 0L,
                            null, null, null, 0L, null, 0L, 0, false, 0, 0, countStyle, composer, 0, 0, 131066,
                        )
                        // Only coins that are not built in get the menu button. Built-in coins get
                        // an empty group under a different key, so the row structure stays stable
                        // when the flag changes.
                        if (!spec.builtIn) {
                            composer.startReplaceGroup(416677408)
                            // The menu callback captures spec and secondaryState and is rebuilt
                            // when the spec instance changes.
                            val specChanged = composer.changedInstance(spec)
                            var onMenu = composer.rememberedValue()
                            if (specChanged || onMenu === empty) {
                                onMenu = `WalletUiKt$$ExternalSyntheticLambda4`(9, spec, secondaryState)
                                composer.updateRememberedValue(onMenu)
                            }
                            // The icon button is sized 28 and calls the remembered menu callback.
                            // Its icon comes from a shared composable lambda.
                            CardKt.IconButton(
                                onMenu as Function0<*>, SizeKt.size_3ABfNKs(companion, 28.0f), false, null,
                                null, `ComposableSingletons$WalletScreenKt`.`_lambda$_51850343`, composer, 1572912,
                                60,
                            )
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(417171362)
                            composer.end(false)
                        }
                        // This closes the current coin's row.
                        composer.end(true)
                    }
                    // This closes the replace group around the coin rows.
                    composer.end(false)
                    // The add row after the list calls action, the onAddCoin callback, when
                    // clicked. Its 20 horizontal and 15 vertical padding sit inside the clickable
                    // area.
                    val addModifier = OffsetKt.padding_VpY3zN4(
                        ImageKt.`clickable_oSLSa3U$default`(SizeKt.FillWholeMaxWidth, false, null, action, 15), 20.0f, 15.0f,
                    )
                    val addPolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpacedAligned(13.0f, `ZslControlImpl$$ExternalSyntheticLambda1`(18)), centerVertically, composer, 54,
                    )
                    val addKeyHash = composer.compositeKeyHashCode.hashCode()
                    val addLocals = composer.currentCompositionLocalScope()
                    val addMaterialized = AbsoluteAlignment.materializeModifier(composer, addModifier)
                    val nodeFactory = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, addPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, addLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, addKeyHash, setKeyHash)
                    val applyDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, applyDeactivated)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, addMaterialized, setModifier)
                    // A 36 circle in surfaceContainerHighest holds the add icon at size 18,
                    // centered.
                    val circle = ClipKt.clip(SizeKt.size_3ABfNKs(companion, 36.0f), RoundedCornerShapeKt.CircleShape)
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    val iconBackground = ImageKt.background_bw27NRU(
                        circle, (composer.consume(colorSchemeLocal) as ColorScheme).surfaceContainerHighest, rectangleShape,
                    )
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalScope()
                    val boxMaterialized = AbsoluteAlignment.materializeModifier(composer, iconBackground)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, boxLocals, setLocals)
                    `BundleKt$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, setKeyHash, composer, applyDeactivated)
                    Updater.set_impl(composer, boxMaterialized, setModifier)
                    IconKt.Icon_ww6aTOc_2(
                        BackHandlerKt.getAdd(), null, SizeKt.size_3ABfNKs(companion, 18.0f),
                        (composer.consume(colorSchemeLocal) as ColorScheme).primary, composer, 432, 0,
                    )
                    // This closes the icon box.
                    composer.end(true)
                    val addLabel = CharsKt.stringResource(R.string.wallet_coins_add, composer)
                    val bodyLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge
                    val bold = FontWeight.Bold
                    // The add label is drawn in bold primary, matching the icon color.
                    TextKt.Text_Nvy7gAk(
                        addLabel, null, (composer.consume(colorSchemeLocal) as ColorScheme).primary, 0L, null, bold,
                        null, 0L, null, 0L, 0, false, 0, 0, bodyLarge, composer, 1572864, 0, 131002,
                    )
                    // This closes the add row.
                    composer.end(true)
                    // This closes the column opened at the start of this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every branch falls through to this single Unit return.
        return Unit
    }
}
