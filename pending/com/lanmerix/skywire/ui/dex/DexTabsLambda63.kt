/*
 * Supplies three unrelated bodies behind one Function1, chosen by the id that each constructor
 * fixes: filling the DEX tab's lazy list, computing the navigation transition between back stack
 * entries, and filling the settings lazy list. Each constructor stores its arguments in the v0–v6
 * slots in a different arrangement, so what a slot holds depends on which constructor built the
 * instance, and invoke casts each slot back for that case. The two list cases add items whose
 * content is a ComposableLambdaImpl wrapping another lambda class, then return Unit. The
 * transition case returns a ContentTransform and records a per-entry z-index in the map it was
 * given.
 */
package com.lanmerix.skywire.ui.dex

import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.collection.MutableObjectFloatMap
import androidx.compose.animation.AnimatedContentKt
import androidx.compose.animation.AnimatedContentTransitionScopeImpl
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransitionImpl
import androidx.compose.animation.ExitTransitionImpl
import androidx.compose.animation.SizeTransformImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import com.lanmerix.skywire.dex.DexLocal
import com.lanmerix.skywire.ui.settings.ComposableSingletons
import com.lanmerix.skywire.ui.settings.SettingsLambda115
import com.lanmerix.skywire.ui.settings.SettingsLambda126
import com.lanmerix.skywire.ui.settings.SettingsLambda15
import com.lanmerix.skywire.ui.settings.SettingsLambda19
import com.lanmerix.skywire.ui.settings.SettingsLambda21
import com.lanmerix.skywire.ui.settings.SettingsLambda58
import com.lanmerix.skywire.ui.settings.SettingsViewModel

/** Lambda shared by the DEX tab list, the navigation transitions and the settings list; [id] selects the body. */
@Suppress("UNCHECKED_CAST")
class DexTabsLambda63 : Function1<Any?, Any?> {
    /**
     * Set only by the constructors and read on every invoke; ids 0 and 2 expect a
     * LazyListIntervalContent argument, and id 1 expects the transition scope.
     */
    val id: Int
    /**
     * These slots are untyped and their meaning changes with id: for example v0 is the DexLocal
     * for id 0, the z-index map for id 1 and the activity result launcher for id 2.
     */
    val v0: Any
    val v1: Any
    val v2: Any
    val v3: Any
    val v4: Any
    val v5: Any
    val v6: Any

    constructor(v0: DexLocal, v1: MutableState<*>, v2: DexUiState, v3: DexViewModel, v4: SnapshotStateMap<*, *>, v5: Context, v6: MutableState<*>) {
        id = 0
        this.v0 = v0
        this.v1 = v1
        this.v2 = v2
        this.v3 = v3
        this.v4 = v4
        this.v5 = v5
        this.v6 = v6
    }

    /**
     * Builds the settings-list case; invoke reaches it through its else branch, so any id other
     * than 0 and 1 behaves the same way.
     */
    constructor(v1: MutableState<*>, v6: MutableState<*>, v0: ManagedActivityResultLauncher<*, *>, v2: SettingsViewModel, v3: Function2<*, *, *>, v5: Context, v4: Function0<*>) {
        id = 2
        this.v1 = v1
        this.v6 = v6
        this.v0 = v0
        this.v2 = v2
        this.v3 = v3
        this.v5 = v5
        this.v4 = v4
    }

    /**
     * Builds the transition case; v1 holds a Boolean state that forces the backward direction even
     * when the navigator is not popping, and v2, v3 and v4 produce the enter, exit and size
     * transforms.
     */
    constructor(v0: MutableObjectFloatMap<String>, v6: ComposeNavigator, v2: Function1<*, *>, v3: Function1<*, *>, v4: Function1<*, *>, v5: State<*>, v1: MutableState<*>) {
        id = 1
        this.v0 = v0
        this.v6 = v6
        this.v2 = v2
        this.v3 = v3
        this.v4 = v4
        this.v5 = v5
        this.v1 = v1
    }

