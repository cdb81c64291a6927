/*
 * Packs about thirty single-argument callbacks into one Function1 whose classId picks the branch
 * run by invoke, with first and second holding the two captured values that each branch casts to
 * its own types. Registration branches add a back handler, animation, child transition or insets
 * accessor, then return a disposable-style object built with a matching id and the same two
 * values, so each registration travels with its undo. Other branches forward a coroutine's
 * Throwable-or-null outcome to another future, or serve as draw, placement or drag-delta
 * callbacks, or build grid lines. Branch 13 creates an instance of this class with id 14 to route
 * snapshot observer callbacks.
 */
package androidx.activity.compose

import android.view.View
import androidx.activity.compose.internal.BackHandlerDispatcherCompat
import androidx.camera.camera2.compat.EvCompImpl
import androidx.camera.camera2.compat.`EvCompImpl$applyAsync$3`
import androidx.camera.camera2.impl.State3AControl
import androidx.camera.camera2.impl.UseCaseManager
import androidx.camera.camera2.pipe.core.`WakeLock$release$2`
import androidx.camera.core.UseCase
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.internal.CameraUseCaseAdapter
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.`Transition$animateTo$lambda$2$0$$inlined$onDispose$1`
import androidx.compose.foundation.GestureConnection
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.DraggableKt
import androidx.compose.foundation.gestures.DraggableNode
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.OffsetNode
import androidx.compose.foundation.layout.OffsetPxNode
import androidx.compose.foundation.layout.PaddingNode
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.`LazyGridKt$rememberLazyGridMeasurePolicy$1$1$measuredLineProvider$1`
import androidx.compose.foundation.lazy.grid.LazyGridSpanLayoutProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsInfo
import androidx.compose.material3.SliderState
import androidx.compose.material3.`SliderState$dragScope$1`
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.material3.internal.`AnchoredDraggableState$anchoredDragScope$1`
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.input.indirect.IndirectPointerInputChange
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.app.NotificationCompat
import androidx.navigation.compose.`NavHostKt$NavHost$29$1$1$1`
import kotlinx.coroutines.AwaitKt
import kotlinx.coroutines.CompletableDeferredImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.JobSupport
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import okhttp3.internal.`_UtilJvmKt$$ExternalSyntheticLambda0`
import java.util.concurrent.CancellationException

/**
 * Shared body for several single-argument lambdas; [classId] selects which one runs,
 * [first] and [second] are its captured values.
 */
