/*
 * Renders one of two screen bodies as a three-argument lambda that takes scaffold padding, the
 * composer and change bits. classId 0 builds a scrolling profile editor with an avatar, a
 * selectable key, a name field and action buttons. classId 1 builds a search field and, for a
 * non-empty pattern, a lazy list of matching contact keys and groups. Both constructors store
 * their arguments in the same nine fields, and invoke casts them back to the branch's own types.
 * Each branch emits its column node by hand and must close each group it opens with end. The
 * suppression lets the file reach internal Compose members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.lanmerix.skywire.ui.chat

import androidx.activity.compose.BackHandlerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusTraversalKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatMessageKt
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.LocalChatState
import java.util.ArrayList
import java.util.Locale
import kotlin.collections.CollectionsKt
import kotlin.text.StringsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end
import androidx.compose.foundation.layout.Arrangement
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
 * Implements Function3 without type arguments, so the argument types are checked only by the casts
 * at the start of invoke; a wrong argument fails there with ClassCastException.
 */
class PeopleScreensLambda38 : Function3<Any?, Any?, Any?, Any?> {
    // 0: own profile screen content, 1: search results content
    val classId: Int
    /**
     * Profile editor constructor (classId 0): contactPk becomes text, the back action is kept in
     * onClick and the editing flag in editingState, and branch 0 of invoke casts those fields back
     * to these types.
     */
    constructor(contactPk: String, editedNameState: MutableState<String>, repository: ChatRepository, onBack: () -> Unit, nameState: MutableState<String>, avatarState: MutableState<ByteArray?>, publishState: MutableState<Boolean?>, askingState: MutableState<Boolean>, editingNameState: MutableState<Boolean>) {
        this.classId = 0
        this.text = contactPk
        this.textState = editedNameState
        this.repository = repository
        this.onClick = onBack
        this.nameState = nameState
        this.avatarState = avatarState
        this.publishState = publishState
        this.askingState = askingState
        this.editingState = editingNameState
    }
    /**
     * Search constructor (classId 1): the same fields take other meanings here. vm goes to
     * editingState, focusRequester to askingState, groupsState to onClick, myNameState to
     * avatarState and chatState to publishState. pattern2 is the live query shown in the field,
     * while pattern is the text used for filtering.
     */
    constructor(focusRequester: FocusRequester, pattern: String, namesState: MutableState<*>, repository: ChatRepository, vm: ChatViewModel, pattern2: MutableState<String>, chatState: MutableState<*>, groupsState: MutableState<*>, myNameState: MutableState<*>) {
        this.classId = 1
        this.textState = pattern2
        this.text = pattern
        this.nameState = namesState
        this.repository = repository
        this.editingState = vm
        this.askingState = focusRequester
        this.publishState = chatState
        this.onClick = groupsState
        this.avatarState = myNameState
    }

    /**
     * In branch 0 this is the contact key, which keys the avatar and gates the lookup button; in
     * branch 1 it is the pattern matched against keys, names and groups.
     */
    val text: String
    /**
     * Holds a String in both branches, the edited name or the query, and is written by the field's
     * change lambda.
     */
    val textState: MutableState<*>
    val repository: ChatRepository
    /**
     * A () -> Unit back action in branch 0; in branch 1 a State holding a List of GroupInfo.
     */
    val onClick: Any
    /**
     * The profile name String in branch 0; in branch 1 a Map from key to display name, consulted
     * before falling back to abbrevPk.
     */
    val nameState: State<*>
    /**
     * Nullable avatar bytes in branch 0, updated through the avatar's edit lambda; in branch 1 it
     * is only handed on to the list content lambda.
     */
    val avatarState: MutableState<*>
    /**
     * A Boolean? publish flag in branch 0, where only false hides the editor; in branch 1 a
     * LocalChatState supplying recipients and contacts.
     */
    val publishState: State<*>
    /**
     * A MutableState<Boolean> busy flag in branch 0; the FocusRequester for the search field in
     * branch 1.
     */
    val askingState: Any
    /**
     * A MutableState editing flag in branch 0; the ChatViewModel passed to the list content in
     * branch 1.
     */
    val editingState: Any

