/*
 * Singleton that loads a fixed set of short sounds into one SoundPool and plays them by pool id.
 * Each SoundResource pairs a raw resource with the pool id that open writes into it. playSound
 * reads that id and opens the pool on first use through the application context. close unloads
 * every id and releases the pool, so a later open loads all sounds again.
 */
package fox.android.coloring.epic;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

final class SoundEffects {

    /**
     * Static sound handles shared by all callers; secretE2 and secretP2 use the same raw files as
     * secretE and secretP, but each load gives them their own pool ids.
     */
    final static SoundResource letsColor = new SoundResource(R.raw.letscolor),
            story = new SoundResource(R.raw.story),
            gallery = new SoundResource(R.raw.gallery),
            secretE = new SoundResource(R.raw.secret_e),
            secretP = new SoundResource(R.raw.secret_p),
            secretE2 = new SoundResource(R.raw.secret_e),
            secretP2 = new SoundResource(R.raw.secret_p),
            cheer = new SoundResource(R.raw.cheer),
            main = new SoundResource(R.raw.main),
            back = new SoundResource(R.raw.back),
            next = new SoundResource(R.raw.next),
            tool = new SoundResource(R.raw.tool),
            save = new SoundResource(R.raw.save),
            share = new SoundResource(R.raw.share),
            add = new SoundResource(R.raw.add);

    private static final SoundEffects instance = new SoundEffects();
    /**
     * Null while closed; open, playSound and close all test it to tell whether the sounds are
     * loaded.
     */
    private SoundPool soundPool;

    private SoundEffects() {}

    static SoundEffects getInstance() {
        return instance;
    }

    final void open(Context context) {
        // Returns early when the pool already exists, so repeated calls never load a sound twice.
        if (soundPool != null)
            return;
        Log.d("EPIC", "SFX.open");
        try {
            if (soundPool == null) {
                // At most two sounds play at once, on the music stream.
                soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
                // Each load returns its id at once while decoding continues, so a sound played
                // right after open may not be ready yet.
                letsColor.soundId = soundPool.load(context, letsColor.resId, 1);
                secretE.soundId = soundPool.load(context, secretE.resId, 1);
                secretP.soundId = soundPool.load(context, secretP.resId, 1);
                secretE2.soundId = soundPool.load(context, secretE2.resId, 1);
                secretP2.soundId = soundPool.load(context, secretP2.resId, 1);
                cheer.soundId = soundPool.load(context, cheer.resId, 1);
                main.soundId = soundPool.load(context, main.resId, 1);
                back.soundId = soundPool.load(context, back.resId, 1);
                next.soundId = soundPool.load(context, next.resId, 1);
                tool.soundId = soundPool.load(context, tool.resId, 1);
                save.soundId = soundPool.load(context, save.resId, 1);
                share.soundId = soundPool.load(context, share.resId, 1);
                story.soundId = soundPool.load(context, story.resId, 1);
                gallery.soundId = soundPool.load(context, gallery.resId, 1);
                add.soundId = soundPool.load(context, add.resId, 1);
            }
        } catch (Exception e) {
            // If a load throws, the pool stays open with only the sounds before it loaded.
            Log.d("EPIC", "bad sound load", e);
        }
    }

    final void playSound(SoundResource sr) {
        // Opens lazily, so callers need not call open first; CEApplication.instance must already
        // be set at this point.
        if (soundPool == null)
            open(CEApplication.instance.getApplicationContext());

        // A null resource or a failed open skips playback; otherwise the sound plays at full
        // volume on both channels, priority 1, no loop, normal rate.
        if (soundPool != null && sr != null)
            soundPool.play(sr.soundId, 1.0f, 1.0f, 1, 0, 1f);
    }

    final void close() {
        // Already closed: there is nothing to unload or release.
        if (soundPool == null)
            return;
        try {
            if (soundPool != null) {
                soundPool.unload(share.soundId);
                soundPool.unload(save.soundId);
                soundPool.unload(tool.soundId);
                soundPool.unload(next.soundId);
                soundPool.unload(back.soundId);
                soundPool.unload(main.soundId);
                soundPool.unload(cheer.soundId);
                soundPool.unload(secretE.soundId);
                soundPool.unload(secretP.soundId);
                soundPool.unload(secretE2.soundId);
                soundPool.unload(secretP2.soundId);
                soundPool.unload(letsColor.soundId);
                soundPool.unload(story.soundId);
                soundPool.unload(gallery.soundId);
                soundPool.unload(add.soundId);
            }
        }
        catch (Exception e) {
            Log.d("EPIC", "bad sound unload", e);
        }
        // Runs even when an unload threw, so the pool is released and nulled and the next open
        // reloads every sound.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        Log.d("EPIC", "SFX.close");
    }
}
