/*
 * Turns the trimmed address text into an AddrState and, for a resolved dm target, starts
 * background loads of the peer's profile and catalog. Text that keyFrom turns into a non-empty key
 * is resolved locally. Other text goes through the repository API, with Pending set before the
 * call and an Error state on failure.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.Catalog
import com.lanmerix.skywire.chat.PeerLookup
import com.lanmerix.skywire.chat.Resolved
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun addAddressResolve(
    scope: CoroutineScope,
    repo: ChatRepository,
    profile: MutableState<PeerLookup?>,
    catalog: MutableState<Catalog?>,
    raw: MutableState<String>,
    addr: MutableState<AddrState?>,
    now: MutableIntState,
    context: Context,
    save: MutableState<Boolean>,
) {
    // Cleared up front so an earlier address's results never show beside the new one.
    profile.value = null
    catalog.value = null
    val s = raw.value.trim()
    if (s.isEmpty()) {
        addr.value = AddrState.Empty
        return
    } else {
        keyFrom(s).takeIf { it.isNotEmpty() }?.let { key ->
            addr.value = AddrState.Done(Resolved(key, "skychat://$key"))
        } ?: run {
            // Waits 350 ms only when now is 0; readQrImage raises now, so scanned codes skip the
            // wait.
            if (now.intValue == 0) delay(350)
            addr.value = AddrState.Pending
            addr.value = try {
                AddrState.Done(repo.api.resolve(s))
            } catch (e: CancellationException) {
                // Rethrown so cancellation is not shown as a resolve error.
                throw e
            } catch (e: Throwable) {
                AddrState.Error(repo.errorText(e).ifEmpty { context.getString(R.string.chat_could_not_resolve) })
            }
        }
    }
    now.intValue = 0
    val done = addr.value as? AddrState.Done
    if (done != null && done.res.target == "dm") {
        val res = done.res
        save.value = !repo.isContact(res.pk)
        scope.launch { lookupPeerProfile(repo, done, profile) }
        scope.launch { loadCatalog(repo, done, catalog) }
    }
}
