/*
 * Singleton that plays one looping song through a MediaPlayer and remembers which resource is
 * playing. A repeated play call therefore continues the song instead of restarting it, and play
 * does nothing while the static enabled flag is false.
 */
package fox.android.coloring.epic;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

final class Songs {

    private static boolean enabled = true;

    private static final Songs instance = new Songs();
    private MediaPlayer player;
    private int currentSong;

    private Songs() {}

    public static final Songs getInstance() {
        return instance;
    }

    final void play(Context context) {
        // When home_song is already current, the call returns without restarting; in any other
        // state the old player is stopped first.
        if (enabled)
            if (currentSong == R.raw.home_song) {
                Log.d("EPIC", "Songs.play (continue) " + R.raw.home_song);
                return;
            }
            else
                stop();
        else
            return;
        try {
        	Log.d("EPIC", "Songs.play " + R.raw.home_song);
	        player = MediaPlayer.create(context, R.raw.home_song);
	        player.setLooping(true);
	        player.start();
	        // Set only after start succeeds; if creation or start throws, currentSong stays 0, so
	        // the next play tries again.
	        currentSong = R.raw.home_song;
	    } catch (Exception e) {
	        Log.d("EPIC", "Songs.play", e);
	    }
    }

    final void stop() {
        try {
            Log.d("EPIC", "Songs.end " + currentSong);
            if (player != null) {
            	player.stop();
				player.release();
			}
        } catch (Exception e) {
        	Log.d("EPIC", "Songs.end", e);
        }
        // These resets run even when stop or release throw, leaving no player and no current song
        // for the next play.
        currentSong = 0;
        player = null;
    }
}
