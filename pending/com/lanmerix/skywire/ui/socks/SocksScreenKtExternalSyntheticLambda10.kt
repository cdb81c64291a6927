/*
 * Bundles several no-argument callbacks for the SOCKS screen, camera setup and bottom-sheet
 * animation into one Function0 whose four untyped slots are read back by casts. Each secondary
 * constructor packs its arguments into the slots in the order the matching branch of invoke casts
 * them, so slot order and branch must stay in step. Branch 0 copies the local proxy address to the
 * clipboard. Branches 1 and 2 build camera objects inside trace sections. Branch 3 restarts an
 * infinite animation when its endpoints move, branch 4 installs sheet motion specs, and any other
 * id launches sheet animations.
 */
package com.lanmerix.skywire.ui.socks

import android.content.Context
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import android.widget.Toast

import androidx.camera.camera2.adapter.CameraCoordinatorAdapter
import androidx.camera.camera2.adapter.CameraFactoryProvider
import androidx.camera.camera2.config.CameraAppConfig
import androidx.camera.camera2.config.DaggerCameraAppComponent.CameraAppComponentImpl
import androidx.camera.camera2.impl.CameraInteropStateCallbackRepository.CameraDeviceStateCallbacks
import androidx.camera.camera2.pipe.`CameraId$$ExternalSyntheticOutline0`
import androidx.camera.camera2.pipe.CameraPipe.CameraInteropConfig
import androidx.camera.camera2.pipe.CameraPipe.Config
import androidx.camera.camera2.pipe.CameraPipe.ThreadConfig
import androidx.camera.camera2.pipe.CameraPipeImpl
import androidx.camera.camera2.pipe.CameraPipeKt
import androidx.camera.camera2.pipe.core.DurationNs
import androidx.camera.core.CameraXConfig
import androidx.camera.core.Logger
import androidx.camera.core.impl.AutoValue_CameraThreadConfig
import androidx.camera.core.impl.utils.ContextUtil
import androidx.camera.core.impl.utils.executor.SequentialExecutor
import androidx.camera.video.`Recorder$1`
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition.TransitionAnimationState
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.material3.`ModalBottomSheetKt$ModalBottomSheet$5$1`
import androidx.compose.material3.SheetState
import androidx.compose.material3.`SheetState$$ExternalSyntheticLambda0`
import androidx.compose.material3.SheetValue
import androidx.compose.material3.`ThumbNode$onAttach$1`
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.ui.node.NodeChain
import androidx.compose.ui.platform.AndroidClipboardManager
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import java.util.Locale
import java.util.concurrent.Executor

import kotlin.SynchronizedLazyImpl

import kotlinx.coroutines.AwaitKt
import kotlinx.coroutines.CoroutineScope

