package com.lanmerix.skywire.core

import com.lanmerix.skywire.api.OutgoingCall
import com.lanmerix.skywire.api.VoiceInvite
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Shared voice-call state: the ringing, dialing and active calls the watch loop publishes, and
 * the ids hung up locally that must stay out of those lists.
 */
object VoiceCalls {
    private val mutable = MutableStateFlow(VoiceCallState())

    val state: StateFlow<VoiceCallState> = mutable.asStateFlow()

    /**
     * Call ids we have hung up. [set] filters them out of the published lists and forgets them
     * once the node no longer reports the call.
     */
    private val ended = MutableStateFlow<Set<String>>(emptySet())

    /** Wakes the watch loop's wait. Emitted by [endLocally] and [endFailed]. */
    internal val nudges = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val nudge: SharedFlow<Unit> = nudges.asSharedFlow()

    /** Requests to answer a call. */
    private val answerRequests = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
    )

    /**
     * No replay, so an answer request emitted while nobody collects is dropped.
     */
    val answers: SharedFlow<Unit> = answerRequests.asSharedFlow()

    /**
     * Lowercased public key -> display name, so a call can be labelled by who it is with rather
     * than by a key. Anything absent or empty here falls back to the key ([displayName]).
     */
    val names = MutableStateFlow<Map<String, String>>(emptyMap())

    /** [names]' read-only face, for the dialler to observe without being able to write. */
    val addressBook: StateFlow<Map<String, String>> = names.asStateFlow()

    /**
     * The known name for [pk] (looked up lowercased), or a shortened key when there is none.
     */
    fun displayName(pk: String): String =
        names.value[pk.lowercase()]?.takeIf { it.isNotEmpty() }
            ?: VoiceCallWatcher.shortPk(pk)

    /**
     * Forgets that [id] was hung up, so the next [set] shows it again, and wakes the loop.
     */
    fun endFailed(id: String) {
        // If the node still reports the call, the next set lists it again.
        ended.update { it - id }
        nudges.tryEmit(Unit)
    }

    /**
     * Marks [id] as hung up and drops it from every list at once, so a later [set] can't bring
     * it back while the node still reports it. Wakes the loop.
     */
    fun endLocally(id: String) {
        // The id is recorded before the lists are filtered, so a set that runs in between already
        // treats it as hung up.
        ended.update { it + id }
        mutable.update { old ->
            VoiceCallState(
                ringing = old.ringing.filterNot { it.callId == id },
                dialing = old.dialing.filterNot { it.callId == id },
                activeIds = old.activeIds.filterNot { it == id },
            )
        }
        // tryEmit never suspends. With one buffer slot, nudges sent before the loop collects
        // collapse into one.
        nudges.tryEmit(Unit)
    }

    internal fun set(
        ringing: List<VoiceInvite>,
        dialing: List<OutgoingCall>,
        activeIds: List<String>,
    ) {
        /**
         * Every id the node currently reports. Hung-up ids it no longer reports are dropped from
         * [ended], so that set doesn't grow without bound.
         */
        val known = ringing.map { it.callId } +
            dialing.map { it.callId } +
            activeIds

        // Prune before reading. Only hung-up ids the node still reports are kept, so a call it has
        // dropped stops being filtered and the set stays bounded.
        ended.update { it.intersect(known.toSet()) }
        val closed = ended.value

        mutable.update {
            VoiceCallState(
                ringing = ringing.filterNot { it.callId in closed },
                dialing = dialing.filterNot { it.callId in closed },
                activeIds = activeIds.filterNot { it in closed },
            )
        }
    }

    /**
     * Returns true as soon as the call shows up in [state].ringing, false if [timeoutMillis]
     * elapses first.
     */
    suspend fun awaitRinging(timeoutMillis: Long, id: String): Boolean =
        withTimeoutOrNull(timeoutMillis) {
            // state replays its current value, so a call that is already ringing returns at once
            // instead of waiting for the next change.
            state.first { s -> s.ringing.any { it.callId == id } }
        } != null

    /** Wipes the lists and the hung-up ids back to empty. */
    internal fun clear() {
        ended.value = emptySet()
        mutable.update { VoiceCallState() }
    }
}