@Suppress("UNCHECKED_CAST")
class `BackHandlerKt$$ExternalSyntheticLambda2`(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function1<Any?, Any?> {

    /**
     * Every branch casts first, second and arg0 to fixed types, so an id paired with the wrong
     * captured values fails with ClassCastException at the cast. The result is Unit for plain
     * callbacks, a dispose object for registrations, and a Boolean, config or list elsewhere.
     */
    override fun invoke(arg0: Any?): Any? {
        // Scale used by branch 23 for drags that are not from an indirect pointer; no other branch
        // reads it.
        val defaultScale = 1.0f
        when (classId) {
            0 -> {
                val backDispatcher = first as BackHandlerDispatcherCompat
                val currentBackHandler = second as ComposeBackHandler
                backDispatcher.addHandler(currentBackHandler)
                // The handler is added before the dispose object is built, and dispose id 0 is
                // handed the same dispatcher and handler, pairing this registration with its
                // disposal.
                return `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(0, backDispatcher, currentBackHandler)
            }
            1 -> {
                val backDispatcher = first as BackHandlerDispatcherCompat
                val currentBackHandler = second as ComposePredictiveBackHandler
                backDispatcher.addHandler(currentBackHandler)
                // Same as branch 0 but for the predictive back handler, paired with dispose id 1.
                return `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(1, backDispatcher, currentBackHandler)
            }
            2 -> {
                val deferred = first as Deferred<*>
                val completable = second as CompletableDeferredImpl<*>
                // arg0 is the completion cause of deferred, and null means it finished normally.
                val th = arg0 as Throwable?
                if (th != null) {
                    // A cancellation cause ends completable as cancelled rather than failed; any
                    // other throwable fails it.
                    if (th is CancellationException) {
                        completable.cancelInternal(th)
                    } else {
                        completable.completeExceptionally(th)
                    }
                } else {
                    // Reached only when the cause is null, so deferred is already complete and
                    // getCompleted can read its value.
                    completable.`makeCompleting$kotlinx_coroutines_core`(deferred.getCompleted())
                }
                return Unit
            }
            3 -> {
                val completer = first as CallbackToFutureAdapter.Completer<Any?>
                val completable = second as CompletableDeferredImpl<*>
                // Bridges a coroutine result to a CallbackToFutureAdapter completer: null sets the
                // value, CancellationException cancels the future and any other throwable fails
                // it.
                val th2 = arg0 as Throwable?
                if (th2 != null) {
                    if (th2 is CancellationException) {
                        completer.setCancelled()
                    } else {
                        completer.setException(th2)
                    }
                } else {
                    completer.set(completable.getCompleted())
                }
                return Unit
            }
            4 -> {
                val evComp = first as EvCompImpl
                val listener = second as `EvCompImpl$applyAsync$3`
                // Runs when the apply work ends, detaching the listener added for it from the
                // combo request listener.
                evComp.comboRequestListener.removeListener(listener)
                return Unit
            }
            5 -> {
                val pendingSignalCompleters = first as List<CompletableDeferredImpl<Unit>>
                // Every completer in the list gets the same outcome: a throwable fails all of
                // them, while null completes all of them with Unit.
                val th3 = arg0 as Throwable?
                val state = second as State3AControl
                if (th3 != null) {
                    for (completer in pendingSignalCompleters) {
                        completer.completeExceptionally(th3)
                    }
                } else {
                    for (completer2 in pendingSignalCompleters) {
                        completer2.`makeCompleting$kotlinx_coroutines_core`(Unit)
                    }
                }
                // pendingSignals is changed only while holding state.lock, and the completers
                // leave the list after they are all settled.
                synchronized(state.lock) {
                    state.pendingSignals.removeAll(pendingSignalCompleters)
                }
                return Unit
            }
            6 -> {
                val useCaseManager = first as UseCaseManager
                val job = second as JobSupport
                // Drops the finished close job from closingCameraJobs while holding the manager's
                // lock.
                synchronized(useCaseManager.lock) {
                    useCaseManager.closingCameraJobs.remove(job)
                }
                return Unit
            }
            7 -> {
                val configPairs = first as HashMap<*, *>
                val cameraInfo = second as CameraInfoInternal
                val useCase = arg0 as UseCase
                var config: UseCaseConfig<*>? = null
                // Looks up the use case in the captured map; a found pair supplies the extended
                // and camera configs that are merged with the camera info.
                val configPair = configPairs[useCase]
                if (configPair != null) {
                    val pair = configPair as CameraUseCaseAdapter.ConfigPair
                    config = useCase.mergeConfigs(cameraInfo, pair.mExtendedConfig, pair.mCameraConfig)
                } else {
                    `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$1`("Required value was null.")
                }
                // config is set only when a pair was found; otherwise it is still null here.
                return config
            }
            8 -> {
                val transition3 = first as InfiniteTransition
                val transitionAnimationState = second as InfiniteTransition.TransitionAnimationState<*, *>
                // Adds the animation and sets the refresh flag so the infinite transition picks up
                // the new child; dispose id 2 gets the same transition and animation.
                transition3._animations.add(transitionAnimationState)
                transition3.`refreshChildNeeded$delegate`.value = true
                return `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(2, transition3, transitionAnimationState)
            }
            9 -> {
                val coroutineScope = first as CoroutineScope
                val transition = second as Transition<*>
                // UNDISPATCHED starts the coroutine in the caller's frame and runs it up to its
                // first suspension before launch returns.
                AwaitKt.`launch$default`(coroutineScope, null, CoroutineStart.UNDISPATCHED, `NavHostKt$NavHost$29$1$1$1`(transition, null), 1)
                // This dispose object takes no captured values.
                return `Transition$animateTo$lambda$2$0$$inlined$onDispose$1`()
            }
            10 -> {
                val transition = first as Transition<Any?>
                val transitionAnimationState2 = second as Transition<Any?>.TransitionAnimationState<*, *>
                // Registers the animation with the transition; dispose id 5 gets the same pair.
                transition._animations.add(transitionAnimationState2)
                return `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(5, transition, transitionAnimationState2)
            }
            11 -> {
                val transition2 = first as Transition<*>
                val transition4 = second as Transition<*>
                // Adds a child transition to the parent; dispose id 3 gets the parent and the
                // child.
                transition2._transitions.add(transition4)
                return `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(3, transition2, transition4)
            }
            12 -> {
                val transition6 = first as Transition<*>
                val deferredAnimation = second as Transition<*>.DeferredAnimation<*, *>
                // Unlike branches 10 and 11, nothing is added here; only dispose id 4 is built
                // with the transition and the deferred animation.
                return `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(4, transition6, deferredAnimation)
            }
            13 -> {
                val style = first as NotificationCompat.Style
                val coroutineScope2 = second as CoroutineScope
                // Records the calling thread so that branch 14 can later tell whether a callback
                // arrives on it.
                val currentThread = Thread.currentThread()
                // The observer's callbacks go through a new instance with id 14 that holds that
                // thread and the scope.
                val snapshotStateObserver = SnapshotStateObserver(
                    `BackHandlerKt$$ExternalSyntheticLambda2`(14, currentThread, coroutineScope2) as Function1<Function0<Unit>, Unit>
                )
                (style as SeekableTransitionState<*>).`setSnapshotStateObserver$animation_core`(snapshotStateObserver)
                // The returned popup-style dispose object, id 2, holds only style.
                return `AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`(2, style)
            }
            14 -> {
                val ownerThread = first
                val coroutineScope3 = second as CoroutineScope
                val function = arg0 as Function0<*>
                // Runs the callback directly on the owning thread, otherwise posts it to the scope.
                if (ownerThread === Thread.currentThread()) {
                    function.invoke()
                } else {
                    AwaitKt.`launch$default`(coroutineScope3, null, null, `WakeLock$release$2`(function, null, 6), 3)
                }
                return Unit
            }
            15 -> {
                val interactionSource = first as MutableInteractionSourceImpl
                val cancel = second as PressInteraction.Cancel
                // tryEmit does not suspend, so this can run from a plain callback; its Boolean
                // result is dropped.
                interactionSource.tryEmit(cancel)
                return Unit
            }
            16 -> {
                val path = first as AndroidPath
                val brush = second as Brush
                val drawScope = arg0 as LayoutNodeDrawScope
                // Content is drawn first, so the path is painted on top of it.
                drawScope.drawContent()
                drawScope.drawPath(path, brush)
                return Unit
            }
            17 -> {
                val outline = first as Outline.Generic
                val brush = second as Brush
                val drawScope = arg0 as LayoutNodeDrawScope
                drawScope.drawContent()
                // Same as branch 16, but the path comes from a generic outline.
                drawScope.drawPath(outline.path, brush)
                return Unit
            }
            18 -> {
                val change = first as IndirectPointerInputChange
                val interestedRef = second as Ref.BooleanRef
                val interested = (arg0 as GestureConnection).isInterested(change)
                // ORs this connection's interest into the shared ref, so the ref records whether
                // any connection so far was interested. For example, a false ref and an interested
                // connection set the ref to true.
                val anyInterested = interestedRef.element || interested
                interestedRef.element = anyInterested
                // Returns true only while no connection has been interested yet, and false once
                // any one has.
                return !anyInterested
            }
            19 -> {
                val change = first as PointerInputChange
                val interestedRef = second as Ref.BooleanRef
                // Same as branch 18, but for a direct pointer change.
                val interested = (arg0 as GestureConnection).isInterested(change)
                val anyInterested = interestedRef.element || interested
                interestedRef.element = anyInterested
                return !anyInterested
            }
            20 -> {
                val interactionSource = first as MutableInteractionSourceImpl
                val interaction = second as Interaction
                // Emits the captured interaction without suspending.
                interactionSource.tryEmit(interaction)
                return Unit
            }
            21 -> {
                val beyondBoundsInfo = first as LazyLayoutBeyondBoundsInfo
                val request = second as ContentInViewNode.Request
                // Removes the request from the beyond-bounds item list.
                beyondBoundsInfo.beyondBoundsItems.remove(request)
                return Unit
            }
            22 -> {
                val dragScope = first as `SliderState$dragScope$1`
                val draggableNode = second as DraggableNode
                var delta = (arg0 as DragEvent.DragDelta).delta
                // A reversed node negates both components, while scaling by 1.0 leaves the delta
                // unchanged.
                if (draggableNode.reverseDirection) {
                    delta = Offset.times_tuRUvjQ(-1.0f, delta)
                } else {
                    delta = Offset.times_tuRUvjQ(1.0f, delta)
                }
                // An Offset packs x in the high 32 bits and y in the low 32 bits as float bits, so
                // a Vertical node reads y and any other orientation reads x.
                val orientation = draggableNode.orientation
                val noOpOnDragStarted = DraggableKt.NoOpOnDragStarted
                // Picks the packed component along the drag axis.
                val invoke = Float.fromBits(
                    (if (orientation == Orientation.Vertical) delta and 0xffffffffL else delta shr 32).toInt()
                )
                // The drag scope's own class id picks the target: 0 feeds the axis delta to the
                // slider, and any other value drags the anchored state to the offset it computes
                // from that delta.
                when (dragScope.`$r8$classId`) {
                    0 -> {
                        (dragScope.`this$0` as SliderState).dispatchRawDelta(invoke)
                    }
                    else -> {
                        val anchoredDraggableState = dragScope.`this$0` as AnchoredDraggableState<*>
                        `AnchoredDraggableState$anchoredDragScope$1`.`dragTo$default`(
                            anchoredDraggableState.anchoredDragScope as `AnchoredDraggableState$anchoredDragScope$1`,
                            anchoredDraggableState.`newOffsetForDelta$material3`(invoke)
                        )
                    }
                }
                return Unit
            }
            23 -> {
                val nestedScrollScope = first as `ScrollingLogic$nestedScrollScope$1`
                val scrollingLogic = second as ScrollingLogic
                val dragDelta = arg0 as DragEvent.DragDelta
                // Indirect pointer deltas are scaled by -1, so (10, 4) becomes (-10, -4); direct
                // deltas use scale 1.
                val pointerScale = if (dragDelta.isIndirectPointerEvent) -1.0f else defaultScale
                val delta2 = dragDelta.delta
                // The delta is scaled, reduced to one axis according to scrollingLogic's
                // orientation, and scrolled through the nested scroll scope with overscroll.
                nestedScrollScope.scrollByWithOverscroll_OzD1aCk(
                    1,
                    Offset.times_tuRUvjQ(
                        pointerScale,
                        if (scrollingLogic.orientation == Orientation.Horizontal) Offset.`copy_dBAh8RU$default`(delta2, 0.0f, 1)
                        else Offset.`copy_dBAh8RU$default`(delta2, 0.0f, 2)
                    )
                )
                return Unit
            }
            24 -> {
                val updatableAnimationState = first as UpdatableAnimationState
                val function1 = second as Function1<Any?, Any?>
                // Reads the accumulated value and resets the state to 0 before calling the
                // callback, then passes the old value on. For example, 12.5 is handed on while the
                // state reads 0 during the call.
                val floatValue = updatableAnimationState.value
                updatableAnimationState.value = 0.0f
                function1.invoke(floatValue)
                return Unit
            }
            25 -> {
                val offsetNode = first as OffsetNode
                val placeable = second as Placeable
                val placementScope = arg0 as Placeable.PlacementScope
                // rtlAware uses placeRelative, which mirrors x in right-to-left layouts. Here
                // offsetNode.x and offsetNode.y are rounded to pixels.
                if (offsetNode.rtlAware) {
                    placementScope.placeRelative(placeable, placementScope.roundToPx_0680j_4(offsetNode.x), placementScope.roundToPx_0680j_4(offsetNode.y))
                } else {
                    placementScope.place(placeable, placementScope.roundToPx_0680j_4(offsetNode.x), placementScope.roundToPx_0680j_4(offsetNode.y), 0.0f)
                }
                return Unit
            }
            26 -> {
                val offsetPxNode = first as OffsetPxNode
                val placeable = second as Placeable
                val placementScope2 = arg0 as Placeable.PlacementScope
                // The offset lambda runs inside the placement scope on each placement. The packed
                // IntOffset holds x in the high 32 bits and y in the low 32 bits, so (3 shl 32) or
                // 7 places the child at (3, 7).
                val j = (offsetPxNode.offset.invoke(placementScope2) as IntOffset).packedValue
                // Both paths place the child with a layer; rtlAware mirrors x for right-to-left
                // layouts.
                if (offsetPxNode.rtlAware) {
                    placementScope2.placeRelativeWithLayer(placeable, (j shr 32).toInt(), (j and 0xffffffffL).toInt())
                } else {
                    placementScope2.placeWithLayer(placeable, (j shr 32).toInt(), (j and 0xffffffffL).toInt())
                }
                return Unit
            }
            27 -> {
                val paddingNode = first as PaddingNode
                val placeable = second as Placeable
                val placementScope3 = arg0 as Placeable.PlacementScope
                val rtlAware = paddingNode.rtlAware
                val start = paddingNode.start
                if (rtlAware) {
                    // The child is moved by the start and top padding rounded to whole pixels; end
                    // and bottom padding do not affect placement.
                    placementScope3.placeRelative(placeable, placementScope3.roundToPx_0680j_4(start), placementScope3.roundToPx_0680j_4(paddingNode.top))
                } else {
                    placementScope3.place(placeable, placementScope3.roundToPx_0680j_4(start), placementScope3.roundToPx_0680j_4(paddingNode.top), 0.0f)
                }
                return Unit
            }
            28 -> {
                val insetsHolder = first as WindowInsetsHolder
                val view = second as View
                // Counts this view as an accessor of the holder; dispose id 6 gets the same holder
                // and view, pairing the count with its release.
                insetsHolder.incrementAccessors(view)
                return `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(6, insetsHolder, view)
            }
            else -> {
                val spanLayoutProvider = first as LazyGridSpanLayoutProvider
                val lineProvider = second as `LazyGridKt$rememberLazyGridMeasurePolicy$1$1$measuredLineProvider$1`
                // arg0 is a line index. The line configuration gives the first item index in
                // mStatusCode and the items' GridItemSpan values in mFonts.
                val lineConfiguration = spanLayoutProvider.getLineConfiguration(arg0 as Int)
                var mStatusCode = lineConfiguration.mStatusCode
                val mFonts = lineConfiguration.mFonts
                val collectionSizeOrDefault = mFonts.size
                val size = ArrayList<Pair<Int, Constraints>>(collectionSizeOrDefault)
                var startSpan = 0

                // Pairs each item index with the constraints of its span, starting from the line's first index.
                for (i in 0 until collectionSizeOrDefault) {
                    // For example, first index 8 with spans 1 and 2 yields (8, constraints for
                    // start 0, span 1) and (9, constraints for start 1, span 2).
                    val span = (mFonts[i] as GridItemSpan).packedValue.toInt()
                    size.add(Pair(mStatusCode, Constraints(lineProvider.`childConstraints_JhjzzOo$foundation`(startSpan, span))))
                    mStatusCode++
                    startSpan += span
                }
                // Holds one pair per item on the line, in order; an empty span list gives an empty
                // list.
                return size
            }
        }
    }
}
