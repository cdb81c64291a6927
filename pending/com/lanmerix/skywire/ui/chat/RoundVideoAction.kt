/*
 * Serves two callbacks that take one argument. Kind 0 builds a TextureView for a round video from
 * a given Context, and kind 1 handles a picked Uri for a ring sound. The TextureView gets a
 * RoundVideoTextureListener that shares the position, playing, width, height and player states, so
 * the view and the screen see the same values. The ring branch only sets a status message and
 * hands the saving to saveRing on the given scope.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context
import android.net.Uri
import android.view.TextureView

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RoundVideoAction private constructor(
    private val first: Any?,
    private val second: Any?,
    private val stateA: MutableState<Any?>,
    private val fourth: Any?,
    private val stateB: MutableState<Any?>,
    private val stateC: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any?  {

    constructor(
        ctx: Context,
        scope: CoroutineScope,
        status: MutableState<Any?>,
        repo: ChatRepository,
        busy: MutableState<Any?>,
        pendingRing: MutableState<Any?>,
    ) : this(ctx, scope, status, repo, busy, pendingRing, kind = 1)

    /**
     * Moves the width state to the last state slot and the height to the fourth slot, where the
     * kind 0 branch casts them back.
     */
    constructor(
        file: File,
        pos: ParcelableSnapshotMutableLongState,
        playing: MutableState<Any?>,
        width: ParcelableSnapshotMutableFloatState,
        height: ParcelableSnapshotMutableLongState,
        player: MutableState<Any?>,
    ) : this(file, pos, playing, height, player, width as MutableState<Any?>, kind = 0)

    override fun invoke(extra: Any?): Any? {
        when (kind) {
            0 -> {
                val file = first as File
                        val pos = second as ParcelableSnapshotMutableLongState
                        val width = stateC as ParcelableSnapshotMutableFloatState
                        val height = fourth as ParcelableSnapshotMutableLongState
                        val playing = stateA
                        val player = stateB
                val ctx = extra as Context
                val tv = TextureView(ctx)
                val listener = RoundVideoTextureListener(file, tv, pos, playing, width, height, player)
                // The listener is set before the view is returned, so it is in place when the
                // view's surface becomes available.
                tv.surfaceTextureListener = listener
                return tv
            }
            else -> {
                val ctx = first as Context
                        val scope = second as CoroutineScope
                        val repo = fourth as ChatRepository
                        val status = stateA
                val uri = extra as Uri?
                if (uri != null) {
                                status.value = ctx.getString(R.string.chat_ring_saving)
                                scope.launch { saveRing(repo, uri, ctx, status, stateB, stateC) }
                }
                return Unit
            }
        }
    }
}
