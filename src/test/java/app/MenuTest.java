/*
 * Drives one booted game through its main menu with the emulator's key presses and checks what
 * each key does: the cursor, the screen each entry opens, the bios, the scrolling page, the
 * options, the score tables, wrapped markup text and the exit prompt. All tests share the static
 * game, so its state and the saved data carry from one test to the next. The a_ to h_ prefixes
 * with NAME_ASCENDING fix the run order. Each test that leaves screen 2, the MainMenu, goes back
 * to it before it ends, so the next test starts there.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import core.GameData;
import core.ScoreScreen;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The menus, text pages, options, score tables and saved data, walked by keys in one run. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * Booted once for the class, so the cursor, the open screen and the save carry from test to
     * test.
     */
    static GameCanvas game;

    @BeforeClass
    public static void boot() {
        // Every test expects to start on the main menu that this leaves open.
        game = Emulator.toMainMenu(false);
    }

    @Test
    public void a_menuMovesAndWraps() {
        assertEquals(0, game.menu.getSelected());
        // UP from entry 0 is expected to wrap to 8, the last entry; two DOWNs then go 8 → 0 → 1.
        Emulator.press(Emulator.UP);
        assertEquals(8, game.menu.getSelected());
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        assertEquals(1, game.menu.getSelected());
    }

    @Test
    public void b_mainMenuEntriesOpenTheirScreens() {
        // Expected screen for entries 0 to 7; entry 8 exits and is left to h. Entries 6 and 7 both
        // open screen 9, and only entry 7 sets showCredits, so that one screen serves both pages.
        int[] screens = {4, 5, 6, 8, 14, 15, 9, 9};
        for (int entry = 0; entry < screens.length; entry++) {
            Emulator.choose(game, entry);
            Emulator.screen(screens[entry]);
            assertEquals(entry == 7, game.showCredits);
            // Entry 4's screen, 14, is left with FIRE, the others with the right soft key; f
            // leaves the tables the same way.
            Emulator.press(entry == 4 ? Emulator.FIRE : Emulator.RIGHT_SOFT);
            Emulator.screen(2);
        }
        // the credits wrap at the 23 characters that their box holds in font 1
        assertEquals(23, ((AboutScreen) game.screens[9]).page);
    }

    @Test
    public void c_biosOpenEachProfileAndGoBack() {
        Emulator.choose(game, 2);
        Emulator.screen(6);
        // Expected text IDs of the three profiles, in list order.
        int[] texts = {25, 29, 27};
        for (int i = 0; i < 3; i++) {
            Emulator.choose(game, i);
            Emulator.screen(7);
            assertEquals(TextRenderer.getString(texts[i]), ((CharacterScreen) game.screens[7]).text);
            // Waits up to 2000 ms for the camera move. Transform.get fills a row-major 4×4 matrix,
            // so m[7] and m[11] are its y and z translation.
            Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {           // the view is lowered and moved back
                    float[] m = new float[16];
                    game.cameraTransform.get(m);
                    return m[7] == -100 && m[11] == -250;
                }
            }, 2000);
            Emulator.press(Emulator.RIGHT_SOFT);
            Emulator.screen(6);
        }
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.screen(2);
        // Going back is expected to leave the cursor on entry 2, the one that opened the bios, not
        // on entry 0.
        assertEquals(2, game.menu.selectedIndex);
    }

    @Test
    public void d_textPageScrolls() {
        Emulator.choose(game, 3);
        Emulator.screen(8);
        ScrollableText page = (ScrollableText) game.screens[8];
        // The page must hold more lines than it shows, or the scroll checks below would prove
        // nothing.
        assertTrue(page.lineCount > page.visibleLines);
        Emulator.press(Emulator.DOWN);
        assertTrue(page.scrollOffset > 0);
        // UP goes in through the display's raw key events and is held for 400 ms instead of a
        // single press, and the offset must then be back at 0.
        Emulator.display().keyPressed(Emulator.UP);
        Emulator.sleep(400);
        Emulator.display().keyReleased(Emulator.UP);
        assertEquals(0, page.scrollOffset);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.screen(2);
    }

    @Test
    public void e_optionsSetDifficultyAndResetTables() {
        // Seeds a saved score of 500, so the reset below can be seen either to keep it or to clear
        // it.
        GameData data = Emulator.saved(game);
        data.scores[0] = 500;
        data.save();
        Emulator.choose(game, 5);
        Emulator.screen(15);
        // FIRE on the first option turns on hard mode, difficulty index 1.
        Emulator.press(Emulator.FIRE);
        assertTrue(Settings.hardMode);
        assertEquals(1, Settings.difficultyIndex);
        // The second option asks before it resets the tables, and No must leave the 500 in place.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.RIGHT_SOFT);   // "No" to the reset
        assertEquals(500, Emulator.saved(game).scores[0]);
        // The first FIRE asks again, and the second answers Yes, which clears the score to 0.
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);         // "Yes"
        assertEquals(0, Emulator.saved(game).scores[0]);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.screen(2);
        assertEquals(5, game.menu.selectedIndex);
        // Leaving the options must have saved the difficulty chosen on the first line.
        assertEquals(1, Emulator.saved(game).difficulty);
    }

    @Test
    public void f_scoreTablesSwitchAndShowSavedRows() {
        GameData data = Emulator.saved(game);
        // Each table keeps five scores and five five-letter names, so table k's top score is at
        // scores[5k] and its top name at names[25k]. Tables 0, 1 and 2 get 100, 101 and 102.
        for (int k = 0; k < 3; k++) {
            data.scores[5 * k] = 100 + k;
            data.names[25 * k] = 'Z';
        }
        data.save();
        Emulator.choose(game, 4);
        Emulator.screen(14);
        ScoreScreen table = (ScoreScreen) game.screens[14];
        // The tables are shown in the order 1, 0, 2: mode 0 shows 101, RIGHT gives mode 1 with 100
        // and then mode 2 with 102, and a third RIGHT stays on mode 2 without wrapping.
        assertEquals(101, ScoreScreen.scores[0]);
        Emulator.press(Emulator.RIGHT);
        assertEquals(100, ScoreScreen.scores[0]);
        Emulator.press(Emulator.RIGHT);
        assertEquals(102, ScoreScreen.scores[0]);
        Emulator.press(Emulator.RIGHT);        // no fourth table
        assertEquals(2, ScoreScreen.mode);
        Emulator.press(Emulator.LEFT);
        assertEquals(100, ScoreScreen.scores[0]);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(2);
        assertEquals(4, game.menu.selectedIndex);
    }

    /** A wrapped markup text is drawn line by line, as many lines as it wraps into, in its font. */
    @Test
    public void g_markupTextWrapsIntoItsOwnLinesAndFont() {
        game.hidden = true;                    // the game loop draws no text meanwhile
        Emulator.sleep(100);
        // Worked out, the header's four characters after "[" are 0x09, 0x60, 0x64 and 0x60. x =
        // 150 fills bits 20 to 31, so it spans the top byte and the second byte's high half.
        int bits = 150 << 20 | 100 << 8 | 0x40 | 0x20;   // x 150, y 100, drawn from x, wrapped
        String header = "[" + (char) (bits >>> 24) + (char) (bits >> 16 & 0xff)
            + (char) (bits >> 8 & 0xff) + (char) (bits & 0xff) + " ";
        Image image = Image.createImage(208, 208);
        TextRenderer.measureTextWidth("A", 3);
        // The position passed is 0, 0, so only the header's x 150 and y 100 can place the text
        // where the cell is read.
        TextRenderer.drawText(header + "ABCDEFGHIJKLMNOPQRST", 0, 0, image.getGraphics(), 3);
        game.hidden = false;
        int[] cell = new int[18 * 19];
        // Reads the 18 × 19 block at (150, 100), where the first wrapped character should land.
        image.getRGB(cell, 0, 18, 150, 100, 18, 19);
        boolean white = false;
        for (int i = 0; i < cell.length; i++) {
            // No pixel may take font 2's colour, and at least one must be white, so the text is
            // drawn in font 3, not in another font.
            assertTrue((cell[i] & 0xffffff) != 0xffdc00);   // font 2's colour
            white |= (cell[i] & 0xffffff) == 0xffffff;
        }
        assertTrue(white);
    }

    @Test
    public void h_exitAsksThenSavesTheSoundSetting() {
        Emulator.choose(game, 8);
        Emulator.press(Emulator.RIGHT_SOFT);   // "No"
        // After No, the main menu must be back at step 0.
        assertEquals(0, ((MainMenu) game.screens[2]).step);
        Emulator.choose(game, 8);
        // With music on, Yes must save musicMode 1 as the game exits.
        Settings.musicOn = true;
        Emulator.press(Emulator.LEFT_SOFT);    // "Yes"
        assertEquals(1, Emulator.saved(game).musicMode);
    }
}
