/*
 * When playback finishes, releases the player and clears the page's mediaPlayer, so AudioLoader
 * does not release it a second time.
 */
package com.caldetec.home;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final AudioLoader loader;

    PlaybackCompletionListener(AudioLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        mp.release();
        AudioLoader.getPage(loader).mediaPlayer = null;
    }
}
