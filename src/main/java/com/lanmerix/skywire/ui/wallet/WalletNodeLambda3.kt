package com.lanmerix.skywire.ui.wallet

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CachedTx
import com.lanmerix.skywire.wallet.WalletMeta

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Appends [url] to the saved node list and resets the URL input. */
internal fun addNodeUrlAction(
    url: String,
    urlError: MutableState<String?>,
    urlInput: MutableState<String>,
    uiState: State<WalletUiState>,
    model: WalletViewModel,
): () -> Unit = {
    urlError.value = null
    urlInput.value = ""
    model.saveNodeUrls(uiState.value.nodeUrls + url)
}

/** Copies the transaction id and confirms with a snackbar. */
internal fun copyTxIdAction(
    clipboard: ClipboardManager,
    tx: CachedTx,
    scope: CoroutineScope,
    snackbar: SnackbarHostState,
    message: String,
): () -> Unit = {
    clipboard.setText(AnnotatedString(tx.txid))
    scope.launch { snackbar.showSnackbar(message) }
}

/** Closes the confirmation and runs the wallet action in the background. */
internal fun deleteWalletAction(
    scope: CoroutineScope,
    pending: MutableState<WalletMeta?>,
    model: WalletViewModel,
    meta: WalletMeta,
    result: MutableState<String?>,
): () -> Unit = {
    pending.value = null
    scope.launch { result.value = model.deleteWallet(meta) }
}

/**
 * Checks the quiz answers; every wrong or missing position gets its own
 * error message.
 */
internal fun verifyQuizAction(
    errors: SnapshotStateMap<Int, String>,
    model: WalletViewModel,
    answers: SnapshotStateMap<Int, String>,
    onVerified: () -> Unit,
    context: Context,
): () -> Unit = {
    errors.clear()
    val wrong = model.submitQuiz(answers, onVerified)
    for (position in wrong.keys) {
        // A blank or whitespace-only answer counts as missing rather than wrong; errors were
        // cleared first, so only positions returned by submitQuiz carry a message.
        val answer = answers[position]?.trim() ?: ""
        errors[position] = if (answer.isEmpty()) {
            // The map key is passed as the format argument, so each message names its answer by
            // that position.
            context.getString(R.string.wallet_verify_missing, position)
        } else {
            context.getString(R.string.wallet_verify_wrong, position)
        }
    }
}

/** Copies [text] and confirms with a snackbar. */
internal fun copyTextAction(
    clipboard: ClipboardManager,
    text: String,
    scope: CoroutineScope,
    snackbar: SnackbarHostState,
    message: String,
): () -> Unit = {
    clipboard.setText(AnnotatedString(text))
    scope.launch { snackbar.showSnackbar(message) }
}

/** Adds a suggested word to the recovery phrase. */
internal fun addWordAction(word: String, addWord: (String) -> Unit): () -> Unit = {
    addWord(word)
}

/**
 * Pastes a whole recovery phrase; only 12 or 24 words are accepted, any other
 * non-empty count is reported.
 */
internal fun pasteSeedAction(
    clipboard: ClipboardManager,
    words: SnapshotStateList<String>,
    context: Context,
    error: MutableState<String?>,
    typing: MutableState<Boolean>,
): () -> Unit = {
    val pasted = clipboard.getText()?.text
    val pastedWords = (pasted ?: "").trim().lowercase(Locale.ROOT)
        .split(Regex("\\s+"))
        .filter { it.isNotEmpty() }
    if (listOf(12, 24).contains(pastedWords.size)) {
        // Lowercased, whitespace-split words replace the list outright, e.g. " Foo  BAR " gives
        // foo, bar; clearing typing ends manual entry.
        words.clear()
        words.addAll(pastedWords)
        error.value = null
        typing.value = false
    } else if (pastedWords.isNotEmpty()) {
        // Only a non-empty count other than 12 or 24 lands here, e.g. 13 pasted words reports 13;
        // an empty clipboard changes nothing, leaving the words and any earlier error as they
        // were.
        error.value = context.getString(R.string.wallet_restore_short, pastedWords.size)
    }
}
