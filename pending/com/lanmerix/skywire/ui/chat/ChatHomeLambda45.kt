package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatConn
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.ui.components.HelpTopic
import com.lanmerix.skywire.ui.components.SkyTopBarKt

import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

// ═══════════════════════════════════════════════════════════════════════
//  Chat home shell
// ═══════════════════════════════════════════════════════════════════════
// classId 0 draws the top bar, classId 1 hosts the current chat page.
internal class ChatHomeLambda45 : Function2<Any?, Any?, Any?> {
    private val model: ChatViewModel
    
    private val onBack: Function0<Unit>
    
    private val state: MutableState<Any?>
    
    // State<Boolean> for the top bar, SnackbarHostState for the page host
    private val snackbarState: Any
    
    private val repository: ChatRepository
    
    // MutableState for the top bar, ChatPage for the page host
    private val page: Any
    
    private val classId: Int
    
    /**
     * Top-bar form (classId 0). The connection State goes into snackbarState and the page
     * MutableState into page, so both fields must be cast back in the matching branch.
     */
    constructor(onBack: Function0<Unit>, connected: MutableState<Any?>, model: ChatViewModel,
                state: MutableState<Any?>, repository: ChatRepository, page: MutableState<Any?>) {
        this.classId = 0
        this.onBack = onBack
        this.snackbarState = connected
        this.model = model
        this.state = state
        this.repository = repository
        this.page = page
    }
    
    /**
     * Page-host form (classId 1). A mismatched pairing of constructor and branch fails at the
     * casts in invoke.
     */
    constructor(model: ChatViewModel, onBack: Function0<Unit>,
                state: MutableState<Any?>, snackbarState: SnackbarHostState,
                repository: ChatRepository, page: ChatPage) {
        this.classId = 1
        this.model = model
        this.onBack = onBack
        this.state = state
        this.snackbarState = snackbarState
        this.repository = repository
        this.page = page
    }
    
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer: GapComposer = p1 as GapComposer
        val changed: Int = p2 as Int
        when (classId) {
            0 ->
                {
                    // The connection value must be a non-null Boolean. A null or other type throws
                    // at the cast when the subtitle is built.
                    val connected: State<*> = this.snackbarState as State<*>
                    val page: MutableState<Any?> = this.page as MutableState<Any?>
                    // The body runs when bit 0 of changed is set or the low two bits are not 2.
                    // Otherwise the whole group is skipped and its previous output is kept.
                    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                        val title: String = CharsKt.stringResource(R.string.app_skychat, composer)
                        val subtitle: String = CharsKt.stringResource(if (connected.value as Boolean)
                                                                          R.string.chat_connected
                                                                      else
                                                                          R.string.chat_reconnecting,
                                                                      composer)
                        val topic = HelpTopic(R.string.help_chat_title, R.string.help_chat_body)
                        // The action slot receives the model, connection state, repository and
                        // page state, so top-bar actions can change the current page.
                        val actions: ComposableLambdaImpl = Expect_jvmKt.rememberComposableLambda(1757502409,
                                                                                                   ChatHomeLambda4(this.model,
                                                                                                                   this.state,
                                                                                                                   this.repository,
                                                                                                                   page),
                                                                                                   composer)
                        SkyTopBarKt.SkyTopBar(title,
                                              subtitle,
                                              this.onBack,
                                              topic,
                                              actions,
                                              composer,
                                              24576,
                                              0)
                    } else {
                        composer.skipToGroupEnd()
                    }
                }
            
