/*
 * Runs one of several click actions picked by classId, and each branch reads the three captured
 * slots through unchecked casts. The secondary constructors only reorder arguments into those
 * slots, so callers must pair each classId with the slot types its branch expects. A mismatch
 * surfaces only when the click runs.
 */
package com.lanmerix.skywire.ui.dex

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.lanmerix.skywire.dex.DexLocal

/**
 * Click handlers shared by the DEX tabs. [classId] selects the handler, and the three
 * captured values mean something different for each one.
 */
class DexTabsLambda6 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : Function0<Unit> {

    /**
     * This constructor is fixed to branch 4 and stores the inputs swapped, so branch 4 reads
     * firstInput from third and secondInput from second.
     */
    constructor(onDone: Function0<*>, firstInput: MutableState<String>, secondInput: MutableState<String>) :
        this(4, onDone, secondInput, firstInput)

    constructor(first: Any?, second: Any?, third: Any?, classId: Int) :
        this(classId, first, second, third)

    /**
     * Puts viewModel in second, where branches 0, 1 and 2 cast it, and puts state in third.
     */
    constructor(viewModel: DexViewModel, first: Any?, state: MutableState<*>, classId: Int) :
        this(classId, first, viewModel, state)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Unit {
        when (classId) {
            0 -> {
                val local = first as DexLocal
                val viewModel = second as DexViewModel
                val formOpen = third as MutableState<Boolean>
                // An unregistered local user is sent to the settings tab instead of opening the
                // form.
                if (local.registered) {
                    formOpen.value = true
                } else {
                    viewModel.selectTab(DexTab.SETTINGS)
                }
            }
            1 -> {
                val viewModel = second as DexViewModel
                val onLeave = first as Function0<*>
                val uiState = third as State<DexUiState>
                // While connected, leave any other tab for the market before disconnecting.
                if (uiState.value.connected && uiState.value.tab != DexTab.MARKET) {
                    viewModel.selectTab(DexTab.MARKET)
                    return
                }
                // This line is reached only on the market tab or while disconnected. From another
                // tab while connected, the first click goes to market, the second disconnects, and
                // the third calls onLeave.
                if (uiState.value.connected) {
                    viewModel.disconnect()
                } else {
                    onLeave.invoke()
                }
            }
            2 -> {
                val viewModel = second as DexViewModel
                val wallets = first as SnapshotStateMap<String, String>
                val skyInput = third as MutableState<String>
                // The current text of skyInput is passed together with the whole wallet map, and
                // the map is not cleared here.
                viewModel.saveWallets(skyInput.value, wallets)
            }
            3 -> {
                val context = first as Context
                val text = second as String
                val message = third as String
                copyText(context, text)
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
            4 -> {
                val onDone = first as Function0<*>
                val firstInput = third as MutableState<String>
                val secondInput = second as MutableState<String>
                // Both inputs are cleared before onDone runs, so onDone sees empty fields.
                firstInput.value = ""
                secondInput.value = ""
                onDone.invoke()
            }
            5 -> {
                val onSelect = first as Function1<String, *>
                val value = second as String
                val open = third as MutableState<Boolean>
                // The selection callback runs before the open flag is set to false.
                onSelect.invoke(value)
                open.value = false
            }
            6 -> {
                val context = first as Context
                val text = second as String
                val copied = third as MutableState<Boolean>
                copyText(context, text)
                copied.value = true
            }
            else -> {
                // Any classId other than 0 to 6 ends here. It copies the text and calls onCopied,
                // with no toast as in branch 3 and no flag as in branch 6.
                val context = first as Context
                val text = second as String
                val onCopied = third as Function0<*>
                copyText(context, text)
                onCopied.invoke()
            }
        }
    }
}
