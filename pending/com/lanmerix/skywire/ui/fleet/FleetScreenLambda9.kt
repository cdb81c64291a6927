/*
 * Dispatches on classId to one of several pieces of Compose UI, text and layout work, with first
 * and second as captured values and p1 to p3 as call arguments. Cases 0, 6 and 7 draw fleet
 * settings content: the enable switch with its restart spinner and error text, the transport
 * choice list, and the visors header. Cases 1, 2 and 3 fill a context menu, turn taps into press
 * interactions, and animate a drag handle's position. Case 4 puts a typeface span on a text range,
 * case 5 measures a tooltip and shifts it, and any other id passes an undelivered element to its
 * handler.
 */
package com.lanmerix.skywire.ui.fleet

import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.OffsetDisplacementThreshold
import androidx.compose.foundation.text.selection.UnspecifiedSafeOffsetVectorConverter
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.android.style.TypefaceSpan
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.TransportPreference
import com.lanmerix.skywire.ui.components.TransportChoiceRow
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.internal.callUndeliveredElement
import kotlinx.coroutines.launch

/**
 * The meaning of first and second depends entirely on classId, and invoke casts them to the
 * expected types, so pairing an id with values of the wrong type fails with a ClassCastException
 * when invoked.
 */
class FleetScreenLambda9(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

  /**
   * The arguments are swapped on the way through: value becomes first and function becomes second,
   * so (handler, element, 8) stores element in first and handler in second, which is the order the
   * else branch reads them in.
   */
  constructor(
    function: Function1<*, *>,
    value: Any?,
    classId: Int
  ) : this(classId, value, function)

  /**
   * Cases 0, 1, 6, 7 and the else branch return Unit. Case 2 returns the pointer Modifier, case 3
   * returns whatever content builds, and case 5 returns the MeasureResult from layout.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId) {
    0 -> {
      val uiState = first as FleetUiState
      val onEnabledChange = second as (Boolean) -> Unit
      Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
      ) {
        Column(modifier = Modifier.weight(1f)) {
          Text(text = stringResource(R.string.fleet_enable),
        style = MaterialTheme.typography.titleMedium)
          Spacer(modifier = Modifier.height(4.dp))
          Text(text =
        stringResource(R.string.fleet_enable_hint), style =
        MaterialTheme.typography.bodySmall, color =
        MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Spacer(modifier = Modifier.width(12.dp))
        // The switch is disabled while the core is cycling, so the user cannot toggle again until
        // the restart the previous toggle started has finished.
        Switch(checked = uiState.enabled, onCheckedChange = onEnabledChange, enabled =
        !uiState.coreCycling)
      }
      // The spinner row appears only while coreCycling is true. It sits beside the disabled switch
      // and explains why the switch is greyed out.
      if (uiState.coreCycling) {
        Spacer(modifier = Modifier.height(10.dp))
        Row(
          verticalAlignment = Alignment.CenterVertically
        ) {
          CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp)
          Spacer(modifier = Modifier.width(10.dp))
          Text(text = stringResource(R.string.fleet_core_restarting), style =
        MaterialTheme.typography.bodySmall, color =
        MaterialTheme.colorScheme.onSurfaceVariant)
        }
      }
      // The error is copied into a local val so the null check smart-casts it to String for the
      // Text call.
      val error = uiState.error
      if (error != null) {
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = error, style = MaterialTheme.typography.bodySmall, color =
        MaterialTheme.colorScheme.error)
      }
      Unit
    }
    1 -> {
      val colors = first as ContextMenuColors
      val contextMenuScope = second as ContextMenuScope.() -> Unit
      // The scope is remembered, so the same instance survives recompositions and keeps its items
      // between passes.
      val scope = remember {
        ContextMenuScope()
      }
      // The list is emptied before the builder runs, so each pass rebuilds the items instead of
      // appending them after those from the previous pass.
      scope.composables.clear()
      contextMenuScope.invoke(scope)
      scope.Content(colors)
      Unit
    }
    2 -> {
      val pressInteraction = first as (Offset) -> Unit
      val interactionSource = second as MutableInteractionSource
      val pressScope = rememberCoroutineScope()
      // Holds the press that is still in progress, or null when none is, so it can be cancelled if
      // the effect is disposed before release.
      val lastPressKey = remember {
        mutableStateOf<PressInteraction.Press?>(null)
      }
      // The tap callback is read through updated state, so a new lambda passed on recomposition is
      // used without restarting pointerInput, which is keyed only on interactionSource.
      val currentPressInteraction = rememberUpdatedState(pressInteraction)
      // When the source changes or the modifier leaves composition, an outstanding press gets a
      // Cancel, so listeners are never left thinking a press is held.
      DisposableEffect(interactionSource) {
        onDispose {
          lastPressKey.value?.let {
            interactionSource.tryEmit(PressInteraction.Cancel(it))
          }
          lastPressKey.value = null
        }
      }
      Modifier.pointerInput(interactionSource) {
        detectTapGestures(
          onPress = { offset ->
            val press = PressInteraction.Press(offset)
            pressScope.launch { interactionSource.emit(press) }
            lastPressKey.value = press
            val released = tryAwaitRelease()
            pressScope.launch {
              // A release emits Release, and a gesture cancelled before release emits Cancel, and
              // both refer to the same Press object emitted at the start.
              interactionSource.emit(
                if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press)
              )
            }
            lastPressKey.value = null
          },
          onTap = { currentPressInteraction.value(it) }
        )
      }
    }
    3 -> {
      val endPosition = first as () -> Offset
      val content = second as (() -> Offset) -> Modifier
      // derivedStateOf re-reads endPosition only when the state it reads changes, giving
      // snapshotFlow one value to watch.
      val positionState = remember {
        derivedStateOf(endPosition)
      }
      val handleImageOffsetAnimatable = remember {
        Animatable(positionState.value, UnspecifiedSafeOffsetVectorConverter,
        OffsetDisplacementThreshold)
      }
      // collectLatest cancels an animation still running when a newer end position arrives, so the
      // handle always heads for the latest target.
      LaunchedEffect(Unit) {
        snapshotFlow { positionState.value }.collectLatest { newDragEndPosition ->
          handleImageOffsetAnimatable.animateTo(newDragEndPosition)
        }
      }
      val internalState = handleImageOffsetAnimatable.internalState
      // The lambda reads the animation state each time it is called, so content reads the animated
      // offset lazily rather than a snapshot taken at composition.
      val animatedPosition = remember(internalState) {
        { internalState.value }
      }
      content(animatedPosition)
    }
    4 -> {
      val span = first as Spannable
      val resolveTypeface = second as (FontFamily?, FontWeight, FontStyle, FontSynthesis) -> Typeface
      val spanStyle = p1 as SpanStyle
      val spanStart = p2 as Int
      val spanEnd = p3 as Int
      // Unset style fields fall back to Normal weight, Normal style and All synthesis, so a span
      // with only a font family still resolves a complete Typeface.
      val typeface = resolveTypeface(
        spanStyle.fontFamily,
        spanStyle.fontWeight ?: FontWeight.Normal,
        spanStyle.fontStyle ?: FontStyle.Normal,
        spanStyle.fontSynthesis ?: FontSynthesis.All
      )
      // With EXCLUSIVE_EXCLUSIVE, text inserted exactly at spanStart or spanEnd does not take on
      // the typeface.
      span.setSpan(TypefaceSpan(typeface),
        spanStart,
        spanEnd,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      Unit
    }
    5 -> {
      val inputTooltipHeightPx = first as MutableIntState
      val inputTooltipAnchorVerticalOffsetPx = second as MutableFloatState
      val measureScope = p1 as MeasureScope
      val measurable = p2 as Measurable
      val constraints = p3 as Constraints
      // The tooltip's own height is stored before the offset is added, so readers of
      // inputTooltipHeightPx see the content height alone.
      val placeable = measurable.measure(constraints)
      inputTooltipHeightPx.intValue = placeable.height
      // The offset is rounded and added to the height, for example a height of 40 with an offset
      // of -50.4 gives 40 - 50 = -10, which the next line clamps to 0.
      val totalHeight = placeable.height + inputTooltipAnchorVerticalOffsetPx.floatValue.roundToInt()
      measureScope.layout(placeable.width, if (totalHeight >= 0) totalHeight else 0,
        emptyMap()) {
          // The content is placed at the same rounded offset, so with a negative offset it is
          // drawn above the box that layout reports.
          placeable.place(0, inputTooltipAnchorVerticalOffsetPx.floatValue.roundToInt())
        }
    }
    6 -> {
      val selected = first as String
      val onSelect = second as (String) -> Unit
      Column(modifier =
          Modifier.navigationBarsPadding().padding(horizontal = 24.dp)
          .padding(bottom = 24.dp)) {
        Text(text = stringResource(R.string.transport_sheet_title), style =
          MaterialTheme.typography.titleMedium)
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = stringResource(R.string.transport_sheet_hint), style =
          MaterialTheme.typography.bodySmall, color =
          MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(modifier = Modifier.height(12.dp))
        // Each choice string is compared with selected to mark its row, and tapping a row calls
        // onSelect with that row's choice.
        TransportPreference.choices.forEach { choice ->
          TransportChoiceRow(choice, choice == selected, { onSelect(choice) })
        }
      }
      Unit
    }
    7 -> {
      val viewModel = first as FleetViewModel
      val uiState = second as State<FleetUiState>
      // Reading uiState.value here subscribes this content to the state, so the header recomposes
      // whenever the fleet state changes.
      VisorsHeader(uiState.value, viewModel)
      Unit
    }
    else -> {
      val element = first
      val onUndeliveredElement = second as (Any?) -> Unit
      val context = p3 as CoroutineContext
      // The captured element and the coroutine context from p3 are handed to
      // callUndeliveredElement with onUndeliveredElement as the receiver, and p1 and p2 are
      // ignored.
      onUndeliveredElement.callUndeliveredElement(element, context)
      Unit
    }
  }
}
