/*
 * Boots the MIDlet in the headless emulator and walks it to the main menu with sound declined. It
 * then checks what the boot built: the sound flags, the language list and prompt read for the
 * language screen, the screen table, and the main menu's nine options ending in Exit.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import core.LanguageScreen;

import org.junit.Test;

public class BootTest {
    /** Splash, language menu (lan.cfg), sound question, title, loading, main menu. */
    @Test
    public void walksFromSplashToMainMenu() {
        GameCanvas game = Emulator.toMainMenu(false);
        assertFalse(Settings.musicOn || Settings.midiOn);
        LanguageScreen languages = (LanguageScreen) game.screens[16];
        assertArrayEquals(new String[] {"ENGLISH"}, languages.languageNames);
        assertEquals("Press Fire to choose", languages.selectTexts[0]);
        // Every screen index from 2 to 17 must be filled except 12 and 16; screen 16 was already
        // cast and checked above.
        for (int i = 2; i < 18; i++) {
            if (i != 12 && i != 16) {
                assertNotNull("screen " + i, game.screens[i]);
            }
        }
        // The fight screen is the same Settings object as gameView, so either reference drives one
        // match.
        assertEquals(game.gameView, game.screens[3]);
        assertEquals(9, ((MainMenu) game.screens[2]).options.length);
        assertEquals("Exit", ((MainMenu) game.screens[2]).options[8]);
    }
}
