package core;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Wraps one MIDI resource; ready stays false when loading fails, making play a no-op.
 */
public final class MusicPlayer {
	Player player;
	InputStream stream;
	PlayerEventListener listener;
	public boolean ready;
	int loopCount;

	public MusicPlayer(String resource, int loops) {
		try {
			this.stream = this.getClass().getResourceAsStream(resource);
			this.player = Manager.createPlayer(this.stream, "audio/midi");
			this.listener = new PlayerEventListener(this);
			this.player.addPlayerListener(this.listener);
			this.player.realize();
			this.player.prefetch();
			this.ready = true;
			this.loopCount = loops;
		} catch (Exception ignored) {
		}
	}

	public final void play() {
		try {
			if (this.ready) {
				// Starts playback on a separate thread
				new Thread() {
					private final MusicPlayer musicPlayer;

					{
						this.musicPlayer = MusicPlayer.this;
						this.start();
					}

					public final void run() {
						try {
							// Stop deallocates the player back to REALIZED, so it is
							// prefetched again before starting.
							if (this.musicPlayer.player.getState() == Player.REALIZED) {
								this.musicPlayer.player.prefetch();
							}

							this.musicPlayer.player.start();
						} catch (Exception ex) {
						}
					}
				};
			}
		} catch (Exception ignored) {
		}
	}

	public final void stop() {
		try {
			// Only a STARTED player is stopped and deallocated.
			if (this.player != null && this.player.getState() == Player.STARTED) {
				this.player.stop();
				this.player.deallocate();
			}
		} catch (Exception ignored) {
		}
	}

	public final void setLoopCount(int count) {
		try {
			this.player.setLoopCount(count);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Closes the player, if it loaded, and the resource stream; after this the player is null.
	 */
	public final void release() {
		if (this.player != null) {
			this.player.removePlayerListener(this.listener);
			this.player.deallocate();
			this.player.close();
			this.player = null;
		}
		try {
			this.stream.close();
		} catch (Exception ignored) {
		}
		Runtime.getRuntime().gc();
		System.gc();
	}
}
