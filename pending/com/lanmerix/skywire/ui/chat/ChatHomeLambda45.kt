/*
 * Draws either the chat top bar or the chat page area, depending on which constructor built the
 * object. Both constructors fill the same untyped fields, so snackbarState and page change type
 * with classId and invoke casts them back. The page-area branch first checks whether the ChatConn
 * held in state is ready: if not, it shows a Scaffold whose parts come from other lambdas; if so,
 * it emits a full-size box node, draws the screen matching the current ChatPage and lays a
 * snackbar host over it. Both branches skip their work when shouldExecute returns false.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.foundation.layout.FillElement
import androidx.compose.material3.CardKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanmerix.skywire.ui.ComposableLambdaImpl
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

import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.compose

// ═══════════════════════════════════════════════════════════════════════
//  Chat home shell
// ═══════════════════════════════════════════════════════════════════════
// classId 0 draws the top bar, classId 1 hosts the current chat page.
internal class ChatHomeLambda45 : Function2<Any?, Any?, Any?> {
    /**
     * Passed to the top bar's actions lambda and to every page screen, and used as a remember key
     * for the back callback.
     */
    private val model: ChatViewModel
    
    /**
     * Shown as the top bar's back action; in the page host it is wrapped by the remembered back
     * callback, and a change in it rebuilds that callback.
     */
    private val onBack: Function0<Unit>
    
    /**
     * In the page host its value is cast to ChatConn and read for ready, and it also feeds the
     * not-ready content lambda; the top bar hands it to the actions lambda.
     */
    private val state: MutableState<Any?>
    
    // State<Boolean> for the top bar, SnackbarHostState for the page host
    private val snackbarState: Any
    
    /**
     * Given to the top bar's actions lambda and to the content lambda shown while the connection
     * is not ready.
     */
    private val repository: ChatRepository
    
    // MutableState for the top bar, ChatPage for the page host
    private val page: Any
    
    /**
     * Set to 0 by the first constructor and 1 by the second; invoke sends every non-zero id to the
     * page-host branch, so the casts there depend on the second constructor.
     */
    private val classId: Int
    
    /**
     * Builds the top-bar form: connected is parked in snackbarState and the page state in page,
     * which branch 0 casts back to State and MutableState.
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
     * Builds the page-host form, storing the real snackbar host state and the current ChatPage
     * value.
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
                    val connected: State<*> = this.snackbarState as State<*>
                    val page: MutableState<Any?> = this.page as MutableState<Any?>
                    // changed and 1 goes in as the first argument; the second is true unless the
                    // low two bits of changed equal exactly 2, e.g. changed 2 gives false while 0
                    // or 3 give true.
                    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                        val title: String = compose(composer) { stringResource(R.string.app_skychat) }
                        // connected.value must be a Boolean: true picks chat_connected, false
                        // picks chat_reconnecting, and null would fail the cast.
                        val subtitle: String = compose(composer) { stringResource(if (connected.value as Boolean)
                                                                          R.string.chat_connected
                                                                      else
                                                                          R.string.chat_reconnecting) }
                        // The help topic pairs a title and a body string resource for the top bar.
                        val topic = HelpTopic(R.string.help_chat_title, R.string.help_chat_body)
                        // The actions content is a remembered composable lambda with a fixed key,
                        // capturing model, state, repository and the page MutableState itself
                        // rather than its current value.
                        val actions: ComposableLambdaImpl = composable(compose(composer) { rememberComposableLambda(1757502409, true, ChatHomeKtLambda4(this.model,
                                                                                                                   this.state,
                                                                                                                   this.repository,
                                                                                                                   page)) })
                        // Title, subtitle, onBack, help topic and actions go to SkyTopBar together
                        // with the composer and two fixed integer flags.
                        SkyTopBarKt.SkyTopBar(title,
                                              subtitle,
                                              this.onBack,
                                              topic,
                                              actions,
                                              composer,
                                              24576,
                                              0)
                    } else {
                        // When shouldExecute is false the composer skips to the end of the current
                        // group, leaving the bar as last composed.
                        composer.skipToGroupEnd()
                    }
                }
            
            else ->
                {
                    val snackbarState: SnackbarHostState = this.snackbarState as SnackbarHostState
                    val page: ChatPage = this.page as ChatPage
                    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                        // Read on every pass from state.value, which must be a ChatConn; any other
                        // value, null included, fails the cast.
                        val ready: Boolean = (this.state.value as ChatConn).ready
                        if (!ready) {
                            // Each branch sits in its own replace group with a distinct key, so
                            // going between not ready and ready drops the other branch's
                            // remembered slots instead of mixing them.
                            composer.startReplaceGroup(657829536)
                            // While not ready, the Scaffold's top bar is ChatScreenLambda7 with
                            // onBack, its snackbar host is ChatHomeLambda9 with snackbarState, and
                            // its content is ChatHomeLambda7 with repository and state; the other
                            // slots are passed as null or zero.
                            CardKt.Scaffold_TvnljyQ(null,
                                                    composable(compose(composer) { rememberComposableLambda(-1692553578, true, ChatScreenLambda7(this.onBack, 0)) }),
                                                    null,
                                                    composable(compose(composer) { rememberComposableLambda(636426964, true, ChatHomeLambda9(3, snackbarState)) }),
                                                    null,
                                                    0,
                                                    0L,
                                                    0L,
                                                    null,
                                                    composable(compose(composer) { rememberComposableLambda(-736684757, true, ChatHomeLambda7(1,
                                                                                                          this.repository,
                                                                                                          this.state)) }),
                                                    composer,
                                                    805309488,
                                                    501)
                            composer.end(false)
                        } else {
                            // The ready branch's replace group is opened and closed at once,
                            // before the box node is emitted, so the node itself lives outside it.
                            composer.startReplaceGroup(658426317)
                            composer.end(false)
                            val model: ChatViewModel = this.model
                            // The back callback is rebuilt only when model or onBack changes, or
                            // on first composition when the slot still holds Composer.Empty;
                            // otherwise the stored instance is reused.
                            val changedDeps: Boolean = composer.changedInstance(model) or composer.changed(this.onBack)
                            var remembered: Any? = composer.rememberedValue()
                            if (changedDeps || remembered === Composer.Empty) {
                                // ChatHomeLambda36 with id 1 wraps model and onBack; it becomes
                                // the back callback handed to the page screens that take one.
                                remembered = ChatHomeLambda36(1, model, this.onBack)
                                composer.updateRememberedValue(remembered)
                            }
                            val back: Function0<Unit> = remembered as Function0<Unit>
                            // The next lines build a box layout by hand: full-size modifier,
                            // top-start alignment and a measure policy that does not pass min
                            // constraints on to children.
                            val element: FillElement = Modifier.fillMaxSize()
                            val policy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                            // The composite key hash, current composition locals and materialized
                            // modifier are taken before the node opens, then written onto it
                            // below.
                            val hashCode: Int = composer.compositeKeyHashCode.hashCode()
                            val map: CompositionLocalMap = composer.currentCompositionLocalScope()
                            val modifier: Modifier = AbsoluteAlignment.materializeModifier(composer, element)
                            val constructor = ComposeUiNode.Constructor
                            // On first insertion a new layout node is created with
                            // ComposeUiNode.Constructor; on recomposition the existing node is
                            // reused.
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(constructor)
                            } else {
                                composer.useNode()
                            }
                            // Policy, locals and key hash are written onto the node through
                            // set_impl, then the deactivation reconcile step runs before the
                            // modifier is set.
                            Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                            Updater.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                            Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                            Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                            Updater.set_impl(composer, modifier, ComposeUiNode.SetModifier)
                            // Singleton pages are matched with == and pages carrying data with is,
                            // each in its own replace group so a page change swaps that group's
                            // slots. Screens with arguments get the remembered back callback;
                            // Home, NewContact, MyProfile, Settings and Search get only the model.
                            if (page == ChatPage.Home) {
                                composer.startReplaceGroup(-1172219053)
                                compose(model) { ChatHome(8, composer) }
                                composer.end(false)
                            } else if (page is ChatPage.Thread) {
                                composer.startReplaceGroup(-1172216641)
                                compose(composer) { ThreadScreen(model, page.key, back) }
                                composer.end(false)
                            } else if (page is ChatPage.Contacts) {
                                composer.startReplaceGroup(-1172213790)
                                compose(composer) { ContactsScreen(model, page.pick, back) }
                                composer.end(false)
                            } else if (page is ChatPage.ContactSettings) {
                                composer.startReplaceGroup(-1172210617)
                                compose(composer) { ContactSettingsScreen(model, page.pk, back) }
                                composer.end(false)
                            } else if (page is ChatPage.NewContact) {
                                composer.startReplaceGroup(-1172207449)
                                compose(model) { NewContactScreen(8, composer) }
                                composer.end(false)
                            } else if (page == ChatPage.MyProfile) {
                                composer.startReplaceGroup(-1172204424)
                                compose(model) { MyProfileScreen(8, composer) }
                                composer.end(false)
                            } else if (page == ChatPage.Settings) {
                                composer.startReplaceGroup(-1172201893)
                                compose(model) { ChatSettingsScreen(8, composer) }
                                composer.end(false)
                            } else if (page is ChatPage.GroupSettings) {
                                composer.startReplaceGroup(-1172199002)
                                compose(composer) { GroupSettingsScreen(model, page.gid, back) }
                                composer.end(false)
                            } else if (page is ChatPage.AddAddress) {
                                composer.startReplaceGroup(-1172195850)
                                // AddAddress passes both its prefill and fromLink values through
                                // unchanged.
                                compose(composer) { AddAddressScreen(model, page.prefill, page.fromLink, back) }
                                composer.end(false)
                            } else if (page is ChatPage.NewGroup) {
                                composer.startReplaceGroup(-1172192283)
                                compose(composer) { NewGroupScreen(model, page.channel, back) }
                                composer.end(false)
                            } else if (page == ChatPage.Search) {
                                composer.startReplaceGroup(-1172189419)
                                compose(model) { SearchScreen(8, composer) }
                                composer.end(false)
                            } else if (page is ChatPage.Forward) {
                                composer.startReplaceGroup(-1172186895)
                                // Forward passes fromKey and msgKey from the page as they are.
                                compose(composer) { ForwardScreen(model, page.fromKey, page.msgKey, back) }
                                composer.end(false)
                            } else if (page is ChatPage.Image) {
                                composer.startReplaceGroup(-1172183572)
                                compose(composer) { ImageViewer(model, page.source, page.name, back) }
                                composer.end(false)
                            } else if (page is ChatPage.Video) {
                                composer.startReplaceGroup(-1172180390)
                                // Video adds startMs to the source and name that Image also uses.
                                compose(composer) { VideoViewer(model, page.source, page.name, page.startMs, back) }
                                composer.end(false)
                            } else {
                                // A ChatPage value that none of the checks above matches opens and
                                // closes an empty group and then throws
                                // NoWhenBranchMatchedException.
                                composer.startReplaceGroup(-1172219250)
                                composer.end(false)
                                throw NoWhenBranchMatchedException()
                            }
                            // The snackbar host is emitted after the page inside the same box, so
                            // it is laid over the page, aligned bottom-center and lifted 80 dp
                            // from the bottom.
                            val alignment: BiasAlignment = Alignment.BottomCenter
                            CardKt.SnackbarHost(snackbarState,
                                                BoxScopeInstance.align(Modifier, alignment).padding(bottom = 80.dp),
                                                null,
                                                composer,
                                                6,
                                                4)
                            // Closes the node opened by startReusableNode once both the page and
                            // the snackbar host are inside it.
                            composer.end(true)
                        }
                    } else {
                        composer.skipToGroupEnd()
                    }
                }
        }
        // Both branches return Unit, including after a skip.
        return Unit
    }
}
