/*
 * Wraps 29 single-argument bodies plus a fallback in one callable, choosing the body by classId
 * and applying it to the argument together with the value in captured. Nothing is shared between
 * calls: each body casts captured and the argument to the types it expects, so a mismatched pair
 * fails with a ClassCastException. The bodies range from the BIP-39 index lookup over Bip39.words,
 * through text-editing, drawing, snapshot-observation, recomposer-shutdown, data-store and
 * navigation steps, to chat and DEX state updates built as copies. Any classId outside 0 to 28
 * falls through to a toString of the argument.
 */
package com.lanmerix.wallet

import android.content.Context
import android.os.Bundle
import androidx.collection.MutableObjectIntMap
import androidx.collection.MutableScatterSet
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.foundation.text.input.internal.RecordingInputConnection
import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.SelectableInfo
import androidx.compose.material3.FadeInFadeOutAnimationItem
import androidx.compose.material3.IndicatorLineNode
import androidx.compose.material3.LocalShapes
import androidx.compose.material3.ModalBottomSheetDialogWrapper
import androidx.compose.material3.PredictiveBackChildTransformOrigin
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.material3.calculatePredictiveBackScaleX
import androidx.compose.material3.calculatePredictiveBackScaleY
import androidx.compose.material3.fromToken
import androidx.compose.material3.tokens.ListTokens
import androidx.compose.runtime.CompositionImpl
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda4`
import androidx.compose.runtime.SingleSubscriptionSnapshotFlowManager
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.DeleteAllCommand
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.text.input.DeleteSurroundingTextInCodePointsCommand
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.FinishComposingTextCommand
import androidx.compose.ui.text.input.SetComposingRegionCommand
import androidx.compose.ui.text.input.SetComposingTextCommand
import androidx.compose.ui.text.input.SetSelectionCommand
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`
import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.Final
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.`NavController$$ExternalSyntheticLambda3`
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import androidx.navigation.compose.createNavController
import androidx.savedstate.read
import com.lanmerix.skywire.api.DexOrder
import com.lanmerix.skywire.chat.ChatFile
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.NotifPrefs
import com.lanmerix.skywire.chat.SendAnswer
import com.lanmerix.skywire.chat.SseDispatch
import com.lanmerix.skywire.dex.DexLocal
import com.lanmerix.skywire.dex.LegacyDex
import com.lanmerix.skywire.ui.home.HomeViewModel
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

