/*
 * Holds up to four captured values, an int and a selector, and when invoked with a composer
 * re-runs one composable with those values. The secondary constructors reorder their arguments
 * into first to fourth and fix classId. invoke then casts them back and passes them in the order
 * each composable expects. In most branches the changed flags are number with its lowest bit set,
 * converted by Updater.updateChangedFlags.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MotionScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.material3.Typography
import androidx.compose.material3.internal.Icons
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.PopupPositionProvider
import androidx.lifecycle.LifecycleOwner
import com.lanmerix.skywire.api.DexListing
import com.lanmerix.skywire.api.DexOrder
import com.lanmerix.skywire.ui.wallet.DestDraft
import com.lanmerix.skywire.ui.wallet.DestinationCard
import com.lanmerix.skywire.ui.wallet.IntroCard
import com.lanmerix.skywire.ui.wallet.NodeRow
import com.lanmerix.skywire.ui.wallet.RawTxDialog
import com.lanmerix.skywire.wallet.CoinSpec
import okhttp3.MediaType

// classId selects which composable is re-invoked with the captured arguments.
class DexTabsKtExternalSyntheticLambda3(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val number: Int,
    val classId: Int,
) : (Any?, Any?) -> Any? {

    /**
     * Builds a DestinationCard call with draft, spec and the two callbacks as first to fourth, and
     * index as number. classId 11 matches none of 0 to 10, so invoke reaches the else branch,
     * which passes a fixed flags value rather than number. The changed argument is not stored.
     */
    constructor(
        index: Int,
        draft: DestDraft,
        spec: CoinSpec,
        function: Function1<*, *>,
        function1: Function0<*>,
        changed: Int,
    ) : this(draft, spec, function, function1, index, 11)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Each branch casts the captured values to the types its composable takes, so a classId
        // paired with values of other types throws ClassCastException only when invoked. The
        // second invoke argument is never read.
        when (classId) {
            // Here number is a flags value: for example 6 becomes 7 by setting the lowest bit
            // before conversion.
            0 -> OrderCard(first as DexOrder, second as DexUiState, third as DexViewModel, fourth as () -> Unit, composer as GapComposer, Updater.updateChangedFlags(number or 1))
            1 -> SelectionContainer(first as Modifier, second as Selection?, third as (Selection?) -> Unit, fourth as ComposableLambdaImpl, composer as GapComposer, Updater.updateChangedFlags(number or 1))
            2 -> BasicAlertDialog(fourth as () -> Unit, first as Modifier, second as DialogProperties, third as ComposableLambdaImpl, composer as GapComposer, Updater.updateChangedFlags(number or 1))
            3 -> MaterialTheme(first as ColorScheme, second as MotionScheme.StandardMotionSchemeImpl, third as Shapes, fourth as Typography, composer as GapComposer, Updater.updateChangedFlags(number or 1))
            4 -> Icons.Filled.BasicTooltipBox(first as PopupPositionProvider, second as ComposableLambdaImpl, third as TooltipStateImpl, fourth as ComposableLambdaImpl, composer as GapComposer, Updater.updateChangedFlags(number or 1))
            // Unlike the other branches, number is converted first and the lowest bit is set on
            // the result. The captured lambda itself is then invoked with the other three values.
            5 -> (first as ComposableLambdaImpl).invoke(second, third, fourth, composer as GapComposer, Updater.updateChangedFlags(number) or 1)
            6 -> MediaType.Companion.LifecycleStartEffect(first as Boolean?, second, third as LifecycleOwner, fourth as (Any?) -> Any?, composer as GapComposer, Updater.updateChangedFlags(number or 1))
            7 -> ListingCard(first as DexListing, second as DexUiState, third as DexViewModel, fourth as () -> Unit, composer as GapComposer, Updater.updateChangedFlags(number or 1))
            // Here number is the row index, not flags, so a constant 1 is converted instead.
            // Reading the callbacks as fourth, second, third undoes the reordering done by the
            // label constructor.
            8 -> NodeRow(number, first as String, fourth as () -> Unit, second as () -> Unit, third as () -> Unit, composer as GapComposer, Updater.updateChangedFlags(1))
            9 -> RawTxDialog(first as String, second as String, third as String, fourth as () -> Unit, composer as GapComposer, Updater.updateChangedFlags(number or 1))
            10 -> IntroCard(first as ComposableLambdaImpl, second as String, third as String, fourth as () -> Unit, composer as GapComposer, Updater.updateChangedFlags(number or 1))
            else -> DestinationCard(number, first as DestDraft, second as CoinSpec, third as (DestDraft) -> Unit, fourth as () -> Unit, composer as GapComposer, Updater.updateChangedFlags(513))
        }
        // Every branch runs only for its effect on the composer, so the result is always Unit.
        return Unit
    }

    /**
     * Stores label, function1, function2 and function as first to fourth under classId 8. Branch 8
     * therefore hands NodeRow index, label, function, function1 and function2 in the order given
     * here. changed is dropped.
     */
    constructor(
        index: Int,
        label: String,
        function: Function0<*>,
        function1: Function0<*>,
        function2: Function0<*>,
        changed: Int,
    ) : this(label, function1, function2, function, index, 8)

    /**
     * Keeps the tooltip values in their given order, stores changed as number and selects classId
     * 4.
     */
    constructor(
        provider: PopupPositionProvider,
        tooltip: ComposableLambdaImpl,
        state: TooltipStateImpl,
        content: ComposableLambdaImpl,
        changed: Int,
    ) : this(provider, tooltip, state, content, changed, 4)

    /**
     * Moves the dismiss callback to fourth and shifts the other values forward. Branch 2 reads
     * fourth first, so BasicAlertDialog gets its arguments back in constructor order.
     */
    constructor(
        function: Function0<*>,
        modifier: Modifier,
        properties: DialogProperties,
        content: ComposableLambdaImpl,
        changed: Int,
    ) : this(modifier, properties, content, function, changed, 2)
}
