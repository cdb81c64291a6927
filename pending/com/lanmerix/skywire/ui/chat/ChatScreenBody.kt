@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
/*
 * Draws the scaffold content for three chat screens, choosing the layout by mode: a new-group
 * form, a contact settings page, or a searchable contact list. Each secondary constructor fixes
 * the mode and fills only the fields that its branch of invoke reads, leaving the rest null.
 * invoke builds one column layout node, fills it with widgets bound to the caller's MutableState
 * holders, and caches click handlers and list content in the composer's remembered slots. Each
 * branch must open and close its node and replace groups in matching pairs, so that the composer's
 * slot order stays the same from one recomposition to the next.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context
import androidx.activity.compose.BackHandlerKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.LocalChatState
import com.lanmerix.skywire.ui.theme.ThemeComposableLambda
import kotlinx.coroutines.CoroutineScope
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.compose

/**
 * Scaffold body of the new group screen (mode 0), the contact settings screen (mode 1)
 * and the contacts screen (mode 2).
 */
class ChatScreenBody private constructor(
    val mode: Int,
    val showHelp: Boolean,
    val repository: ChatRepository?,
    val scope: CoroutineScope? = null,
    val context: Context? = null,
    val model: ChatViewModel? = null,
    val nameState: MutableState<String>? = null,
    val catalogState: MutableState<Boolean>? = null,
    val kindState: MutableState<Boolean>? = null,
    val backfillState: MutableState<Boolean>? = null,
    val busyState: MutableState<Boolean>? = null,
    val contactKey: String? = null,
    val countState: State<Int>? = null,
    val avatarState: MutableState<ByteArray?>? = null,
    val actionState: MutableState<*>? = null,
    val selectionState: MutableState<*>? = null,
    val function: Function0<*>? = null,
    val contactList: List<*>? = null,
    val listState: MutableState<*>? = null,
    val targetState: MutableState<*>? = null,
    val searchState: MutableState<String>? = null,
    val chatState: State<LocalChatState>? = null,
    val dialogState: MutableState<*>? = null,
) : Function3<PaddingValues, GapComposer, Int, Unit> {
    /**
     * Mode 0 form. invoke dereferences every state here with !!, so passing null for nameState,
     * catalogState, kindState, backfillState or busyState throws on the first composition that
     * reaches that field.
     */
    constructor(
        context: Context?,
        nameState: MutableState<String>?,
        catalogState: MutableState<Boolean>?,
        kindState: MutableState<Boolean>?,
        backfillState: MutableState<Boolean>?,
        busyState: MutableState<Boolean>?,
        repository: ChatRepository?,
        model: ChatViewModel?,
        scope: CoroutineScope?,
        showHelp: Boolean,
    ) : this(
        mode = 0,
        showHelp = showHelp,
        repository = repository,
        scope = scope,
        context = context,
        model = model,
        nameState = nameState,
        catalogState = catalogState,
        kindState = kindState,
        backfillState = backfillState,
        busyState = busyState,
    )

    /**
     * Mode 1 settings page. countState arrives as a MutableState but is stored and read only as a
     * State. nameState, avatarState and countState must be non-null because invoke uses !! on
     * them.
     */
    constructor(
        contactKey: String?,
        repository: ChatRepository?,
        nameState: MutableState<String>?,
        countState: MutableState<Int>?,
        avatarState: MutableState<ByteArray?>?,
        actionState: MutableState<*>?,
        scope: CoroutineScope?,
        function: Function0<*>?,
        showHelp: Boolean,
        selectionState: MutableState<*>?,
    ) : this(
        mode = 1,
        showHelp = showHelp,
        repository = repository,
        scope = scope,
        nameState = nameState,
        contactKey = contactKey,
        countState = countState,
        avatarState = avatarState,
        actionState = actionState,
        selectionState = selectionState,
        function = function,
    )

    /**
     * Mode 2 contact list. contactList, searchState and chatState must be non-null. chatState is
     * read only when contactList is empty, so a null chatState fails only in that case.
     */
    constructor(
        contactList: List<*>?,
        listState: MutableState<*>?,
        showHelp: Boolean,
        model: ChatViewModel?,
        repository: ChatRepository?,
        selectionState: MutableState<*>?,
        targetState: MutableState<*>?,
        searchState: MutableState<String>?,
        chatState: MutableState<LocalChatState>?,
        dialogState: MutableState<*>?,
    ) : this(
        mode = 2,
        showHelp = showHelp,
        repository = repository,
        model = model,
        selectionState = selectionState,
        contactList = contactList,
        listState = listState,
        targetState = targetState,
        searchState = searchState,
        chatState = chatState,
        dialogState = dialogState,
    )

    /**
     * Receives the scaffold's inner padding, which every mode applies to its root column so the
     * content stays clear of the bars.
     */
    override fun invoke(
        paddingValues: PaddingValues,
        composer: GapComposer,
        changed: Int,
    ) {
        var changed = changed
        // A changed value with both padding bits clear means the caller did not say whether
        // paddingValues changed. The composer compares it here, adding 4 if it differs or 2 if it
        // is the same.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(paddingValues)) 4 else 2)
        }
        // The body runs unless the flags report unchanged padding and no forced recomposition.
        // Otherwise control jumps to the else branch, which keeps the previous output.
        if (composer.shouldExecute(changed and 1, (changed and 0x13) != 0x12)) {
            when (this.mode) {
                0 -> {
                    // The form column fills the screen and scrolls vertically, inside the scaffold
                    // padding plus a 20 dp margin on every side.
                    val modifier = ImageKt.`scroll$default`(
                            Modifier.fillMaxSize().padding(paddingValues),
                            ImageKt.rememberScrollState(composer),
                            true
                        ).padding(20.dp)
                    val measurePolicy = compose(composer) { columnMeasurePolicy(Arrangement.Top, Alignment.Start) }
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    // On the first composition a new layout node is created. Later passes reuse
                    // the existing one, and the setters below write a value to the node only when
                    // it differs from the one it holds.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    val name = nameState!!.value
                    val fillWidth = Modifier.fillMaxWidth()
                    // The setter is created once and never keyed. That works because nameState is
                    // the same holder object for the life of this slot.
                    var onNameChange = composer.rememberedValue()
                    if (onNameChange === Composer.Empty) {
                        onNameChange = StateSetterLambda(nameState, 9)
                        composer.updateRememberedValue(onNameChange)
                    }
                    // The field's label is a remembered composable lambda that receives showHelp,
                    // so the label text can follow the help setting.
                    CardKt.OutlinedTextField(
                        name, onNameChange as Function1<*, *>, fillWidth, false, false, null,
                        composable(compose(composer) { rememberComposableLambda(-533529579, true, ThemeComposableLambda(1, showHelp)) }),
                        null, null, null, null, false, null, null, null, true, 0, 0, null, null,
                        composer, 1573296, 12582912, 8257464
                    )
                    compose(composer) { Spacer(Modifier.height(16.dp)) }
                    // The two arms use different group keys. When showHelp flips, the composer
                    // drops one arm's slots and builds the other's instead of trying to match
                    // them, and each arm must close its group with end(false).
                    if (showHelp) {
                        composer.startReplaceGroup(-1335315057)
                        GroupScreensKt.Help(R.string.chat_channel_help_1, 0, composer)
                        GroupScreensKt.Help(R.string.chat_channel_help_2, 0, composer)
                        // Only the help arm shows the catalog checkbox. The other arm never reads
                        // or writes catalogState.
                        val listInCatalog = catalogState!!.value
                        var onCatalogChange = composer.rememberedValue()
                        if (onCatalogChange === Composer.Empty) {
                            onCatalogChange = StateSetterLambda(catalogState, 10)
                            composer.updateRememberedValue(onCatalogChange)
                        }
                        compose(composer) { CheckRow(R.string.chat_list_catalog, listInCatalog, onCatalogChange as Function1<*, *>) }
                        GroupScreensKt.Help(R.string.chat_list_catalog_help, 0, composer)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1335038103)
                        // The segmented row's buttons are built by GroupStateContentLambda from
                        // kindState, so selecting a segment updates kindState and recomposes the
                        // label below.
                        CardKt.SingleChoiceSegmentedButtonRow_uFdPcIQ(
                            fillWidth,
                            0.0f,
                            composable(compose(composer) { rememberComposableLambda(132367028, true, GroupStateContentLambda(kindState, 2)) }),
                            composer,
                            390
                        )
                        compose(composer) { Spacer(Modifier.height(8.dp)) }
                        // A true kindState shows the private label and false shows the public one.
                        // The help text two calls later follows the same choice, so label and help
                        // always agree.
                        compose(composer) { Text(stringResource(if (kindState!!.value) R.string.chat_kind_private_label else R.string.chat_kind_public_label), style = MaterialTheme.typography.titleSmall) }
                        GroupScreensKt.Help(
                            if (kindState.value) R.string.chat_kind_private_help else R.string.chat_kind_public_help,
                            0,
                            composer
                        )
                        // The backfill checkbox appears only when showHelp is false, next to the
                        // kind selector.
                        val backfill = backfillState!!.value
                        var onBackfillChange = composer.rememberedValue()
                        if (onBackfillChange === Composer.Empty) {
                            onBackfillChange = StateSetterLambda(backfillState, 11)
                            composer.updateRememberedValue(onBackfillChange)
                        }
                        compose(composer) { CheckRow(R.string.chat_backfill, backfill, onBackfillChange as Function1<*, *>) }
                        GroupScreensKt.Help(R.string.chat_backfill_help, 0, composer)
                        composer.end(false)
                    }
                    compose(composer) { Spacer(Modifier.height(16.dp)) }
                    // The create button is disabled while busyState is true, which blocks a second
                    // create from starting while one is running.
                    val enabled = !busyState!!.value
                    // Using or instead of || runs every changed check on each pass. Each check
                    // also records its new value, so short-circuiting would leave later
                    // comparisons stale.
                    val invalid = composer.changedInstance(repository) or
                            composer.changed(showHelp) or
                            composer.changedInstance(scope) or
                            composer.changedInstance(context) or
                            composer.changedInstance(model)
                    var onCreate = composer.rememberedValue()
                    // The create action is rebuilt only when the repository, showHelp, scope,
                    // context or model changes. The state holders it captures are not keyed,
                    // because their identity stays the same while their values change.
                    if (invalid || onCreate === Composer.Empty) {
                        onCreate = CreateGroupAction(
                            context,
                            nameState,
                            busyState,
                            kindState,
                            backfillState,
                            catalogState,
                            repository,
                            model,
                            scope,
                            showHelp
                        )
                        composer.updateRememberedValue(onCreate)
                    }
                    CardKt.Button(
                        onCreate as Function0<*>, fillWidth, enabled, null, null, null, null, null,
                        GroupScreensComposables.createButtonLabel,
                        composer, 805306416, 504
                    )
                    // Closes the column node opened by startReusableNode.
                    composer.end(true)
                }

                1 -> {
                    // The settings page uses the same scrolling, padded column as the form but
                    // centers its children horizontally.
                    val modifier = ImageKt.`scroll$default`(
                            Modifier.fillMaxSize().padding(paddingValues),
                            ImageKt.rememberScrollState(composer),
                            true
                        ).padding(20.dp)
                    val measurePolicy = compose(composer) { columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally) }
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    val name = nameState!!.value
                    // A null avatar counts as 0 bytes in the sum below. For example, a count of 3
                    // with a 2048-byte avatar gives 2051, and with no avatar it gives 3.
                    val avatarBytes = avatarState!!.value
                    // Changes whenever the stored count or the avatar size changes.
                    val avatarVersion = countState!!.value + (avatarBytes?.size ?: 0)
                    // The avatar handler is rebuilt when the repository or contactKey changes. It
                    // writes its result into avatarState, which the next pass reads back into
                    // avatarVersion.
                    val invalid = composer.changedInstance(repository) or composer.changed(contactKey)
                    var onAvatarPicked = composer.rememberedValue()
                    if (invalid || onAvatarPicked === Composer.Empty) {
                        onAvatarPicked = ContactSettingsAvatarUpdate(repository, contactKey, avatarState, null)
                        composer.updateRememberedValue(onAvatarPicked)
                    }
                    // A 112 dp avatar built from contactKey and the current name. avatarVersion is
                    // passed in so the widget sees a new value after a count change or an avatar
                    // update.
                    ChatWidgetsKt.ChatAvatar_AFY4PWA(
                        contactKey, name, 112.0f, null, avatarVersion, null,
                        onAvatarPicked as Function1<*, *>,
                        composer, 384, 40
                    )
                    compose(composer) { Spacer(Modifier.height(12.dp)) }
                    // The contact key text sits inside a selection container so the user can
                    // select and copy it.
                    SimpleLayoutKt.SelectionContainer(
                        null,
                        composable(compose(composer) { rememberComposableLambda(1987777329, true, ChatHomeTextContent(contactKey, 2, 0.toByte())) }),
                        composer,
                        48,
                        1
                    )
                    compose(composer) { Spacer(Modifier.height(16.dp)) }
                    val editedName = nameState.value
                    val fillWidth = Modifier.fillMaxWidth()
                    // Unlike the form, this setter is keyed on nameState, so a different holder
                    // passed in gets a fresh setter instead of the cached one.
                    val nameChanged = composer.changed(nameState)
                    var onNameChange = composer.rememberedValue()
                    if (nameChanged || onNameChange === Composer.Empty) {
                        onNameChange = StateSetterLambda(nameState, 19)
                        composer.updateRememberedValue(onNameChange)
                    }
                    CardKt.OutlinedTextField(
                        editedName, onNameChange as Function1<*, *>, fillWidth, false, false, null,
                        PeopleScreensComposables.nameFieldLabel,
                        null, null, null, null, false, null, null, null, true, 0, 0, null, null,
                        composer, 1573248, 12582912, 8257464
                    )
                    // The help line under the name field uses bodySmall text in onSurfaceVariant
                    // with a 6 dp top gap, read from the current theme on each pass.
                    val nameHelp = compose(composer) { stringResource(R.string.chat_contact_name_help) }
                    val bodySmall = (composer.consume(LocalTypography) as Typography).bodySmall
                    val onSurfaceVariant =
                        (composer.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant
                    compose(composer) { Text(nameHelp, modifier = Modifier.padding(top = 6.dp), color = onSurfaceVariant, style = bodySmall) }
                    compose(composer) { Spacer(Modifier.height(16.dp)) }
                    // The action buttons wrap across lines with 8 dp gaps on both axes. Their
                    // content gets every state and the callback, so the actions can rename, change
                    // the avatar or change selection.
                    OffsetKt.FlowRow(
                        null,
                        Arrangement.SpacedAligned(8.0f, `ZslControlImpl$$ExternalSyntheticLambda1`(18)),
                        Arrangement.SpacedAligned(8.0f, `ZslControlImpl$$ExternalSyntheticLambda1`(18)),
                        null,
                        0,
                        0,
                        composable(compose(composer) { rememberComposableLambda(-131028305, true, ContactFlowRowContent(
                                actionState,
                                contactKey,
                                repository,
                                nameState,
                                scope,
                                function,
                                showHelp,
                                avatarState,
                                selectionState
                            )) }),
                        composer,
                        1573296,
                        57
                    )
                    composer.end(true)
                }

                else -> {
                    // The list screen's column is not made scrollable. Scrolling is left to the
                    // lazy list below, which shares the same fill-size modifier.
                    val fillSize = Modifier.fillMaxSize()
                    val modifier = fillSize.padding(paddingValues)
                    val measurePolicy = compose(composer) { columnMeasurePolicy(Arrangement.Top, Alignment.Start) }
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    val search = searchState!!.value
                    // The search field is inset 16 dp horizontally and 8 dp vertically and shows a
                    // placeholder instead of a label.
                    val fieldModifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp)
                    var onSearchChange = composer.rememberedValue()
                    if (onSearchChange === Composer.Empty) {
                        onSearchChange = StateSetterLambda(searchState, 13)
                        composer.updateRememberedValue(onSearchChange)
                    }
                    CardKt.OutlinedTextField(
                        search, onSearchChange as Function1<*, *>, fieldModifier, false, false, null, null,
                        PeopleScreensComposables.searchFieldPlaceholder,
                        null, null, null, false, null, null, null, true, 0, 0, null, null,
                        composer, 12583344, 12582912, 8257400
                    )
                    // An empty contactList shows a hint. If chatState also holds no contacts, the
                    // hint says there are none. Otherwise contacts exist but none are in
                    // contactList, for example 5 stored contacts with no search match, and the
                    // hint says nothing matches.
                    if (contactList!!.isEmpty()) {
                        composer.startReplaceGroup(-1503858430)
                        ChatHomeKt.Hint(
                            if (chatState!!.value.contacts.isEmpty()) R.string.chat_no_contacts else R.string.chat_no_contact_match,
                            0,
                            composer
                        )
                        composer.end(false)
                    } else {
                        // The empty group gives the non-empty case its own key, so switching
                        // between the cases replaces the hint's slots cleanly.
                        composer.startReplaceGroup(-1503734461)
                        composer.end(false)
                    }
                    // List content is rebuilt when the list, its states, showHelp, the model or
                    // the repository changes. dialogState is captured but not keyed, so only the
                    // first holder passed is used until another key changes.
                    val invalid = composer.changedInstance(contactList) or
                            composer.changed(listState) or
                            composer.changed(showHelp) or
                            composer.changedInstance(model) or
                            composer.changedInstance(repository) or
                            composer.changed(selectionState) or
                            composer.changed(targetState)
                    var listContent = composer.rememberedValue()
                    if (invalid || listContent === Composer.Empty) {
                        listContent = ContactListContent(
                            contactList,
                            showHelp,
                            model,
                            repository,
                            listState,
                            selectionState,
                            targetState,
                            dialogState
                        )
                        composer.updateRememberedValue(listContent)
                    }
                    // The lazy list fills the rest of the column and builds its items from
                    // listContent.
                    BackHandlerKt.LazyColumn(
                        6, 510, null, null, null, null, null, composer, null, fillSize,
                        listContent as Function1<*, *>,
                        false, false
                    )
                    composer.end(true)
                }
            }
        } else {
            // Nothing relevant changed, so the composer keeps the previously emitted content and
            // skips to the end of this group.
            composer.skipToGroupEnd()
        }
    }
}
