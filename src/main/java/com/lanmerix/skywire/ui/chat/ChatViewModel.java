/*
 * Drives the chat screens from a page stack whose bottom is the home page and whose last entry is
 * the page on show. Each navigation method rebuilds or edits that stack and then calls syncOpen,
 * which hands the repository the key of the thread on top, or null. Reply targets per thread key
 * live in a second flow. Both flows are edited by compare-and-set loops, so a write made between
 * read and set is retried, not lost. Drawer, selection and draft state sit alongside for the
 * thread screen.
 */
package com.lanmerix.skywire.ui.chat;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.lanmerix.skywire.chat.ChatMessage;
import com.lanmerix.skywire.chat.ChatRepository;
import com.lanmerix.skywire.chat.ChatSendKt;
import com.lanmerix.skywire.chat.ReplyRef;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ChatViewModel extends AndroidViewModel {
    public final StateFlow<List<ChatPage>> pages;
    public final StateFlow<Map<String, ReplyRef>> replies;
    public final ChatRepository repo;
    /**
     * Maps a thread key to the message being replied to; each update stores a new map instead of
     * changing the current one.
     */
    public final MutableStateFlow<Map<String, ReplyRef>> replyMap;
    public final MutableStateFlow<kotlin.Pair<String, Long>> scrollTarget;
    /**
     * Never empty: it starts as [Home], home and openThread rebuild it with Home first, and pop
     * refuses to remove the last page.
     */
    public final MutableStateFlow<List<ChatPage>> stack;
    /**
     * Keyed by thread key; setDraft overwrites the previous text, and nothing here removes
     * entries.
     */
    public final HashMap<String, String> drafts = new HashMap<>();
    /** The open thread's action drawer: "saved", "group" or "contact"; "" while it is closed. */
    public final MutableStateFlow<String> drawer = StateFlowKt.MutableStateFlow("");
    /** Raised by beginSelect until the thread screen has selected its newest message. */
    public final MutableStateFlow<Boolean> selecting = StateFlowKt.MutableStateFlow(false);
    public final StateFlow<Long> ttlMs;

    public ChatViewModel(Application application) {
        super(application);
        ChatRepository chatRepository = ChatRepository.Companion.get(application);
        this.repo = chatRepository;
        this.ttlMs = chatRepository.getTtlMs();
        MutableStateFlow<List<ChatPage>> stackFlow = StateFlowKt.MutableStateFlow(CollectionsKt.listOf(ChatPage.Home.INSTANCE));
        this.stack = stackFlow;
        this.pages = FlowKt.asStateFlow(stackFlow);
        MutableStateFlow<Map<String, ReplyRef>> replyFlow = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
        this.replyMap = replyFlow;
        this.replies = FlowKt.asStateFlow(replyFlow);
        this.scrollTarget = StateFlowKt.MutableStateFlow(null);
        chatRepository.start(true);
    }

    public final void home() {
        MutableStateFlow stateFlowImpl = this.stack;
        stateFlowImpl.getClass();
        stateFlowImpl.setValue(CollectionsKt.listOf(ChatPage.Home.INSTANCE));
        syncOpen(true);
    }

    @Override
    public final void onCleared() {
        // Clears the repository's open key so that no thread stays marked open once this model is
        // gone.
        this.repo.setOpen(null);
    }

    /**
     * Drops any pages above home, so going back from the thread lands on home; for key "k" the
     * stack becomes [Home, Thread(k)] and syncOpen reports "k".
     */
    public final void openThread(String key) {
        ChatPage.Thread thread = new ChatPage.Thread(key);
        List pages = CollectionsKt.listOf((Object[]) new ChatPage[]{ChatPage.Home.INSTANCE, thread});
        MutableStateFlow stateFlowImpl = this.stack;
        stateFlowImpl.getClass();
        stateFlowImpl.setValue(pages);
        syncOpen(true);
    }

    public final boolean pop() {
        boolean compareAndSet;
        MutableStateFlow stateFlowImpl = this.stack;
        // With one page left, returns false without calling syncOpen.
        if (((List) stateFlowImpl.getValue()).size() <= 1) {
            return false;
        }
        do {
            Object value = stateFlowImpl.getValue();
            List list = (List) value;
            // Retries when another writer changed the stack between getValue and compareAndSet;
            // [Home, Thread(k), Image] becomes [Home, Thread(k)], and syncOpen then reports k
            // again.
            compareAndSet = stateFlowImpl.compareAndSet(value, CollectionsKt.dropLast(list, 1));
        } while (!compareAndSet);
        syncOpen(true);
        return true;
    }

    public final void push(ChatPage chatPage) {
        MutableStateFlow stateFlowImpl;
        Object value;
        do {
            stateFlowImpl = this.stack;
            value = stateFlowImpl.getValue();
        } while (!stateFlowImpl.compareAndSet(value, CollectionsKt.plus((List) value, chatPage)));
        syncOpen(true);
    }

    // A null ref clears the reply for the key, otherwise it is set.
    public final void setReply(ReplyRef ref, String key) {
        MutableStateFlow stateFlowImpl;
        Object value;
        Map updated;
        do {
            stateFlowImpl = this.replyMap;
            value = stateFlowImpl.getValue();
            Map current = (Map) value;
            if (ref == null) {
                updated = MapsKt.minus(current, key);
            } else if (current.isEmpty()) {
                // The first entry goes into an immutable singleton map; later updates copy it into
                // a LinkedHashMap, so the stored map is never changed in place.
                updated = Collections.singletonMap(key, ref);
            } else {
                Map copy = new LinkedHashMap(current);
                copy.put(key, ref);
                updated = copy;
            }
        } while (!stateFlowImpl.compareAndSet(value, updated));
    }

    /**
     * With z false, the open key is cleared whatever is on top; with z true, it becomes the top
     * page's thread key, or null for any other page.
     */
    public final void syncOpen(boolean z) {
        String key;
        Object last = CollectionsKt.last((List) this.stack.getValue());
        ChatPage.Thread thread = last instanceof ChatPage.Thread ? (ChatPage.Thread) last : null;
        if (thread == null || (key = thread.getKey()) == null) {
            key = null;
        }
        this.repo.setOpen(z ? key : null);
    }

    // Start-menu and row actions of the chat home.
    public final void startDm() {
        // Every start and open action here pushes one page, except openDm and openGroup, which
        // rebuild the stack through openThread.
        push(new ChatPage.AddAddress("", false));
    }

    public final void startGroup() {
        push(new ChatPage.NewGroup(false));
    }

    public final void startChannel() {
        push(new ChatPage.NewGroup(true));
    }

    public final void openProfile() {
        push(ChatPage.MyProfile.INSTANCE);
    }

    public final void openDm(String pk) {
        openThread(pk);
    }

    public final void openGroup(String id) {
        openThread(id);
    }

    public final void openImage(String source, String name) {
        push(new ChatPage.Image(source, name));
    }

    public final void openVideo(String source, String name, long startMs) {
        push(new ChatPage.Video(startMs, source, name));
    }

    // Header and menu actions of the open thread.
    public final void openSavedDrawer() {
        drawer.setValue("saved");
    }

    public final void openGroupDrawer() {
        drawer.setValue("group");
    }

    public final void openContactDrawer() {
        drawer.setValue("contact");
    }

    public final void beginSelect() {
        selecting.setValue(true);
    }

    /**
     * Acts on the repository's open key rather than on this model's stack, and does nothing while
     * that key is null.
     */
    public final void setMuted(boolean muted) {
        String key = this.repo.getOpenKey().getValue();
        if (key != null) {
            this.repo.setNotifMuted(key, muted);
        }
    }

    // Deletes for me every message of the open thread; the thread itself stays.
    public final void wipeSelected() {
        // Does nothing when no key is open or the repository holds no thread for it; otherwise
        // deleteForMe runs once per message in the thread's current list.
        String key = this.repo.getOpenKey().getValue();
        MutableStateFlow<List<ChatMessage>> thread = key == null ? null : this.repo.getThreads().get(key);
        if (thread != null) {
            for (ChatMessage m : thread.getValue()) {
                ChatSendKt.deleteForMe(this.repo, key, m);
            }
        }
    }

    // The composer's unsent text per thread key.
    public final void setDraft(String key, String text) {
        drafts.put(key, text);
    }

    public final void clearReply(String key) {
        setReply(null, key);
    }

    /** Base URL of the chat server that video sources are played from; null while it is not running. */
    public final String videoBase() {
        return this.repo.getHttp().getBaseUrl();
    }

    /** A local "file:" source plays as is; a server path is put under [base]. */
    public final String videoUrl(String source, String base) {
        if (source.startsWith("file:")) {
            return source;
        }
        // trimEnd removes every trailing slash from base before source is appended, so base "B//"
        // with source "/v.mp4" gives "B/v.mp4".
        return StringsKt.trimEnd(base, '/') + source;
    }
}
