/*
 * Runnable posted to the main looper that starts a prepared player. If start throws, it releases
 * that player and clears the page's reference.
 */
package com.caldetec.home;

import android.media.MediaPlayer;

final class PlayerStarter implements Runnable {
    private final AudioLoader loader;
    private final MediaPlayer player;

    PlayerStarter(AudioLoader loader, MediaPlayer player) {
        this.loader = loader;
        this.player = player;
    }

    @Override
    public final void run() {
        try {
            player.start();
        } catch (Exception e) {
            player.release();
            AudioLoader.getPage(loader).mediaPlayer = null;
        }
    }
}
