/*
 * A one-argument function object whose classId selects one of four separate jobs, each using
 * position and target. Branch 0 queues an edit to the send form, and branch 3 carries it out by
 * applying a transform to one entry of SendState.extra. Branch 1 schedules nested prefetching for
 * a lazy grid. Branch 2 inserts a collection into a list.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotId_jvmKt

class WalletSendLambda65(val position: Int, val target: Any, val classId: Int) : (Any) -> Any {
    /**
     * Takes the same values with target and position in the other order, so both argument orders
     * build the same object.
     */
    constructor(target: Any, position: Int, classId: Int) : this(position, target, classId)

    override fun invoke(value: Any): Any {
        return when (classId) {
            0 -> {
                val model = target as WalletViewModel
                val transform = value as Function1<*, *>
                // The transform is wrapped as a branch-3 instance at the same position, so
                // updateSend receives a SendState-to-SendState function. For example, position 1
                // changes only extra[1].
                model.updateSend(WalletSendLambda65(position, transform, 3))
                Unit
            }
            1 -> {
                val state = target as LazyGridState
                val scope = value as LazyLayoutPrefetchState.NestedPrefetchScopeImpl
                val currentThreadSnapshot: Snapshot? = SnapshotId_jvmKt.getCurrentThreadSnapshot()
                val readObserver = currentThreadSnapshot?.readObserver
                SnapshotId_jvmKt.restoreNonObservable(currentThreadSnapshot,
                        SnapshotId_jvmKt.makeCurrentNonObservable(currentThreadSnapshot), readObserver)
                var nestedPrefetchItemCount = scope.nestedPrefetchItemCount
                // -1 means no count was requested; fall back to two items
                if (nestedPrefetchItemCount == -1) {
                    nestedPrefetchItemCount = 2
                }
                // Prefetches items starting at position. For example, position 10 with the default
                // count schedules items 10 and 11.
                for (index in 0 until nestedPrefetchItemCount) {
                    scope.schedulePrecomposition(position + index)
                }
                Unit
            }
            2 -> {
                // Inserts all of target into value starting at index position, and the Boolean
                // that addAll returns becomes the result. An index larger than the list size
                // throws.
                @Suppress("UNCHECKED_CAST")
                (value as MutableList<Any?>).addAll(position, target as Collection<Any?>)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val transform = target as (DestDraft) -> DestDraft
                val state = value as SendState
                // Builds a new SendState with a fresh extra list in which only the draft at
                // position is transformed. A position outside the list leaves every draft as it
                // was.
                state.copy(extra = state.extra.mapIndexed { index, draft ->
                    if (index == position) transform(draft) else draft
                })
            }
        }
    }
}