    /**
     * p1 is the PaddingValues to apply, p2 the composer and p3 the caller's change bits; the
     * result is Unit from whichever branch runs.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val paddingValues = p1 as PaddingValues
        val composer = p2 as GapComposer
        var bitmask = p3 as Int
        when (classId) {
            0 -> {
                val asking = askingState as MutableState<Boolean>
                val editing = editingState as MutableState<*>
                // When the caller left the two bits for paddingValues at zero, the composer is
                // asked, and 4 (changed) or 2 (unchanged) is added. For example, p3 = 0 with the
                // same padding as last time becomes 2.
                if ((bitmask and 6) == 0) {
                    bitmask = bitmask or (if (composer.changed(paddingValues)) 4 else 2)
                }
                // The second argument is false only for the pattern 18 in bits 0, 1 and 4. For
                // example, 2 | 16 = 18 gives false, while 4 | 16 = 20 masks to 16 and gives true.
                // When shouldExecute returns false, the body is skipped through skipToGroupEnd.
                if (composer.shouldExecute(bitmask and 1, (bitmask and 19) != 18)) {
                    // The scaffold padding is applied before the scroll call, so the scrolling
                    // area stays inside it. The 20dp padding comes after the scroll call, so it
                    // pads the scrolled content.
                    val modifier = ImageKt.`scroll$default`(
                            Modifier.fillMaxSize().padding(paddingValues),
                            ImageKt.rememberScrollState(composer),
                            true
                        ).padding(20.dp)
                    val alignment = Alignment.Companion.CenterHorizontally
                    // Children are stacked from the top and centred horizontally.
                    val column: MeasurePolicy =
                        compose(composer) { columnMeasurePolicy(Arrangement.Top, alignment) }
                    // The key hash, composition locals and materialized modifier are read before
                    // the node is started, then pushed into it below so the node carries this call
                    // site's values.
                    val long = composer.compositeKeyHashCode.hashCode()
                    val persistentCompositionLocalHashMap: CompositionLocalMap =
                        composer.currentCompositionLocalScope()
                    val materializeModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val nodeFactory = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    // A node is created only while inserting; on later passes the existing node is
                    // reused, and only the setters below update it.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The values are applied in this order: measure policy, locals, key hash, the
                    // reconcile step, then the modifier.
                    Updater.set_impl(composer, column, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(
                        composer,
                        persistentCompositionLocalHashMap,
                        ComposeUiNode.Companion.SetResolvedCompositionLocals
                    )
                    Updater.set_impl(
                        composer,
                        long,
                        ComposeUiNode.Companion.SetCompositeKeyHash
                    )
                    Updater.reconcile_impl(
                        composer,
                        ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    )
                    Updater.set_impl(
                        composer,
                        materializeModifier,
                        ComposeUiNode.Companion.SetModifier
                    )
                    // This content group is closed by end(false) after the buttons, and the
                    // following end(true) closes the node started above.
                    composer.startReplaceGroup(-1192103366)
                    val stringState = nameState.value as String
                    // An empty profile name is shown as "me".
                    val localMe = if (stringState.length == 0) "me" else stringState
                    val editedName = textState.value as String
                    val bytesState = avatarState.value as ByteArray?
                    val avatarSize = if (bytesState != null) bytesState.size else 0
                    val text2 = text
                    // The avatar is keyed on the key and the current picture size
                    val key = text2.hashCode() + avatarSize
                    val textChanged = composer.changed(text2)
                    // The avatar's edit callback is rebuilt only when text changes or the slot is
                    // still empty; it captures text and avatarState and receives the new picture
                    // bytes.
                    var editLambda = composer.rememberedValue()
                    if (textChanged || editLambda === Composer.Empty) {
                        editLambda = PeopleScreensMyProfileScreenLambda(
                            text2,
                            avatarState as MutableState<ByteArray?>,
                            null
                        )
                        composer.updateRememberedValue(editLambda)
                    }
                    // The arguments in order are the display name, the edited name, 112f, the key
                    // computed above and the edit callback.
                    ChatWidgetsKt.ChatAvatar_AFY4PWA(
                        localMe,
                        editedName,
                        112.0f,
                        null,
                        key,
                        null,
                        editLambda as Function1<ByteArray, Unit>,
                        composer,
                        384,
                        40
                    )
                    compose(composer) { Spacer(Modifier.Companion.height(12.dp)) }
                    // A selectable block is built from a remembered composable lambda over
                    // repository, with 608679390 as that lambda's key.
                    SimpleLayoutKt.SelectionContainer(
                        null,
                        composable(compose(composer) { rememberComposableLambda(608679390, true, ChatHomeLambda9(5, repository)) }),
                        composer,
                        48,
                        1
                    )
                    compose(composer) { Spacer(Modifier.Companion.height(16.dp)) }
                    val published = publishState.value as Boolean?
                    if (published == false) {
                        // Both branches open a replace group under distinct keys, even the empty
                        // one in the else branch, so switching between them replaces the group
                        // rather than misaligning the slots after it.
                        composer.startReplaceGroup(-1191702258)
                        compose(composer) { Text(stringResource(R.string.chat_no_publish), style = MaterialTheme.typography.bodyMedium) }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1191555225)
                        composer.end(false)
                        val fieldText = textState.value as String
                        val modifier2: FillElement = Modifier.fillMaxWidth()
                        // The name change lambda writes into textState and is rebuilt when
                        // textState changes or the slot is empty.
                        val textStateChanged = composer.changed(textState)
                        var onNameChange = composer.rememberedValue()
                        if (textStateChanged || onNameChange === Composer.Empty) {
                            onNameChange =
                                ComposerLambda8(textState as MutableState<String>, 18)
                            composer.updateRememberedValue(onNameChange)
                        }
                        CardKt.OutlinedTextField(
                            fieldText,
                            onNameChange as Function1<String, Unit>,
                            modifier2,
                            false,
                            false,
                            null,
                            ComposableSingletonsPeopleScreensKt.lambda1261074133,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            true,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            1573248,
                            12582912,
                            8257464
                        )
                        // The help line below the field uses bodySmall in onSurfaceVariant, read
                        // from the current typography and colour scheme locals, with 6dp top
                        // padding.
                        val stringResource = compose(composer) { stringResource(R.string.chat_profile_help) }
                        val bodySmall: TextStyle =
                            (composer.consume(LocalTypography) as Typography).bodySmall
                        val onSurfaceVariant =
                            (composer.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant
                        compose(composer) { Text(stringResource, modifier = Modifier.Companion.padding(top = 6.dp), color = onSurfaceVariant, style = bodySmall) }
                        compose(composer) { Spacer(Modifier.Companion.height(16.dp)) }
                        // Save is disabled while asking holds true; the lookup button below reads
                        // the same flag.
                        val enabled = !(asking.value as Boolean)
                        // The save lambda captures repository, asking, textState and avatarState,
                        // but it is rebuilt only when repository or textState changes.
                        val saveInputsChanged = composer.changedInstance(repository) or composer.changed(textState)
                        var onSave = composer.rememberedValue()
                        if (saveInputsChanged || onSave === Composer.Empty) {
                            onSave =
                                MediaViewsExternalSyntheticLambda9(repository, asking, textState, avatarState, 3)
                            composer.updateRememberedValue(onSave)
                        }
                        CardKt.Button(
                            onSave as Function0<Unit>,
                            modifier2,
                            enabled,
                            null,
                            null,
                            null,
                            null,
                            null,
                            ComposableSingletonsPeopleScreensKt.lambda_782918997,
                            composer,
                            805306416,
                            504
                        )
                        compose(composer) { Spacer(Modifier.Companion.height(8.dp)) }
                        // This secondary button is bound directly to the onClick action given to
                        // the constructor, with no remembered wrapper.
                        CardKt.OutlinedButton(
                            onClick as Function0<Unit>,
                            modifier2,
                            false,
                            null,
                            null,
                            null,
                            null,
                            ComposableSingletonsPeopleScreensKt.lambda2014784557,
                            composer,
                            805306416,
                            508
                        )
                        // Lookup is offered only when a contact key is present; an empty text
                        // leaves just an empty replace group.
                        if (text.length > 0) {
                            composer.startReplaceGroup(-1190380511)
                            compose(composer) { Spacer(Modifier.Companion.height(8.dp)) }
                            val enabled2 = !(asking.value as Boolean)
                            val repositoryChanged = composer.changedInstance(repository)
                            // The lookup lambda is keyed on repository alone and shares the asking
                            // flag with the save button.
                            var onLookup = composer.rememberedValue()
                            if (repositoryChanged || onLookup === Composer.Empty) {
                                onLookup = ComposerLambda7(
                                    repository,
                                    asking,
                                    2
                                )
                                composer.updateRememberedValue(onLookup)
                            }
                            CardKt.OutlinedButton(
                                onLookup as Function0<Unit>,
                                modifier2,
                                enabled2,
                                null,
                                null,
                                null,
                                null,
                                ComposableSingletonsPeopleScreensKt.lambda_1944727553,
                                composer,
                                805306416,
                                504
                            )
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-1190067225)
                            composer.end(false)
                        }
                        compose(composer) { Spacer(Modifier.Companion.height(8.dp)) }
                        // It is remembered with no keys: built once while the slot is empty and
                        // reused afterwards, so it keeps the editing state captured the first
                        // time.
                        var onTextButton = composer.rememberedValue()
                        if (onTextButton === Composer.Empty) {
                            onTextButton =
                                ChatHomeLambda5(editing, 14)
                            composer.updateRememberedValue(onTextButton)
                        }
                        CardKt.TextButton(
                            onTextButton as Function0<Unit>,
                            null,
                            false,
                            null,
                            null,
                            null,
                            ComposableSingletonsPeopleScreensKt.lambda1909081720,
                            composer,
                            805306374,
                            510
                        )
                    }
                    // Closes the content group; end(true) then closes the column node.
                    composer.end(false)
                    composer.end(true)
                } else {
                    // Skips the whole body and keeps what was emitted last time.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Branch 1 casts the shared fields back to the search types, so a field holding
                // anything else fails here.
                val focusRequester = askingState as FocusRequester
                val model = editingState as ChatViewModel
                val groupsState = onClick as State<*>
                if ((bitmask and 6) == 0) {
                    bitmask = bitmask or (if (composer.changed(paddingValues)) 4 else 2)
                }
                if (composer.shouldExecute(bitmask and 1, (bitmask and 19) != 18)) {
                    // There is no scroll modifier here: the column fills the padded area, and the
                    // list below is given fillMaxSize.
                    val modifier3 = Modifier.fillMaxSize().padding(paddingValues)
                    // Children are stacked from the top and aligned to the start.
                    val column2: MeasurePolicy = compose(composer) { columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start) }
                    val long2 = composer.compositeKeyHashCode.hashCode()
                    val persistentCompositionLocalHashMap2: CompositionLocalMap =
                        composer.currentCompositionLocalScope()
                    val materializeModifier2 =
                        AbsoluteAlignment.materializeModifier(composer, modifier3)
                    val nodeFactory2 = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory2)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, column2, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(
                        composer,
                        persistentCompositionLocalHashMap2,
                        ComposeUiNode.Companion.SetResolvedCompositionLocals
                    )
                    Updater.set_impl(
                        composer,
                        long2,
                        ComposeUiNode.Companion.SetCompositeKeyHash
                    )
                    Updater.reconcile_impl(
                        composer,
                        ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    )
                    Updater.set_impl(
                        composer,
                        materializeModifier2,
                        ComposeUiNode.Companion.SetModifier
                    )
                    // This content group is closed in either branch of the text check below,
                    // before end(true) closes the node.
                    composer.startReplaceGroup(-1059680618)
                    // The field shows the live query from textState, while the matching below uses
                    // text, which is fixed at construction.
                    val query = textState.value as String
                    // The field gets 16dp horizontal and 8dp vertical padding. The focus requester
                    // is attached after the padding, so a holder of the same FocusRequester can
                    // move focus into this field.
                    val paddedModifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp)
                    val fieldModifier = FocusTraversalKt.focusRequester(
                        paddedModifier,
                        focusRequester
                    )
                    // The query change lambda writes into textState; it has no keys, so it is
                    // created once per slot.
                    var onQueryChange = composer.rememberedValue()
                    if (onQueryChange === Composer.Empty) {
                        onQueryChange = ComposerLambda8(textState as MutableState<String>, 5)
                        composer.updateRememberedValue(onQueryChange)
                    }
                    CardKt.OutlinedTextField(
                        query,
                        onQueryChange as Function1<String, Unit>,
                        fieldModifier,
                        false,
                        false,
                        null,
                        null,
                        `ComposableSingletons$FinderScreensKt`.lambda312563012,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        true,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        12582960,
                        12582912,
                        8257400
                    )
                    val text3 = text
                    // A non-empty pattern shows the result list; an empty one shows the
                    // chat_search_empty hint instead.
                    if (text3.length != 0) {
                        // An empty group is opened and closed at once, so both branches emit a
                        // replace group under their own key before the shared content group is
                        // closed.
                        composer.startReplaceGroup(-1059337883)
                        composer.end(false)
                        // Recipients come before contacts, and toMutableSet keeps first-seen
                        // order, so recipients [a, b] and contacts [b, c] give [a, b, c].
                        val preference = publishState.value as LocalChatState
                        // Known keys without duplicates
                        val collection = CollectionsKt.toList(
                            CollectionsKt.toMutableSet(
                                CollectionsKt.plus(
                                    preference.recipients,
                                    preference.contacts
                                )
                            )
                        )
                        // Keys matching the query directly or through their display name
                        val collection2 = ArrayList<Any?>()
                        val iterator = collection.iterator()
                        while (iterator.hasNext()) {
                            val candidate = iterator.next()
                            val str = candidate as String
                            // A key is kept if it contains text as is, case-sensitively. Otherwise
                            // its display name from the nameState map, or abbrevPk of the key when
                            // absent, is lowercased with Locale.ROOT and searched for text.
                            if (!StringsKt.contains(str, text3, false)) {
                                // For example, with text "al" and a key mapped to "Alice", the key
                                // itself fails, but "alice" contains "al", so the key is kept.
                                val stringView = (nameState
                                    .value as Map<*, *>)[str] as String?
                                val stringView2 = if (stringView != null) stringView else ChatMessageKt.abbrevPk(
                                    str
                                )
                                val locale = Locale.ROOT
                                val str3 = stringView2.lowercase(locale)
                                if (!StringsKt.contains(str3, text3, false)) {
                                    continue
                                }
                            }
                            collection2.add(candidate)
                        }
                        // Groups matching the query by name or id
                        val groups = groupsState.value as List<*>
                        val collection3 = ArrayList<Any?>()
                        // A group is kept if its lowercased name, or failing that its lowercased
                        // id, contains text; for example, text "ops" keeps a group named "DevOps".
                        for (groupCandidate in groups) {
                            val groupInfo = groupCandidate as GroupInfo
                            val locale2 = Locale.ROOT
                            val str5 = groupInfo.name.lowercase(locale2)
                            if (!StringsKt.contains(str5, text3, false)) {
                                val str6 = groupInfo.id.lowercase(locale2)
                                if (!StringsKt.contains(str6, text3, false)) {
                                    continue
                                }
                            }
                            collection3.add(groupCandidate)
                        }
                        val modifier4: FillElement = Modifier.fillMaxSize()
                        // The list content is rebuilt when the key matches, the names state,
                        // repository, model, the group matches or text change. avatarState is
                        // captured but is not part of the check.
                        val matchesChanged = composer.changedInstance(collection2) or composer.changed(nameState)
                        val inputsChanged = matchesChanged or composer.changedInstance(repository) or
                            composer.changedInstance(model) or composer.changedInstance(collection3) or
                            composer.changed(text3)
                        var listContent = composer.rememberedValue()
                        if (inputsChanged || listContent === Composer.Empty) {
                            listContent = FinderScreensKtExternalSyntheticLambda12(
                                collection2,
                                collection3,
                                repository,
                                model,
                                nameState,
                                avatarState,
                                text3
                            )
                            composer.updateRememberedValue(listContent)
                        }
                        // The lazy list fills the remaining space, and listContent supplies its
                        // items from the key and group matches.
                        BackHandlerKt.LazyColumn(
                            6,
                            510,
                            null,
                            null,
                            null,
                            null,
                            null,
                            composer,
                            null,
                            modifier4,
                            listContent as Function1<*, *>,
                            false,
                            false
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1059428217)
                        ChatHomeKt.Hint(R.string.chat_search_empty, 0, composer)
                        composer.end(false)
                        // This second end closes the content group opened before the field,
                        // matching the end after the list in the other branch.
                        composer.end(false)
                    }
                    // Closes the column node started with startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
