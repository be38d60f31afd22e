/*
 * Checks the title music over one game booted past screen 16 onto screen 1, where a sound prompt
 * waits. The first test drives the title player's states through Yes, hiding, showing, minimizing
 * and leaving the title. The second feeds events straight to a MusicPlayer's listener to check how
 * its loop count runs down.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.Emulator;
import app.GameCanvas;
import app.Settings;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundTest {
    static GameCanvas game;

    @BeforeClass
    public static void boot() {
        game = Emulator.start();
        Emulator.screen(16);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(1);
    }

    /**
     * Polls for up to 5 s, since STARTED may come later; hideNotify's REALIZED is checked at once.
     */
    static void state(final Player player, final int state) {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return player.getState() == state;
            }
        }, 5000);
    }

    /**
     * Yes plays the title music in the saved sound mode; hiding or minimizing stops it, showing or
     * restoring plays it again, and leaving the title releases it.
     */
    @Test
    public void yesPlaysTitleMusicUntilTheGameLoads() {
        Player player = game.musicPlayer.player;
        // Before the answer the player is only prefetched. With musicMode 2, Yes must turn MIDI on
        // and music off.
        assertEquals(Player.PREFETCHED, player.getState());
        game.gameData.musicMode = 2;
        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue(Settings.midiOn);
        assertFalse(Settings.musicOn);
        state(player, Player.STARTED);
        // REALIZED rather than PREFETCHED means that, in MMAPI terms, the player was deallocated
        // and not merely stopped.
        game.hideNotify();
        assertEquals(Player.REALIZED, player.getState());
        game.showNotify();
        state(player, Player.STARTED);
        Emulator.minimizeAndRestore();
        state(player, Player.STARTED);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(2);
        // 2.5 s after the main menu appears, the game must have let go of its player and closed
        // it.
        Emulator.sleep(2500);
        assertNull(game.musicPlayer);
        assertEquals(Player.CLOSED, player.getState());
    }

    @Test
    public void listenerLoopsByTheCountOrForEverWhenNegative() {
        MusicPlayer music = new MusicPlayer("/title.mid", 2);
        PlayerListener listener = music.listener;
        // The STARTED event must leave the loop count of 2 unchanged.
        listener.playerUpdate(music.player, PlayerListener.STARTED, null);
        assertEquals(2, music.loopCount);
        // After three ends the count is 0, not below it, so it stops at zero instead of reaching
        // the endless value.
        listener.playerUpdate(music.player, PlayerListener.END_OF_MEDIA, null);
        listener.playerUpdate(music.player, PlayerListener.END_OF_MEDIA, null);
        listener.playerUpdate(music.player, PlayerListener.END_OF_MEDIA, null);
        assertEquals(0, music.loopCount);
        music.loopCount = -1;
        // A count of -1 stays -1 through an end and keeps looping.
        listener.playerUpdate(music.player, PlayerListener.END_OF_MEDIA, null);
        assertEquals(-1, music.loopCount);
    }
}
