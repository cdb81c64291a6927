package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.GestureNode
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.SnapshotKt
import androidx.compose.ui.node.TraversableNode
import okhttp3.internal.`_UtilJvmKt$$ExternalSyntheticLambda0`

// Single-argument lambdas wrapping another function; classId picks the one to run.
class DexTabsLambda44(val classId: Int, val onAmountChange: Function1<Any?, Any?>) : Function1<Any?, Any?> {

    override fun invoke(it: Any?): Any? {
        when (this.classId) {
            0 -> {
                // Keep only digits and decimal separators
                val filtered = (it as String).filter { c -> c.isDigit() || c == '.' || c == ',' }
                this.onAmountChange.invoke(filtered)
                // Returns Unit, not the callback's result.
                return Unit
            }
            // An argument that is not a Long throws ClassCastException.
            1 -> return this.onAmountChange.invoke(it as Long)
            2 -> {
                val node = it as TraversableNode
                val result: Boolean?
                if (node is GestureNode) {
                    result = this.onAmountChange.invoke(node.gestureConnection) as Boolean
                } else {
                    // For any other node the message goes to this helper; if the helper returns,
                    // the result is null.
                    `_UtilJvmKt$$ExternalSyntheticLambda0`.`m$2`("Node is not a GestureNode instance")
                    result = null
                }
                return result
            }
            else -> {
                val snapshot = this.onAmountChange.invoke(it as SnapshotIdSet) as Snapshot
                // Updating openSnapshots is a read-modify-write, so it runs under the shared lock
                // to avoid losing concurrent registrations.
                synchronized(SnapshotKt.lock) {
                    SnapshotKt.openSnapshots = SnapshotKt.openSnapshots.set(snapshot.snapshotId)
                }
                return snapshot
            }
        }
    }
}
