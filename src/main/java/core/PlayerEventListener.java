package core;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Restarts the music at its end while its loop count is not used up; a negative count loops for
 * ever.
 */
public final class PlayerEventListener implements PlayerListener {
	MusicPlayer music;

	public PlayerEventListener(MusicPlayer music) {
		this.music = music;
	}

	public final void playerUpdate(Player player, String event, Object data) {
		// Only END_OF_MEDIA restarts. With loopCount 2 the music plays twice more and then stops,
		// while a negative count never reaches 0.
		if (PlayerListener.END_OF_MEDIA.equals(event) && music.loopCount != 0) {
			if (music.loopCount > 0) {
				music.loopCount--;
			}
			music.play();
		}
	}
}