    override operator fun invoke(p1: Any?): Any {
        when (id) {
            0 -> {
                val content: LazyListIntervalContent = p1 as LazyListIntervalContent
                val st1: MutableState<*> = v1 as MutableState<*>
                val local: DexLocal = v0 as DexLocal
                val st: DexUiState = v2 as DexUiState
                val viewModel: DexViewModel = v3 as DexViewModel
                val stateMap: SnapshotStateMap<*, *> = v4 as SnapshotStateMap<*, *>
                val activity: Context = v5 as Context
                val st2: MutableState<*> = v6 as MutableState<*>
                // These rows carry stable keys, so they keep their identity across recompositions;
                // the trailing 2 leaves only contentType at its default, while the settings list
                // passes 3 and keys nothing.
                LazyListIntervalContent.`item$default`(content, "wallets", ComposableLambdaImpl(DexTabsLambda46(st1, st, viewModel, stateMap), true, 149688785), 2)
                LazyListIntervalContent.`item$default`(content, "connection", ComposableLambdaImpl(DexTabsLambda52(st, activity, viewModel, 1), true, -14738488), 2)
                // The history row is added only when the local history has at least one entry, so
                // an empty history leaves this list with two rows.
                if (!local.history.isEmpty()) {
                    LazyListIntervalContent.`item$default`(content, "history", ComposableLambdaImpl(DexTabsLambda75(st2, 0), true, 691358444), 2)
                }
                return Unit
            }
            1 -> {
                val it: AnimatedContentTransitionScopeImpl<NavBackStackEntry> = p1 as AnimatedContentTransitionScopeImpl<NavBackStackEntry>
                val backStack: State<List<NavBackStackEntry>> = v5 as State<List<NavBackStackEntry>>
                // When the entry being left is no longer on the back stack, no enter or exit
                // animation plays and the z-index map is left untouched.
                if (!backStack.value.contains(it.initialState)) {
                    return AnimatedContentKt.togetherWith(EnterTransitionImpl.None, ExitTransitionImpl.None)
                }
                // Each back stack entry keeps its z-index so that pushed screens draw above and popped ones below.
                val zIndices: MutableObjectFloatMap<String> = v0 as MutableObjectFloatMap<String>
                var zIndex: Float
                val initialId: String = it.initialState.id
                // findKeyIndex gives a negative index for a missing key; an entry seen for the
                // first time is then registered at z-index 0.
                val idx: Int = zIndices.findKeyIndex(initialId)
                if (idx >= 0) {
                    val values: FloatArray = zIndices.values
                    zIndex = values[idx]
                } else {
                    zIndices.set(initialId, 0.0f)
                    zIndex = 0.0f
                }
                // Example: going forward from an entry at 0 gives the target 1, and popping back
                // from that entry at 1 gives the target 0, so the arriving screen draws above on
                // push and below on pop. When target and initial share an id, the value is carried
                // over unchanged.
                if (it.targetState.id != it.initialState.id) {
                    val navigator: ComposeNavigator = v6 as ComposeNavigator
                    // Either flag selects the backward direction, so v1 can make a forward
                    // navigation animate as a pop.
                    if (navigator.isPop.value as Boolean || (v1 as MutableState<Boolean>).value) {
                        zIndex -= 1.0f
                    } else {
                        zIndex += 1.0f
                    }
                }
                // The target's z-index is stored so that the next transition leaving it starts
                // from this value.
                zIndices.set(it.targetState.id, zIndex)
                return ContentTransform(
                    (v2 as Function1<Any?, Any?>).invoke(it) as EnterTransitionImpl,
                    (v3 as Function1<Any?, Any?>).invoke(it) as ExitTransitionImpl,
                    zIndex,
                    (v4 as Function1<Any?, Any?>).invoke(it) as SizeTransformImpl
                )
            }
            else -> {
                val content: LazyListIntervalContent = p1 as LazyListIntervalContent
                val launcher: ManagedActivityResultLauncher<*, *> = v0 as ManagedActivityResultLauncher<*, *>
                val st4: MutableState<*> = v1 as MutableState<*>
                val viewModel: SettingsViewModel = v2 as SettingsViewModel
                val n: Function2<*, *, *> = v3 as Function2<*, *, *>
                val activity: Context = v5 as Context
                val call: Function0<*> = v4 as Function0<*>
                val st5: MutableState<*> = v6 as MutableState<*>
                // Rows are added without keys, so the order of these calls is the order of the
                // settings rows on screen; each SettingsLambda115 row is passed a different
                // trailing number.
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda15(4, st4, st5), true, 1641537361), 3)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda58(launcher, viewModel, n, st4, st5), true, -1572348472), 3)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda115(viewModel, st4, 3), true, -2130332535), 3)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda115(viewModel, st4, 4), true, 1606650698), 3)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda115(viewModel, st4, 5), true, 1048666635), 3)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda115(viewModel, st4, 6), true, 490682572), 3)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda19(viewModel, st4, st5, 1), true, -67301491), 3)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda126(n, viewModel, activity, st4), true, -625285554), 3)
                // This row exists only on API level 34 (Android 14) and above, so on older devices
                // every later row moves up one position.
                if (Build.VERSION.SDK_INT >= 34) {
                    LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda115(viewModel, st4, 7), true, 170834668), 3)
                }
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda115(viewModel, st4, 8), true, -1183269617), 3)
                // These two rows reuse shared prebuilt composable instances, since they take none
                // of the values held by this lambda.
                LazyListIntervalContent.`item$default`(content, null, ComposableSingletons.`_lambda$_1741253680`, 3)
                LazyListIntervalContent.`item$default`(content, null, ComposableSingletons.`lambda$749088906`, 3)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda115(viewModel, st4, 0), true, 191104843), 3)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda19(viewModel, activity, st4, 3), true, -366879220), 3)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda21(call, 1), true, -924863283), 3)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda115(viewModel, st4, 1), true, -1482847346), 3)
                LazyListIntervalContent.`item$default`(content, null, ComposableLambdaImpl(SettingsLambda115(viewModel, st4, 2), true, -2040831409), 3)
                return Unit
            }
        }
    }
}
