/*
 * Replays one of twenty-one composable calls when invoked with a composer, so a single class can
 * serve as the restart callback for many unrelated composables. The constructors only pack three
 * objects, an int and a case number into fields. Later, invoke casts those fields back to the
 * types its chosen case expects and forwards them along with the composer. Three constructors fix
 * the case number themselves (11, 3 and 18), while the primary and six-argument constructors take
 * it from the caller. All fields are read-only, so every invocation of one instance replays the
 * same call with the same stored values.
 */
package com.lanmerix.skywire.ui.dex

import android.view.View

import androidx.activity.compose.ProvideBasicTextContextMenu
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuColumn
import androidx.compose.foundation.contextmenu.ContextMenuColumnBuilder
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.lazy.layout.SkippableItem_JVlU9Rs
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.OpenContextMenu
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.HandlePopup
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SoftKeyboardListener
import androidx.compose.material3.internal.Icons
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope

import com.lanmerix.skywire.api.VisorSummary
import com.lanmerix.skywire.chat.ChatFile
import com.lanmerix.skywire.core.UpdateNotice
import com.lanmerix.skywire.ui.chat.BubbleColors
import com.lanmerix.skywire.ui.chat.QrDialog
import com.lanmerix.skywire.ui.chat.ChatViewModel
import com.lanmerix.skywire.ui.chat.VideoCard
import com.lanmerix.skywire.ui.chat.QrSpec
import com.lanmerix.skywire.ui.components.SquareBarButton
import com.lanmerix.skywire.ui.components.BannerCard
import com.lanmerix.skywire.ui.home.VisorInfoCard
import com.lanmerix.skywire.ui.home.HomeUiState

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

import okhttp3.MediaType

