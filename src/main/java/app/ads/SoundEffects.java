/*
 * start builds the pool and queues every file in the effects folder, keyed by its name without the
 * extension. play looks up that key, and stop releases the pool and forgets the ids, after which
 * start can run again. SoundPool loads asynchronously, so an effect played right after start may
 * not have finished loading.
 */
package app.ads;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the game's sound effects by name: the names the game posts under R.id.g2 ("button",
 * "door_close", "turrent_arrow", ...), each the file sound/effect/&lt;name&gt;.wav in the assets.
 */
public class SoundEffects {
    private static final String DIRECTORY = "sound/effect";
    private final Context context;
    private final Map<String, Integer> sounds = new HashMap<>();
    private SoundPool pool;

    public SoundEffects(Context context) {
        this.context = context;
    }

    /**
     * Loads every effect in the folder.
     */
    public void start() {
        if (pool != null) {
            // A second start while the pool exists does nothing, so files are never loaded twice.
            return;
        }
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).build();
        // At most eight effects sound at once.
        pool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(attributes).build();
        try {
            for (String file : context.getAssets().list(DIRECTORY)) {
                AssetFileDescriptor fd = context.getAssets().openFd(DIRECTORY + "/" + file);
                // The key is everything before the last dot, so "button.wav" is stored as
                // "button"; pool.load returns the sound id kept under that key.
                sounds.put(file.substring(0, file.lastIndexOf('.')), pool.load(fd, 1));
                fd.close();
            }
        } catch (IOException e) {
            // An IOException from listing or opening stops the loop, and the effects loaded before
            // it stay playable.
            e.printStackTrace();
        }
    }

    /**
     * Plays the named effect once, or over and over when loop is set. Unknown names play nothing.
     */
    public void play(String name, boolean loop) {
        Integer sound = sounds.get(name);
        if (pool != null && sound != null) {
            // A loop count of -1 repeats forever and 0 plays once. The stream id is not kept, so a
            // looping effect ends only when stop releases the pool.
            pool.play(sound, 1f, 1f, 1, loop ? -1 : 0, 1f);
        }
    }

    public void stop() {
        if (pool != null) {
            pool.release();
            // With the pool gone, play does nothing until start runs again.
            pool = null;
            sounds.clear();
        }
    }
}
