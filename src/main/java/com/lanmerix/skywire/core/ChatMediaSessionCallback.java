/*
 * Forwards media session transport callbacks to ChatAudioPlayer, matching ChatMediaReceiver action
 * for action and adding an absolute seek. Only onStop uses the stored context.
 */
package com.lanmerix.skywire.core;

import android.content.Context;
import android.media.session.MediaSession;

import com.lanmerix.skywire.chat.ChatAudioPlayer;

// Bridges system-UI media transport controls to ChatAudioPlayer.
public final class ChatMediaSessionCallback extends MediaSession.Callback {
    public final Context context;

    public ChatMediaSessionCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onPlay() { ChatAudioPlayer.resume(); }

    @Override
    public void onPause() { ChatAudioPlayer.pause(); }

    /**
     * Rewind and fast forward step by 10000 ms, the same amounts as the notification's back and
     * forward buttons.
     */
    @Override
    public void onRewind() { ChatAudioPlayer.seekBy(-10000L); }

    @Override
    public void onFastForward() { ChatAudioPlayer.seekBy(10000L); }

    /**
     * Stopping also clears the notification and releases the session through ChatMedia.
     */
    @Override
    public void onStop() { ChatAudioPlayer.stop(); ChatMedia.clear(this.context); }

    @Override
    public void onSeekTo(long positionMs) { ChatAudioPlayer.seekTo(positionMs); }
}