// Shared body of several composable restart lambdas; classId selects which call is replayed.
class DexTabsLambda26(
    val changed: Int,
    val classId: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Stores its arguments in the order tooltipState, anchorState, content, which is the order
     * case 11 reads them back.
     */
    constructor(
        tooltipState: TooltipStateImpl,
        anchorState: MutableState<*>,
        content: ComposableLambdaImpl,
        changed: Int,
    ) : this(changed, 11, tooltipState, anchorState, content)

    // The trailing int is accepted but not stored.
    constructor(
        itemProvider: LazyLayoutItemProvider,
        key: Any?,
        index: Int,
        data: Any?,
        unusedFlags: Int,
    ) : this(index, 3, itemProvider, key, data)

    // The first int is accepted but not stored.
    constructor(
        first: Any?,
        second: Any?,
        function: Function<*>,
        unusedFlags: Int,
        changed: Int,
        classId: Int,
    ) : this(changed, classId, first, second, function)

    /**
     * Stores onClick in third, after modifier and content. Case 18 reads it from there, so this
     * order and that case must change together.
     */
    constructor(
        onClick: Function0<*>,
        modifier: Modifier,
        content: ComposableLambdaImpl,
        changed: Int,
    ) : this(changed, 18, modifier, content, onClick)

    /**
     * Only composerArg is used, cast to GapComposer in every branch. changedArg is never read, so
     * the flags always come from the stored changed field and never from whoever calls invoke.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        // Each case casts first, second and third to fixed types. A classId paired with the wrong
        // constructor arguments throws ClassCastException here. Any classId outside 0 to 19 falls
        // to the else branch.
        when (classId) {
            // Here first holds the DexUiState and second the DexViewModel. With changed = 6, the
            // flags input becomes 6 or 1 = 7. With changed = 7 it stays 7, since bit 0 is already
            // set.
            0 -> {
                val state = first as DexUiState
                val model = second as DexViewModel
                val function = third as Function0<Unit>
                val composer = composerArg as GapComposer
                // OR-ing 1 into changed sets bit 0, the bit the row lambdas pass to shouldExecute,
                // so the replayed call is not skipped.
                NewOrderForm(state, model, function, composer, Updater.updateChangedFlags(changed or 1))
            }

            // The slot order here is modifier, colors, function, so whoever builds this case must
            // put the modifier in first, not the colors.
            1 -> {
                val modifier = first as Modifier
                val colors = second as ContextMenuColors
                val function = third as Function1<Any?, Unit>
                val composer = composerArg as GapComposer
                // Here the flags are a constant 1, and the stored changed value goes as the
                // trailing argument instead.
                ContextMenuColumnBuilder(modifier, colors, function, composer, Updater.updateChangedFlags(1), changed)
            }

            // Case 2 reverses the first two slots of case 1, with colors in first and modifier in
            // second. Swapping the classId between the two makes the first cast throw
            // ClassCastException.
            2 -> {
                val colors = first as ContextMenuColors
                val modifier = second as Modifier
                val content = third as ComposableLambdaImpl
                val composer = composerArg as GapComposer
                ContextMenuColumn(colors, modifier, content, composer, Updater.updateChangedFlags(changed or 1))
            }

            // This is the item case fixed by the five-argument constructor, with the key in second
            // and the item data in third. For an item at index 4, changed is 4 and
            // SkippableItem_JVlU9Rs receives 4 as its index argument.
            3 -> {
                val provider = first as LazyLayoutItemProvider
                val composer = composerArg as GapComposer
                // The flags are a constant 1 here because the changed field is already taken by
                // the index.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                // changed holds the index from the item constructor, not change flags. A null key
                // makes the second as Any cast throw.
                SkippableItem_JVlU9Rs(provider, second as Any, changed, third, composer, updateChangedFlags)
            }

            // The holder is the receiver of the call rather than an argument. The key comes from
            // second and the content lambda from third.
            4 -> {
                val holder = first as LazySaveableStateHolder
                val content = third as ComposableLambdaImpl
                val composer = composerArg as GapComposer
                // A null key makes the cast to Any throw before SaveableStateProvider runs.
                holder.SaveableStateProvider(second as Any, content, composer, Updater.updateChangedFlags(changed or 1))
            }

            // The keys are cast as Array<Any?>, which on the JVM also accepts arrays with a
            // narrower element type such as Array<String>. third is forwarded as a one-argument
            // function.
            5 -> {
                val scope = first as TextLinkScope
                val keys = second as Array<Any?>
                val function = third as Function1<Any?, Any?>
                val composer = composerArg as GapComposer
                scope.StyleAnnotation(keys, function, composer, Updater.updateChangedFlags(changed or 1))
            }

            // Session, provider and the zero-argument callback are forwarded in their stored slot
            // order, with no reordering.
            6 -> {
                val session = first as TextContextMenuSession
                val provider = second as TextContextMenuDataProvider
                val function = third as Function0<Any?>
                val composer = composerArg as GapComposer
                OpenContextMenu(session, provider, function, composer, Updater.updateChangedFlags(changed or 1))
            }

            // The cast to ProvidableCompositionLocal<Any?> is unchecked for its type argument, so
            // a local of any value type passes it.
            7 -> {
                val modifier = first as Modifier
                val local = second as ProvidableCompositionLocal<Any?>
                val content = third as ComposableLambdaImpl
                val composer = composerArg as GapComposer
                ProvideBasicTextContextMenu(modifier, local, content, composer, Updater.updateChangedFlags(changed or 1))
            }

            // The offset provider and alignment are forwarded before the popup content, matching
            // the slot order first, second, third.
            8 -> {
                val provider = first as OffsetProvider
                val alignment = second as Alignment
                val content = third as ComposableLambdaImpl
                val composer = composerArg as GapComposer
                HandlePopup(provider, alignment, content, composer, Updater.updateChangedFlags(changed or 1))
            }

            // first must be an android.view.View and second a Density. The callback in third is
            // forwarded as the third argument.
            9 -> {
                val view = first as View
                val density = second as Density
                val function = third as Function0<Unit>
                val composer = composerArg as GapComposer
                SoftKeyboardListener(view, density, function, composer, Updater.updateChangedFlags(changed or 1))
            }

            // third must hold a function of three parameters. The slot order is state, modifier,
            // function, the same order the call takes them.
            10 -> {
                val state = first as SnackbarHostState
                val modifier = second as Modifier
                val function = third as Function3<Any?, Any?, Any?, Unit>
                val composer = composerArg as GapComposer
                // Uses a constant 7 for the flags and passes the stored changed value as the
                // trailing argument.
                SnackbarHost(state, modifier, function, composer, Updater.updateChangedFlags(7), changed)
            }

            // The four-argument tooltip constructor fixes this case, so its fields arrive in the
            // order these casts read them. The MutableState type argument is unchecked.
            11 -> {
                val tooltipState = first as TooltipStateImpl
                val anchorState = second as MutableState<Any?>
                val content = third as ComposableLambdaImpl
                val composer = composerArg as GapComposer
                Icons.Filled.WrappedAnchor(
                    tooltipState,
                    anchorState,
                    content,
                    composer,
                    Updater.updateChangedFlags(changed or 1),
                )
            }

            // This is the only case that invokes the receiver directly. first holds the content
            // lambda, and second and third reach it uncast, so any values, including null, pass
            // through as its two arguments.
            12 -> {
                val content = first as ComposableLambdaImpl
                val composer = composerArg as GapComposer
                // Bit 0 is set on the result of updateChangedFlags, not on its input as in the
                // other cases.
                content.invoke(second, third, composer, Updater.updateChangedFlags(changed) or 1)
            }

            // This case needs a SaveableStateHolderImpl in first. A LazySaveableStateHolder stored
            // under this classId fails the cast, and the reverse holds for case 4.
            13 -> {
                val holder = first as SaveableStateHolderImpl
                val content = third as ComposableLambdaImpl
                val composer = composerArg as GapComposer
                // Same shape as case 4 but on SaveableStateHolderImpl. A null key throws at the
                // cast.
                holder.SaveableStateProvider(second as Any, content, composer, Updater.updateChangedFlags(changed or 1))
            }

            // This is the resume and pause variant, so second must be a
            // LifecycleResumePauseEffectScope. Case 15 has the same layout with a start and stop
            // scope, so the two classIds are not interchangeable.
            14 -> {
                val owner = first as LifecycleOwner
                val scope = second as LifecycleResumePauseEffectScope
                val function = third as Function1<Any?, Any?>
                val composer = composerArg as GapComposer
                MediaType.Companion.LifecycleResumeEffectImpl(
                    owner,
                    scope,
                    function,
                    composer,
                    Updater.updateChangedFlags(changed or 1),
                )
            }

            // This is the start and stop counterpart of case 14. Only the scope type and the
            // called effect differ.
            15 -> {
                val owner = first as LifecycleOwner
                val scope = second as LifecycleStartStopEffectScope
                val function = third as Function1<Any?, Any?>
                val composer = composerArg as GapComposer
                MediaType.Companion.LifecycleStartEffectImpl(
                    owner,
                    scope,
                    function,
                    composer,
                    Updater.updateChangedFlags(changed or 1),
                )
            }

            // The ChatViewModel sits in second here but in first for case 17, so the slot that
            // holds the view model depends on the case.
            16 -> {
                val spec = first as QrSpec
                val model = second as ChatViewModel
                val function = third as Function0<Unit>
                val composer = composerArg as GapComposer
                QrDialog(spec, model, function, composer, Updater.updateChangedFlags(changed or 1))
            }

            // All three slots hold data rather than a callback, in the order model, file, colors,
            // and they are forwarded in that order.
            17 -> {
                val model = first as ChatViewModel
                val file = second as ChatFile
                val colors = third as BubbleColors
                val composer = composerArg as GapComposer
                VideoCard(model, file, colors, composer, Updater.updateChangedFlags(changed or 1))
            }

            18 -> {
                // onClick comes from third because the four-argument constructor put it last.
                val function = third as Function0<Unit>
                // modifier and content are read from first and second. They are then passed after
                // onClick, which puts them back in the call's parameter order.
                val modifier = first as Modifier
                val content = second as ComposableLambdaImpl
                val composer = composerArg as GapComposer
                SquareBarButton(function, modifier, content, composer, Updater.updateChangedFlags(changed or 1))
            }

            // second and third both hold one-argument functions with unchecked casts. If a caller
            // swaps them, no cast fails and the two callbacks are silently exchanged.
            19 -> {
                val offer = first as UpdateNotice.Offer
                val function = second as Function1<Any?, Unit>
                val function1 = third as Function1<Any?, Unit>
                val composer = composerArg as GapComposer
                BannerCard(offer, function, function1, composer, Updater.updateChangedFlags(changed or 1))
            }

            else -> {
                // Default branch, reached by every classId not matched above, including negative
                // ones.
                val state = first as HomeUiState
                // Under a classId such as 20, a caller must still supply a HomeUiState, a
                // VisorSummary and a callback in that order, or the first cast in this branch
                // throws.
                val summary = second as VisorSummary
                val function = third as Function1<Any?, Unit>
                val composer = composerArg as GapComposer
                VisorInfoCard(state, summary, function, composer, Updater.updateChangedFlags(changed or 1))
            }
        }
        // Always returns Unit, whichever call was replayed.
        return Unit
    }
}