            else ->
                {
                    val snackbarState: SnackbarHostState = this.snackbarState as SnackbarHostState
                    val page: ChatPage = this.page as ChatPage
                    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                        // state must hold a ChatConn here, not null, or the cast throws before
                        // anything is drawn.
                        val ready: Boolean = (this.state.value as ChatConn).ready
                        // Until the connection reports ready, a stand-alone Scaffold replaces the
                        // whole page host. It has its own back lambda, snackbar slot and content
                        // built from the repository and state.
                        if (!ready) {
                            composer.startReplaceGroup(657829536)
                            CardKt.Scaffold_TvnljyQ(null,
                                                    Expect_jvmKt.rememberComposableLambda(-1692553578,
                                                                                          ChatScreenLambda7(this.onBack, 0),
                                                                                          composer),
                                                    null,
                                                    Expect_jvmKt.rememberComposableLambda(636426964,
                                                                                          ChatHomeLambda9(3, snackbarState),
                                                                                          composer),
                                                    null,
                                                    0,
                                                    0L,
                                                    0L,
                                                    null,
                                                    Expect_jvmKt.rememberComposableLambda(-736684757,
                                                                                          ChatHomeLambda7(1,
                                                                                                          this.repository,
                                                                                                          this.state),
                                                                                          composer),
                                                    composer,
                                                    805309488,
                                                    501)
                            composer.end(false)
                        } else {
                            // An empty group keeps this branch's slot layout distinct from the
                            // not-ready Scaffold, so flipping ready swaps groups instead of
                            // reusing mismatched slots.
                            composer.startReplaceGroup(658426317)
                            composer.end(false)
                            val model: ChatViewModel = this.model
                            // The back callback is rebuilt only when model or onBack changes, or
                            // on first composition when the slot still holds Composer.Empty. Later
                            // recompositions reuse the same instance.
                            val changedDeps: Boolean = composer.changedInstance(model) or composer.changed(this.onBack)
                            var remembered: Any? = composer.rememberedValue()
                            if (changedDeps || remembered === Composer.Empty) {
                                remembered = ChatHomeLambda36(1, model, this.onBack)
                                composer.updateRememberedValue(remembered)
                            }
                            val back: Function0<Unit> = remembered as Function0<Unit>
                            // The host is a Box that fills the available size and aligns children
                            // to the top start, so each page is laid out from the corner.
                            val element: FillElement = SizeKt.FillWholeMaxSize
                            val policy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                            val hashCode: Int = composer.compositeKeyHashCode.hashCode()
                            val map: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                            val modifier: Modifier = AbsoluteAlignment.materializeModifier(composer, element)
                            val constructor = ComposeUiNode.Constructor
                            // On first composition the layout node is created. On later passes the
                            // existing node is reused, and the setters below update it only where
                            // values differ.
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(constructor)
                            } else {
                                composer.useNode()
                            }
                            Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                            Updater.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                            Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                            // Runs after the composition locals and key hash are set and before
                            // the modifier, the same order the setters are applied in on every
                            // pass.
                            Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                            Updater.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                            // Each page gets its own replace group with a distinct key. Switching
                            // pages discards the previous page's remembered state instead of
                            // handing it to a different screen.
                            if (page == ChatPage.Home) {
                                composer.startReplaceGroup(-1172219053)
                                // Home gets onBack directly. Every other page gets the remembered
                                // back callback.
                                ChatHomeKt.ChatHome(8, composer, model, this.onBack)
                                composer.end(false)
                            } else if (page is ChatPage.Thread) {
                                composer.startReplaceGroup(-1172216641)
                                ThreadScreenKt.ThreadScreen(model, page.key, back, composer, 8)
                                composer.end(false)
                            } else if (page is ChatPage.Contacts) {
                                composer.startReplaceGroup(-1172213790)
                                PeopleScreensKt.ContactsScreen(model, page.pick, back, composer, 8)
                                composer.end(false)
                            } else if (page is ChatPage.ContactSettings) {
                                composer.startReplaceGroup(-1172210617)
                                PeopleScreensKt.ContactSettingsScreen(model, page.pk, back, composer, 8)
                                composer.end(false)
                            } else if (page is ChatPage.NewContact) {
                                composer.startReplaceGroup(-1172207449)
                                PeopleScreensKt.NewContactScreen(8, composer, model, back)
                                composer.end(false)
                            } else if (page == ChatPage.MyProfile) {
                                composer.startReplaceGroup(-1172204424)
                                PeopleScreensKt.MyProfileScreen(8, composer, model, back)
                                composer.end(false)
                            } else if (page == ChatPage.Settings) {
                                composer.startReplaceGroup(-1172201893)
                                ChatSettingsScreenKt.ChatSettingsScreen(8, composer, model, back)
                                composer.end(false)
                            } else if (page is ChatPage.GroupSettings) {
                                composer.startReplaceGroup(-1172199002)
                                GroupScreensKt.GroupSettingsScreen(model, page.gid, back, composer, 8)
                                composer.end(false)
                            } else if (page is ChatPage.AddAddress) {
                                composer.startReplaceGroup(-1172195850)
                                FinderScreensKt.AddAddressScreen(model, page.prefill, page.fromLink, back, composer, 8)
                                composer.end(false)
                            } else if (page is ChatPage.NewGroup) {
                                composer.startReplaceGroup(-1172192283)
                                GroupScreensKt.NewGroupScreen(model, page.channel, back, composer, 8)
                                composer.end(false)
                            } else if (page == ChatPage.Search) {
                                composer.startReplaceGroup(-1172189419)
                                FinderScreensKt.SearchScreen(8, composer, model, back)
                                composer.end(false)
                            } else if (page is ChatPage.Forward) {
                                composer.startReplaceGroup(-1172186895)
                                FinderScreensKt.ForwardScreen(model, page.fromKey, page.msgKey, back, composer, 8)
                                composer.end(false)
                            } else if (page is ChatPage.Image) {
                                composer.startReplaceGroup(-1172183572)
                                MediaViewsKt.ImageViewer(model, page.source, page.name, back, composer, 8)
                                composer.end(false)
                            } else if (page is ChatPage.Video) {
                                composer.startReplaceGroup(-1172180390)
                                MediaViewsKt.VideoViewer(model, page.source, page.name, page.startMs, back, composer, 8)
                                composer.end(false)
                            } else {
                                // Any ChatPage not listed above closes its group and then throws,
                                // so a new page type needs its own branch here.
                                composer.startReplaceGroup(-1172219250)
                                composer.end(false)
                                throw NoWhenBranchMatchedException()
                            }
                            // The snackbar host is emitted after the page inside the same Box, so
                            // it draws on top of the page content.
                            val alignment: BiasAlignment = Alignment.BottomCenter
                            // The mask 7 marks start, top and end padding as defaulted. Only the
                            // bottom value of 80 is applied.
                            CardKt.SnackbarHost(snackbarState,
                                                OffsetKt.`padding_qDBjuR0$default`(BoxScopeInstance.align(Modifier, alignment),
                                                                                   0.0f,
                                                                                   0.0f,
                                                                                   0.0f,
                                                                                   80.0f,
                                                                                   7),
                                                null,
                                                composer,
                                                6,
                                                4)
                            // Closes the layout node opened by startReusableNode. It must pair
                            // with that call on every path that reaches it.
                            composer.end(true)
                        }
                    } else {
                        composer.skipToGroupEnd()
                    }
                }
        }
        return Unit
    }
}
