/*
 * Supplies the content of four composable slots, the branch picked by kind and the four captured
 * values cast to that branch's types: a group row with its thread summary and mute state, two
 * settings buttons, the saved-messages row, and a group's avatar buttons. Each branch asks
 * shouldExecute whether to run, and otherwise skips to the group's end so the earlier output is
 * kept. Click handlers live in the composer's remembered slots and are rebuilt only when a
 * captured value changes or nothing has been stored yet.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.NotifPrefs
import com.lanmerix.skywire.chat.ThreadSummary
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

/** Composable list and flow-row content, selected by [kind]; the captured values depend on [kind]. */
/* synthetic */ class ChatHomeLambda15(
    private val host: Any?,
    private val subject: Any?,
    private val source: Any?,
    private val extra: Any?,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Builds the saved-messages content (kind 2), putting model into host and message, repository
     * and key into subject, source and extra; the kind-2 branch casts them back in that order.
     */
    constructor(
        message: ChatMessage,
        repository: ChatRepository,
        key: String,
        model: ChatViewModel,
    ) : this(model, message, repository, key, 2)

    /**
     * Casts the composer and changed flags from untyped arguments and never reads scope; a
     * captured value of the wrong type for the chosen kind throws ClassCastException at its cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, rawComposer: Any?, rawChanged: Any?) {
        val composer = rawComposer as Composer
        val changed = rawChanged as Int
        when (kind) {
            0 -> {
                val model = host as ChatViewModel
                val info = subject as GroupInfo
                val summaries = source as State<Map<String, ThreadSummary>>
                val notifPrefs = extra as State<NotifPrefs>
                // With changed = 16, (16 and 0x11) is 16, so the first argument is false; with
                // changed = 0 or 17 it is true, since 17 and 0x11 is 17.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // summary is null when the map has no entry for this group id, and GroupRow
                    // receives that null as is.
                    val summary = summaries.value[info.id]
                    val muted = notifPrefs.value.muted
                    val mutedIn = isMutedIn(info.id, muted)
                    compose(composer) { GroupRow(model, info, summary, mutedIn, true) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val context = host as Context
                val repository = subject as ChatRepository
                val launcher = source as ManagedActivityResultLauncher<*, *>
                val state = extra as MutableState<*>
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Kotlin's or evaluates both sides, unlike ||, so every changedInstance call
                    // runs and records its value on each pass; changedInstance compares by
                    // identity.
                    val depsChanged = composer.changedInstance(context) or composer.changedInstance(repository)
                    var firstAction = composer.rememberedValue()
                    // On the first composition rememberedValue returns Composer.Empty, so the
                    // action is created and stored; later passes reuse it until context or
                    // repository changes.
                    if (depsChanged || firstAction === Composer.Empty) {
                        firstAction = ThreadScreenLambda33(context, repository, state, 1)
                        composer.updateRememberedValue(firstAction)
                    }
                    OutlinedButton(
                        firstAction as () -> Unit, null, false, null, null, null, null,
                        `ComposableSingletons$ChatSettingsScreenKt`.`lambda$2086365203`, composer, 805306368, 510
                    )
                    // Only launcher is tracked here, so the second action is rebuilt when the
                    // launcher instance changes, whatever happens to context or repository.
                    val launcherChanged = composer.changedInstance(launcher)
                    var secondAction = composer.rememberedValue()
                    if (launcherChanged || secondAction === Composer.Empty) {
                        secondAction = ComposerLambda11(launcher, 3)
                        composer.updateRememberedValue(secondAction)
                    }
                    OutlinedButton(
                        secondAction as () -> Unit, null, false, null, null, null, null,
                        `ComposableSingletons$ChatSettingsScreenKt`.`_lambda$_189086454`, composer, 805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val msg = subject as ChatMessage
                val repository = source as ChatRepository
                val key = extra as String
                val model = host as ChatViewModel
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val title = compose(composer) { stringResource(R.string.chat_saved_messages) }
                    val subtitle = compose(composer) { stringResource(R.string.chat_notes_on_device) }
                    // key goes through changed, which compares by equality, so an equal but
                    // distinct key string does not rebuild onClick; the other three values are
                    // compared by identity.
                    val depsChanged = composer.changedInstance(msg) or composer.changedInstance(repository) or
                        composer.changed(key) or composer.changedInstance(model)
                    var onClick = composer.rememberedValue()
                    if (depsChanged || onClick === Composer.Empty) {
                        onClick = MediaViewsLambda9(msg, repository, key, model, 2)
                        composer.updateRememberedValue(onClick)
                    }
                    compose(composer) { SimpleRow("saved", title, subtitle, AvatarKind.SAVED, null, onClick as () -> Unit) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // onPick goes straight to the first button and is never remembered here, so the
                // caller's instance is used on every pass.
                val onPick = host as () -> Unit
                val info = subject as GroupInfo
                val repository = source as ChatRepository
                val key = extra as String
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    OutlinedButton(
                        onPick, null, false, null, null, null, null,
                        `ComposableSingletons$GroupScreensKt`.`_lambda$_149688947`, composer, 805306368, 510
                    )
                    // The remove button only shows when the group has an avatar.
                    if (info.avatar.length > 0) {
                        // The two branches open replace groups with different keys, so switching
                        // between avatar and no avatar drops the remembered remove action instead
                        // of reusing a slot from the other layout.
                        composer.startReplaceGroup(2022306924)
                        val depsChanged = composer.changedInstance(repository) or composer.changed(key)
                        var onRemove = composer.rememberedValue()
                        if (depsChanged || onRemove === Composer.Empty) {
                            // Kind 3 of ChatHomeLambda1 sets this group's avatar to the empty
                            // string.
                            onRemove = ChatHomeLambda1(repository, key, 3)
                            composer.updateRememberedValue(onRemove)
                        }
                        OutlinedButton(
                            onRemove as () -> Unit, null, false, null, null, null, null,
                            `ComposableSingletons$GroupScreensKt`.`lambda$1919302440`, composer, 805306368, 510
                        )
                    } else {
                        composer.startReplaceGroup(-1732886201)
                    }
                    // Closes whichever group was opened above; the empty group in the else branch
                    // exists so this single call balances both branches.
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