// lambdaId selects which of the merged lambda bodies runs.
class SocksScreenKtExternalSyntheticLambda10(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val lambdaId: Int
) : Function0<Any?> {

    /**
     * Stores config in first, chain in second, context in third and the callbacks in fourth with
     * id 1, the exact slots branch 1 casts; putting them in another order would fail with
     * ClassCastException at invoke.
     */
    constructor(
        context: Context,
        config: AutoValue_CameraThreadConfig,
        chain: NodeChain,
        cameraInteropCallbacks: `Recorder$1`
    ) : this(config, chain, context, cameraInteropCallbacks, 1)

    /**
     * Stores provider, config, context and ns in first to fourth with id 2, matching the casts in
     * branch 2.
     */
    constructor(
        provider: CameraFactoryProvider,
        context: Context,
        config: AutoValue_CameraThreadConfig,
        ns: DurationNs
    ) : this(provider, config, context, ns, 2)

    override fun invoke(): Any? {
        when (lambdaId) {
            0 -> {
                val manager = first as ClipboardManager
                val state = second as SocksUiState
                val context = third as Context
                val message = fourth as String
                val address = `CameraId$$ExternalSyntheticOutline0`.m("127.0.0.1:", state.listenPort)
                val string = AnnotatedString(address)
                (manager as AndroidClipboardManager).setText(string)
                // Duration 0 is Toast.LENGTH_SHORT; the message text comes from the caller and is
                // not read from resources here.
                Toast.makeText(context, message, 0).show()
                return Unit
            }
            1 -> {
                val context = third as Context
                val config = first as AutoValue_CameraThreadConfig
                val chain = second as NodeChain
                val cameraInteropCallbacks = fourth as `Recorder$1`
                // The trace section and start time bracket the component build below, so the
                // logged duration includes reading the lazy CameraPipe value and constructing the
                // component.
                Trace.beginSection("CameraFactoryAdapter#appComponent")
                val startNanos = SystemClock.elapsedRealtimeNanos()
                val value = (chain.layoutNode as SynchronizedLazyImpl<*>).value as CameraPipeImpl
                val tail = chain.tail as CameraCoordinatorAdapter
                val outerCoordinator = chain.outerCoordinator as CameraXConfig
                val appConfig = CameraAppConfig(context, config, value, cameraInteropCallbacks, tail, outerCoordinator)
                val component = CameraAppComponentImpl(appConfig)
                // Level 3 is Log.DEBUG, so the timing string is formatted only when debug logging
                // for the CXCP tag is on; dividing the nanosecond difference by 1E06 gives
                // milliseconds, e.g. 2,500,000 ns logs as 2.500 ms.
                if (Logger.isLogLevelEnabled("CXCP", 3)) {
                    Log.d(
                        "CXCP",
                        "Created CameraFactoryAdapter in " + String.format(
                            null as Locale?, "%.3f ms",
                            (SystemClock.elapsedRealtimeNanos() - startNanos) / 1E06
                        )
                    )
                }
                Trace.endSection()
                return component
            }
            2 -> {
                val provider = first as CameraFactoryProvider
                val context = third as Context
                val config = second as AutoValue_CameraThreadConfig
                val ns = fourth as DurationNs
                // The finally block ends the trace section even if building the pipe throws, and
                // that exception then propagates to the caller.
                val cameraPipe = try {
                    Trace.beginSection("Create CameraPipe")
                    val startNanos = SystemClock.elapsedRealtimeNanos()
                    val persistentApplicationContext = ContextUtil.getPersistentApplicationContext(context)
                    val cameraExecutor: Executor = config.cameraExecutor
                    // SequentialExecutor runs the tasks submitted through it one at a time in
                    // submission order, even if the underlying camera executor has several
                    // threads.
                    val executor = SequentialExecutor(cameraExecutor)
                    val threadConfig = ThreadConfig(executor, 119)
                    val sharedInteropCallbacks = provider.sharedInteropCallbacks
                    // The interop callbacks are read from fields of the provider's shared object
                    // and cast to the device and session callback types; ns is passed unchanged
                    // into the interop config.
                    val deviceCallbacks =
                        sharedInteropCallbacks.`val$videoEncoderSession` as CameraDeviceStateCallbacks
                    val sessionCallbacks = sharedInteropCallbacks.`this$0` as `Recorder$1`
                    val interopConfig = CameraInteropConfig(deviceCallbacks, sessionCallbacks, ns)
                    val pipe = CameraPipeKt.CameraPipe(Config(persistentApplicationContext, threadConfig, interopConfig))
                    if (Logger.isLogLevelEnabled("CXCP", 3)) {
                        Log.d(
                            "CXCP",
                            "Created CameraPipe in " + String.format(
                                null as Locale?, "%.3f ms",
                                (SystemClock.elapsedRealtimeNanos() - startNanos) / 1E06
                            )
                        )
                    }
                    pipe
                } finally {
                    Trace.endSection()
                }
                return cameraPipe
            }
            3 -> {
                val initial = first as Float
                @Suppress("UNCHECKED_CAST")
                val state = second as TransitionAnimationState<Float, AnimationVector1D>
                val target = third as Float
                @Suppress("UNCHECKED_CAST")
                val spec = fourth as InfiniteRepeatableSpec<Float>
                // The animation is rebuilt only when the initial or target value differs from what
                // the state holds, so recomposing with the same endpoints leaves the running
                // animation and its progress alone.
                if (!initial.equals(state.initialValue) || !target.equals(state.targetValue)) {
                    state.initialValue = initial
                    state.targetValue = target
                    val converter = ArcSplineKt.FloatToVector
                    state.animation = TargetBasedAnimation(spec, converter, initial, target, null)
                    // Marks the owning transition as needing a child refresh and schedules this
                    // state to start on the next frame, so the new TargetBasedAnimation begins
                    // then instead of being treated as finished.
                    state.`this$0`.`refreshChildNeeded$delegate`.value = true
                    state.isFinished = false
                    state.startOnTheNextFrame = true
                }
                return Unit
            }
            4 -> {
                val state = first as SheetState
                @Suppress("UNCHECKED_CAST")
                val showSpec = second as SpringSpec<Float>
                @Suppress("UNCHECKED_CAST")
                val hideSpec = third as SpringSpec<Float>
                @Suppress("UNCHECKED_CAST")
                val dragSpec = fourth as SpringSpec<Float>
                // All three specs are overwritten on every call with the captured values; nothing
                // is merged with the earlier specs.
                state.showMotionSpec = showSpec
                state.hideMotionSpec = hideSpec
                state.anchoredDraggableMotionSpec = dragSpec
                return Unit
            }
            else -> {
                val state = first as SheetState
                val scope = second as CoroutineScope
                val animatable = third as Animatable<*, *>
                val onCompletion = fourth as Function0<*>
                // The first path applies only when the sheet currently rests at Expanded and a
                // PartiallyExpanded anchor exists; any other state, including Expanded without
                // that anchor, falls through to the single launch below.
                if ((state.anchoredDraggableState.`currentValue$delegate` as ParcelableSnapshotMutableState<*>)
                        .value as SheetValue == SheetValue.Expanded) {
                    val anchors = state.anchoredDraggableState.anchors
                    val partiallyExpanded = SheetValue.PartiallyExpanded
                    if (anchors.anchors.containsKey(partiallyExpanded)) {
                        // Two independent coroutines start in scope, one on the captured
                        // animatable and one on the sheet state; onCompletion is not called on
                        // this path.
                        AwaitKt.`launch$default`(scope, null, null, `ThumbNode$onAttach$1`(animatable, null, 27), 3)
                        AwaitKt.`launch$default`(scope, null, null,
                            `ModalBottomSheetKt$ModalBottomSheet$5$1`(state, null, 1), 3)
                        return Unit
                    }
                }
                // Here onCompletion is attached to the launched job, so it runs once that job
                // finishes, whether it completes normally or is cancelled.
                AwaitKt.`launch$default`(scope, null, null,
                    `ModalBottomSheetKt$ModalBottomSheet$5$1`(state, null, 2), 3)
                    .invokeOnCompletion(`SheetState$$ExternalSyntheticLambda0`(onCompletion, 3))
                return Unit
            }
        }
    }
}
