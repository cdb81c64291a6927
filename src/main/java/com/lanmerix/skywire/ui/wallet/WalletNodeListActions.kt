/*
 * One Function0 runs row actions for the node list and an item removal on the restore screen,
 * chosen by classId. classId 0 rebuilds nodeUrls without the entry at index and saves the result.
 * classId 1 and 2 call WalletNodeScreen$move with true and false. Every other classId removes
 * index from a snapshot list and clears the restore flag.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class LambdaListActions private constructor(
    val classId: Int,
    val index: Int,
    val items: MutableState<Any?>,
    // The wallet view model, or the list edited by the restore screen.
    val state: Any
) : Function0<Any?> {
    /**
     * Always sets classId 3, the list-removal branch.
     */
    constructor(index: Int, items: MutableState<Any?>, list: SnapshotStateList<Any?>) : this(3, index, items, list)

    constructor(index: Int, items: MutableState<Any?>, model: WalletViewModel) : this(0, index, items, model)

    /**
     * The caller passes classId, 1 or 2 for the move actions.
     */
    constructor(index: Int, items: MutableState<Any?>, model: WalletViewModel, classId: Int) :
        this(classId, index, items, model)

    override operator fun invoke() {
        when (classId) {
            0 -> {
                // Copies every URL whose position is not index. For example, [a, b, c] with index
                // 1 saves [a, c], and an index out of range saves the list unchanged.
                val newList = mutableListOf<String>()
                val iterator = (items.value as WalletUiState).nodeUrls.iterator()
                var i = 0
                while (iterator.hasNext()) {
                    val url = iterator.next()
                    if (i != index) newList.add(url)
                    i++
                }
                (state as WalletViewModel).saveNodeUrls(newList)
            }

            1 -> {
                `WalletNodeScreen$move`(items, state as WalletViewModel, index, true)
            }

            2 -> {
                `WalletNodeScreen$move`(items, state as WalletViewModel, index, false)
            }

            else -> {
                (state as SnapshotStateList<*>).removeAt(index)
                // Runs after removeAt, so it only clears the flag when the removal succeeded.
                WalletRestoreScreenSetFlag(items, false)
            }
        }
    }
}
