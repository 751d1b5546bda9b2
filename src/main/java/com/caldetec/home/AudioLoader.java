/*
 * Runnable that copies an asset into a file in the cache directory, prepares a MediaPlayer from
 * that file and posts its start to the main looper. It shares the page's mediaPlayer field with
 * PlaybackCompletionListener and PlayerStarter, which release the player and clear the field when
 * playback ends or fails to start.
 */
package com.caldetec.home;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import com.caldetec.codec.StringDecoder;

final class AudioLoader implements Runnable {
    private final HomeFragment2 page;
    private final String assetPath;

    AudioLoader(HomeFragment2 page, String assetPath) {
        this.page = page;
        this.assetPath = assetPath;
    }

    @Override
    public final void run() {
        try {
            // Any previous player is released before the new one is built, so two players never
            // hold audio at once; errors from release are ignored.
            if (page.mediaPlayer != null) {
                try { page.mediaPlayer.release(); } catch (Exception ignored) {}
                page.mediaPlayer = null;
            }
            File tmp = new File(page.context.getCacheDir(), StringDecoder.decode(""));
            InputStream in = page.context.getAssets().open(assetPath);
            FileOutputStream out = new FileOutputStream(tmp);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            out.flush(); out.close(); in.close();

            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(tmp.getAbsolutePath());
            // prepare() is synchronous, so the start is posted only after the data is ready.
            mp.prepare();
            page.mediaPlayer = mp;
            mp.setOnCompletionListener(new PlaybackCompletionListener(this));
            new Handler(Looper.getMainLooper()).post(new PlayerStarter(this, mp));
        } catch (Exception ignored) {
            page.mediaPlayer = null;
        }
    }

    /**
     * Static accessor that lets the completion listener and the starter reach the private page
     * field.
     */
    static HomeFragment2 getPage(AudioLoader loader) {
        return loader.page;
    }
}