/** Merged single-argument lambdas; [classId] selects which body runs on the value held in [captured]. */
class Bip39ExternalSyntheticLambda2(
    val classId: Int,
    val captured: Any?
) : (Any?) -> Any? {

    /**
     * Accepts a third argument and ignores it, so callers passing three values still get the same
     * classId and captured as the primary constructor.
     */
    constructor(classId: Int, captured: Any?, unused: Any?) : this(classId, captured)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(workingSoleWatchedObject: Any?): Any? {
        // The argument's type depends on the branch taken: an Int offset for 0, an EditCommand for
        // 2 and 17, a Throwable or null for 12 and 18, a Bundle or null for 20, and so on.
        return when (classId) {
            0 -> {
                // Reads the 11 bits starting at the given offset as one wordlist index.
                val bits = captured as BooleanArray
                // Needs start + 10 to be a valid index into bits, or the loop throws
                // ArrayIndexOutOfBoundsException.
                val start = workingSoleWatchedObject as Int
                var index = 0
                for (j in 0 until 11) {
                    // Shifts left before adding each bit, so the first bit is the most
                    // significant: bits 00000000101 give 5, and eleven true bits give 2047, the
                    // last word.
                    index = (if (bits[start + j]) 1 else 0) or (index shl 1)
                }
                Bip39.words[index]
            }
            1 -> {
                // Only wraps the provider in the onDispose object with id 8; nothing on the
                // provider is called here.
                val provider = captured as BasicTextContextMenuProvider
                `AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`(8, provider)
            }
            2 -> {
                (captured as RecordingInputConnection).addEditCommandWithBatch(workingSoleWatchedObject as EditCommand)
                Unit
            }
            3 -> {
                // The change is consumed only when onExtendDrag reports it handled the drag, so
                // unhandled moves stay available to other pointer handlers.
                val observer = captured as MouseSelectionObserver
                val change = workingSoleWatchedObject as PointerInputChange
                if (observer.onExtendDrag(change.position)) {
                    change.consume()
                }
                Unit
            }
            4 -> {
                // Clears the flag as soon as any selectable has non-empty layout text; since it is
                // only ever set to false, calling this over many selectables leaves it true only
                // when all were empty.
                val ref = captured as Ref.BooleanRef
                if ((workingSoleWatchedObject as SelectableInfo).textLayoutResult.layoutInput.text.text.isNotEmpty()) {
                    ref.element = false
                }
                Unit
            }
            5 -> {
                val node = captured as IndicatorLineNode
                val scope = workingSoleWatchedObject as CacheDrawScope
                // The animated width is in dp and is turned into pixels here, e.g. 2 dp at density
                // 2.5 gives a 5 px line.
                val strokeWidth = node.widthAnimatable.value.value * scope.density
                val shapePath = Path()
                // Falls back to the theme's list container shape only when the node carries no
                // shape of its own.
                val outline = (node._shape ?: node.currentValueOf(LocalShapes).fromToken(ListTokens.ContainerShape))
                    .createOutline(scope.size, scope.layoutDirection, scope)
                when (outline) {
                    is Outline.Rectangle -> shapePath.addRect(outline.rect)
                    is Outline.Rounded -> shapePath.addRoundRect(outline.roundRect)
                    is Outline.Generic -> shapePath.addPath(outline.path)
                }
                // Strip along the bottom edge, as tall as the indicator line, clipped to the container shape
                val linePath = Path()
                // The rectangle spans the full width and the bottom strokeWidth pixels, e.g. for a
                // 100 px tall box and 5 px stroke it runs from y 95 to 100.
                linePath.addRect(Rect(0f, scope.size.height - strokeWidth, scope.size.width, scope.size.height))
                val indicatorPath = Path()
                // Intersecting with the outline path trims the strip where the shape has rounded
                // corners, so the line follows the container edge.
                indicatorPath.op(linePath, shapePath, PathOperation.Intersect)
                // Registers the draw lambda with id 18 holding the clipped path and the node; the
                // path is built once per cache pass, not once per frame.
                scope.onDrawWithContent(`Recomposer$$ExternalSyntheticLambda4`(18, indicatorPath, node))
            }
            6 -> {
                val animatable = captured as Animatable<*, *>
                val scope = workingSoleWatchedObject as ReusableGraphicsLayerScope
                // The animatable is typed loosely, so its value is read as a Number before being
                // passed to both scale calculations.
                val progress = (animatable.value as Number).toFloat()
                val scaleX = scope.calculatePredictiveBackScaleX(progress)
                val scaleY = scope.calculatePredictiveBackScaleY(progress)
                // A zero scaleY would make the division undefined, so 1 is used in that case.
                scope.scaleY = if (scaleY == 0f) 1f else scaleX / scaleY
                scope.transformOrigin = PredictiveBackChildTransformOrigin
                Unit
            }
            7 -> {
                val dialog = captured as ModalBottomSheetDialogWrapper
                // The dialog is shown before the dispose handle is built, so the returned handle
                // always refers to a dialog already on screen.
                dialog.show()
                `AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`(11, dialog)
            }
            // Used as a predicate: true only for the item whose key equals the captured key.
            8 -> (workingSoleWatchedObject as FadeInFadeOutAnimationItem<*>).key == captured
            9 -> {
                val styles = captured as TextLinkStyles
                // A var, since the Clickable branch replaces it with a copy before returning it.
                var range = workingSoleWatchedObject as AnnotatedString.Range<Any>
                val item = range.item
                // Only links that have no styles of their own get the captured default styles;
                // styled links and non-link annotations come back unchanged.
                if (item is LinkAnnotation.Url && item.styles == null) {
                    range.copy(item = LinkAnnotation.Url(item.url, styles, item.linkInteractionListener))
                } else {
                    if (item is LinkAnnotation.Clickable && item.styles == null) {
                        range = range.copy(item = LinkAnnotation.Clickable(item.tag, styles, item.linkInteractionListener))
                    }
                    range
                }
            }
            10 -> {
                val state = captured as TooltipStateImpl
                `AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`(12, state)
            }
            11 -> {
                (captured as CompositionImpl).recordReadOf(workingSoleWatchedObject as Any)
                Unit
            }
            12 -> {
                val recomposer = captured as Recomposer
                val cause = workingSoleWatchedObject as Throwable?
                val effectCancelledException = CancellationException("Recomposer effect job completed")
                effectCancelledException.initCause(cause)
                // All state changes happen under stateLock so no other thread sees the recomposer
                // between states.
                synchronized(recomposer.stateLock) {
                    val runnerJob = recomposer.runnerJob
                    if (runnerJob != null) {
                        // With a running job, the state becomes ShuttingDown and the final
                        // ShutDown is left to the completion callback registered below, which
                        // receives the same cause.
                        recomposer._state.value = Recomposer.State.ShuttingDown
                        runnerJob.cancel(effectCancelledException)
                        recomposer.workContinuation = null
                        runnerJob.invokeOnCompletion(`NavController$$ExternalSyntheticLambda3`(1, recomposer, cause))
                    } else {
                        // Without a runner job there is nothing to wait for, so the close cause is
                        // stored and the state goes straight to ShutDown.
                        recomposer.closeCause = effectCancelledException
                        recomposer._state.value = Recomposer.State.ShutDown
                    }
                }
                Unit
            }
            13 -> {
                val manager = captured as SingleSubscriptionSnapshotFlowManager
                // Throws if no channel is subscribed, so the manager must have a subscriber before
                // reads are recorded.
                val subscribedChannel = manager.subscribedChannel!!
                check(manager.subscribedChannel == subscribedChannel) {
                    "Requested a SingleSubscriptionSnapshotFlowManager to manage multiple subscriptions"
                }

                // Watched objects are stored in one of two ways: a single object in
                // workingSoleWatchedObject, or two or more in workingWatchSet, never both at once.
                val workingWatchSet = manager.workingWatchSet
                val sole = manager.workingSoleWatchedObject
                if (workingWatchSet == null) {
                    if (sole == null) {
                        // Zero entries before
                        manager.workingSoleWatchedObject = workingSoleWatchedObject
                    } else {
                        // One entry before
                        val newWatchSet = MutableScatterSet<Any?>()
                        // On the second read the existing single object and the new one move into
                        // a fresh set, and the single slot is cleared; reading the same object
                        // twice still creates the set, which then holds it once.
                        newWatchSet.add(sole)
                        newWatchSet.add(workingSoleWatchedObject)
                        manager.workingWatchSet = newWatchSet
                        manager.workingSoleWatchedObject = null
                    }
                } else {
                    // Two or more entries before
                    check(sole == null) {
                        "workingSoleWatchedObject must be null when workingWatchSet is non-null"
                    }
                    workingWatchSet.add(workingSoleWatchedObject)
                }

                Unit
            }
            14 -> {
                val parent = (captured as SaveableStateHolderImpl).parentSaveableStateRegistry
                // With no parent registry every value counts as saveable.
                parent?.canBeSaved(workingSoleWatchedObject as Any) ?: true
            }
            15 -> {
                val observer = captured as SnapshotStateObserver
                // Reads made while observation is paused are not recorded.
                if (observer.isPaused) return Unit
                // The current map and scope must already be set by an enclosing observation; the
                // non-null assertions throw otherwise.
                synchronized(observer.observedScopeMapsLock) {
                    val currentMap = observer.currentMap!!
                    val currentScope = currentMap.currentScope!!
                    val currentToken = currentMap.currentToken
                    var currentScopeReads = currentMap.currentScopeReads
                    // The per-scope read map is created on the first read in a scope and
                    // registered in scopeToValues so later lookups from that scope find it.
                    if (currentScopeReads == null) {
                        currentScopeReads = MutableObjectIntMap()
                        currentMap.currentScopeReads = currentScopeReads
                        currentMap.scopeToValues[currentScope] = currentScopeReads
                    }
                    currentMap.recordRead(workingSoleWatchedObject as Any, currentToken, currentScope, currentScopeReads)
                }
                Unit
            }
            16 -> {
                val resolver = captured as FontFamilyResolverImpl
                val request = workingSoleWatchedObject as TypefaceRequest
                // Resolves again with the font family left null while keeping weight, style,
                // synthesis and loader key, returning the resolved typeface value.
                resolver.resolve(
                    TypefaceRequest(
                        null,
                        request.fontWeight,
                        request.fontStyle,
                        request.fontSynthesis,
                        request.resourceLoaderCacheKey,
                    )
                ).value
            }
            17 -> {
                val command = workingSoleWatchedObject as EditCommand
                // Marks the command equal to the captured one with " > " and pads the rest with
                // three spaces so the lines of a dump stay aligned.
                val string22 = if (captured === command) " > " else "   "
                val string0 = when (command) {
                    is FinishComposingTextCommand -> "FinishComposingTextCommand()"
                    is DeleteAllCommand -> "DeleteAllCommand()"
                    is CommitTextCommand -> "CommitTextCommand(text.length=" + command.annotatedString.length + ", newCursorPosition=" + command.newCursorPosition + ')'
                    is SetComposingTextCommand -> "SetComposingTextCommand(text.length=" + command.annotatedString.length + ", newCursorPosition=" + command.newCursorPosition + ')'
                    is SetComposingRegionCommand -> command.toString()
                    is DeleteSurroundingTextInCodePointsCommand -> command.toString()
                    is DeleteSurroundingTextCommand -> command.toString()
                    is SetSelectionCommand -> command.toString()
                    else -> "Unknown EditCommand: " + (command::class.simpleName ?: "{anonymous EditCommand}")
                }
                string22 + string0
            }
            18 -> {
                val store = captured as DataStoreImpl<Any?>
                val corruption = workingSoleWatchedObject as Throwable?
                val storageConnectionDelegate = store.storageConnectionDelegate
                // Only a non-null throwable is stored in the in-memory cache, wrapped as a Final
                // state; a null argument leaves the cache unchanged.
                corruption?.let { Final<Any?>(it) }?.let { store.inMemoryCache.tryUpdate(it) }

                // The connection is closed only if the lazy delegate was already created, so
                // shutting down never opens a connection just to close it.
                if (storageConnectionDelegate.isInitialized()) {
                    storageConnectionDelegate.value.close()
                }

                Unit
            }
            19 -> {
                val navigator = captured as Navigator<NavDestination>
                val backStackEntry = workingSoleWatchedObject as NavBackStackEntry
                val entryImpl = backStackEntry.impl
                val destination = backStackEntry.destination
                if (destination != null) {
                    // Navigates without options or extras, using the entry's saved arguments.
                    val navigated = navigator.navigate(destination, entryImpl.arguments, null, null)
                    // Returns null when the navigator declines, the existing entry when it lands
                    // on the same destination, and otherwise a new entry whose arguments include
                    // the new destination's defaults.
                    if (navigated == null) {
                        null
                    } else if (navigated == destination) {
                        backStackEntry
                    } else {
                        navigator.state.createBackStackEntry(
                            navigated,
                            navigated.addInDefaultArgs(entryImpl.arguments)
                        )
                    }
                } else {
                    null
                }
            }
            20 -> {
                val context = captured as Context
                val bundle = workingSoleWatchedObject as Bundle?
                val controller = createNavController(context)
                if (bundle != null) {
                    // The class loader is set before any saved state is read so restored
                    // parcelables can be rebuilt with the app's classes.
                    bundle.classLoader = controller.context.classLoader
                }
                val navControllerImpl = controller.impl
                val backStackStates = navControllerImpl.backStackStates

                if (bundle != null) {
                    // Restore the Navigator state
                    navControllerImpl.navigatorStateToRestore =
                        if (bundle.containsKey("android-support-nav:controller:navigatorState")) {
                            bundle.read { getSavedState("android-support-nav:controller:navigatorState") }
                        } else {
                            null
                        }

                    navControllerImpl.backStackToRestore =
                        if (bundle.containsKey("android-support-nav:controller:backStack")) {
                            bundle.read { getSavedStateList("android-support-nav:controller:backStack") }.toTypedArray()
                        } else {
                            null
                        }
                    // Old back-stack states are cleared before loading so none from an earlier
                    // state survive the restore.
                    backStackStates.clear()
                    if (bundle.containsKey("android-support-nav:controller:backStackDestIds") &&
                        bundle.containsKey("android-support-nav:controller:backStackIds")
                    ) {
                        val ids = bundle.read { getIntArray("android-support-nav:controller:backStackDestIds") }
                        val states = bundle.read { getStringList("android-support-nav:controller:backStackIds") }

                        // Pairs each destination id with the string at the same position, and an
                        // empty string maps to null; both lists must be the same length or the
                        // lookup throws.
                        ids.forEachIndexed { index, backStackId ->
                            navControllerImpl.backStackMap[backStackId] =
                                if (states[index] != "") states[index] else null
                        }
                    }
                    if (bundle.containsKey("android-support-nav:controller:backStackStates")) {
                        val states = bundle.read { getStringList("android-support-nav:controller:backStackStates") }
                        states.forEach { backStackId ->
                            val entryKey = "android-support-nav:controller:backStackStates:" + backStackId
                            if (bundle.containsKey(entryKey)) {
                                val savedState = bundle.read { getSavedStateList(entryKey) }
                                // Entries are added in saved order, so the deque keeps the
                                // original stack order.
                                val navBackStackEntryStates = ArrayDeque<NavBackStackEntryState>(savedState.size)
                                savedState.forEach { state ->
                                    navBackStackEntryStates.addLast(NavBackStackEntryState(state))
                                }
                                backStackStates[backStackId] = navBackStackEntryStates
                            }
                        }
                    }
                }
                if (bundle != null) {
                    // Reading with default false and then default true tells an absent key apart
                    // from a stored false: only an absent key gives false then true.
                    val handled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                    // null when the key is absent from the bundle
                    val storedHandled: Boolean? =
                        if (!handled && bundle.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                            null
                        } else {
                            handled
                        }
                    // An absent key and a stored false both leave deepLinkHandled false; only a
                    // stored true sets it.
                    controller.deepLinkHandled = storedHandled ?: false
                }

                controller
            }
            21 -> {
                val wireIds = captured as Set<*>
                (workingSoleWatchedObject as List<ChatMessage>).map { message ->
                    if (message.wireId in wireIds && !message.mine) message.copy(read = true) else message
                }
            }
            22 -> {
                val file = captured as ChatFile
                (workingSoleWatchedObject as ChatMessage).copy(file = file.copy(status = "sending"))
            }
            23 -> {
                val answer = captured as SendAnswer
                val message = workingSoleWatchedObject as ChatMessage
                val wireId = message.wireId
                message.copy(
                    wireId = if (wireId.isEmpty()) answer.id else wireId,
                    status = SseDispatch.advance(message.status, "sent"),
                )
            }
            24 -> {
                val json = captured as JsonObject
                val prefs = workingSoleWatchedObject as NotifPrefs
                NotifPrefs(
                    json["enabled"]?.jsonPrimitive?.booleanOrNull ?: prefs.enabled,
                    json["preview"]?.jsonPrimitive?.booleanOrNull ?: prefs.preview,
                    prefs.muted + ((json["muted"] as? JsonObject)?.keys ?: emptySet()),
                )
            }
            25 -> {
                val order = captured as DexOrder
                val local = workingSoleWatchedObject as DexLocal
                // Removes every history entry matching the order on both id and type; an order of
                // the same id but another type stays.
                local.copy(history = local.history.filterNot { existing -> existing.id == order.id && existing.type == order.type })
            }
            26 -> {
                val legacy = captured as LegacyDex
                val local = workingSoleWatchedObject as DexLocal
                val history = local.history
                var wallets = local.wallets
                // Legacy wallets are used only when the current list is empty; otherwise current
                // wallets win.
                if (wallets.isEmpty()) {
                    wallets = legacy.wallets
                }
                // Legacy orders not already present in the current history
                val missing = legacy.history.filter { order ->
                    history.none { existing -> existing.id == order.id && existing.type == order.type }
                }
                // The merged state is always built with the third flag set to true, whether or not
                // any legacy order was added.
                DexLocal(history + missing, wallets, true)
            }
            27 -> {
                (captured as HomeViewModel).connect()
                Unit
            }
            28 -> {
                val offset = captured as ParcelableSnapshotMutableFloatState
                (workingSoleWatchedObject as ReusableGraphicsLayerScope).translationX = offset.floatValue
                Unit
            }
            else -> if (workingSoleWatchedObject === captured) "(this Collection)" else workingSoleWatchedObject.toString()
        }
    }
}
