/*
 * Plays the story mode and the score run through the emulator on one shared game, in name order.
 * The save and the open screen carry from each test to the next. A story run starts and wins a
 * fight, is quit and continued from its save, and then ends in a loss whose score is entered. A
 * new game is then declined and accepted, a saved run at level 2 is won to unlock a character, and
 * a score run enters its match score. matchMode polls for screen 3 in a given match state.
 * knockOutTwice uses it to force a two-round result by dealing 100 damage to one side each round.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.GameData;
import core.ScoreScreen;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The story run, the results page and score entry, played from the play menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryTest {
    static GameCanvas game;
    /**
     * The game's gameView, typed Settings, whose matchMode, cpuWait, hud and level the tests read
     * or set.
     */
    static Settings fight;

    @BeforeClass
    public static void boot() {
        game = Emulator.toMainMenu(false);
        fight = game.gameView;
    }

    /**
     * Polls for up to 15 s until screen 3 is current and the match is in the given mode. In
     * knockOutTwice, mode 0 waits for FIRE, 1 follows it, and 2 follows a knock-out.
     */
    static void matchMode(final int mode) {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCanvas.currentScreen == 3 && fight.matchMode == mode;
            }
        }, 15000);
    }

    /** Two rounds in which side loses every time (0 the opponent, 1 the player). */
    static void knockOutTwice(int side) {
        // A round may still be in mode 0 when it comes up, so FIRE is pressed only in that case
        // before waiting for mode 1.
        for (int round = 0; round < 2; round++) {
            if (fight.matchMode == 0) {
                Emulator.press(Emulator.FIRE);
            }
            matchMode(1);
            fight.cpuWait = 1000000;
            // 100 damage to side 0 or side 1 ends the round, which matchMode(2) then waits for.
            fight.hud.damage(side, 100);
            matchMode(2);
        }
    }

    @Test
    public void a_theFirstStoryShowsItsPageAndAWinGoesOnToTheNextOpponent() {
        // Play entry 0 opens screen 5, FIRE goes on to the story page, screen 10, and having seen
        // it must be recorded in the save.
        Emulator.playMenu(game, 0);
        Emulator.screen(5);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(10);
        assertTrue(Emulator.saved(game).storySeen);
        Emulator.sleep(400);
        // since is read just before FIRE, so begun checks for a fight begun after this press.
        long since = game.elapsedMillis;
        Emulator.press(Emulator.FIRE);
        Emulator.begun(fight, since);
        // The first opponent is index 1, shown with status text 62.
        assertEquals(TextRenderer.getString(62), GameCanvas.statusText);
        assertEquals(1, GameCanvas.currentIndex);
        Emulator.press(Emulator.FIRE);
        matchMode(1);
        fight.cpuWait = 1000000;
        since = game.elapsedMillis;
        knockOutTwice(0);
        Emulator.begun(fight, since);
        // Winning both rounds saves level 1 and stage 1, keeps character 0, moves on to opponent 2
        // with text 63, and gives the run 200.
        GameData data = Emulator.saved(game);
        assertEquals(1, data.level);
        assertEquals(0, data.characterIndex);
        assertEquals(1, data.stageIndex);
        assertEquals(2, GameCanvas.currentIndex);
        assertEquals(TextRenderer.getString(63), GameCanvas.statusText);
        assertEquals(200, game.storyScore);
    }

    @Test
    public void b_continueRebuildsTheRunFromTheSave() {
        // The right soft key pauses the fight, and entry 2 of the pause menu then quits to the
        // main menu.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return game.paused;
            }
        }, 5000);
        Emulator.choose(game, 2);              // quit from the pause menu
        Emulator.screen(2);
        Emulator.playMenu(game, 0);
        // With a run saved, play entry 0 opens screen 17 instead of 5. Continuing must rebuild
        // opponent 2, level 1 and text 63 from the save, with character 0 as fixedIndex.
        Emulator.screen(17);
        long since = game.elapsedMillis;
        Emulator.press(Emulator.FIRE);
        Emulator.begun(fight, since);
        assertEquals(0, GameCanvas.fixedIndex);
        assertEquals(2, GameCanvas.currentIndex);
        assertEquals(1, fight.level);
        assertEquals(TextRenderer.getString(63), GameCanvas.statusText);
    }

    @Test
    public void c_aLossEndsTheRunAndItsScoreIsEntered() {
        game.storyScore = 150;                  // the run's score before this fight
        // Losing both rounds ends the run on the results page, screen 11, and sets the save's
        // level back to 0.
        knockOutTwice(1);
        Emulator.screen(11);
        assertEquals(0, Emulator.saved(game).level);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(13);
        // The name starts as AAAAA: UP turns the first letter into Z, RIGHT moves on to the second
        // letter, and DOWN turns it into B, giving ZBAAA.
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(14);
        game.screens[14].paint(Image.createImage(208, 208).getGraphics());
        GameData data = Emulator.saved(game);
        // The story run's table is table 1, so its top row is scores[5] with names[25..29], and
        // the character's name is saved beside it. The top row, 0, is the one selected.
        assertEquals(150, data.scores[5]);
        assertEquals("ZBAAA", new String(data.names, 25, 5));
        assertEquals("BRUCE", new String(data.characterNames, 25, 5));
        assertEquals(0, ScoreScreen.selected);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(2);
    }

    @Test
    public void d_newGameAsksFirstThenStartsOver() {
        GameData data = Emulator.saved(game);
        // A saved level of 2 makes play open screen 17, where entry 1 asks before it starts over.
        data.level = 2;
        data.stageIndex = 2;
        data.save();
        Emulator.playMenu(game, 0);
        Emulator.screen(17);
        Emulator.choose(game, 1);
        assertTrue(game.confirmingNewGame);
        // No must leave the saved level at 2. The first FIRE asks again, and the second answers
        // Yes, which resets the level to 0 and shows the story page.
        Emulator.press(Emulator.RIGHT_SOFT);   // "No"
        assertFalse(game.confirmingNewGame);
        assertEquals(2, Emulator.saved(game).level);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);         // "Yes"
        Emulator.screen(10);
        assertEquals(0, Emulator.saved(game).level);
        // Backing out leads to screen 4, which main-menu entry 0 opens, and then to the main menu.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.screen(4);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.screen(2);
    }

    @Test
    public void e_beatingTheLastOpponentUnlocksTheNextCharacter() {
        GameData data = Emulator.saved(game);
        data.level = 2;
        data.stageIndex = 2;
        for (int i = 5; i < 10; i++) {
            data.scores[i] = 5000;             // a table the run's score cannot enter
        }
        data.save();
        Emulator.playMenu(game, 0);
        Emulator.screen(17);
        long since = game.elapsedMillis;
        Emulator.press(Emulator.FIRE);
        Emulator.begun(fight, since);
        // At saved level 2 the continued fight is against opponent 0.
        assertEquals(0, GameCanvas.currentIndex);
        knockOutTwice(0);
        // The run's score cannot enter the full table, so the results page leads straight back to
        // the main menu with no entry screen, unlike c.
        Emulator.screen(11);
        // The win shows text 93 and unlocks character 1, both in the save and in the running game,
        // but not character 2.
        assertEquals(TextRenderer.getString(93), ((GameOverPage) game.screens[11]).text);
        assertTrue(Emulator.saved(game).character1Unlocked);
        assertFalse(Emulator.saved(game).character2Unlocked);
        assertTrue(game.character1Unlocked);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(2);
    }

    @Test
    public void f_theScoreRunEntersItsMatchScore() {
        // Play entry 2 opens the score tables first, and FIRE goes on to the story page.
        Emulator.playMenu(game, 2);
        Emulator.screen(14);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(10);
        Emulator.sleep(400);
        long since = game.elapsedMillis;
        Emulator.press(Emulator.FIRE);
        Emulator.begun(fight, since);
        knockOutTwice(0);
        Emulator.screen(13);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(14);
        // Two won rounds give 200, which must take table 0's top row, and table 0 is the one shown
        // in mode 1.
        assertEquals(200, Emulator.saved(game).scores[0]);
        assertEquals(1, ScoreScreen.mode);
    }
}
