/*
 * Plays the fight screen by keys, as a player would, with tests run in name order against one game
 * booted once. Most tests start and end on the main menu, but c goes on with the versus match that
 * b left running. Some steps set fight fields directly, such as distance, health and the
 * opponent's state, so that results follow without waiting on real play.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The fight screen, played by keys from the play menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightTest {
    /**
     * Shared by all tests; boot sets them once, so each test inherits the screen the previous one
     * left.
     */
    static GameCanvas game;
    static Settings fight;

    @BeforeClass
    public static void boot() {
        game = Emulator.toMainMenu(false);
        fight = game.gameView;
    }

    /** From the main menu through the play menu's versus entry to the fight, intro skipped. */
    static void startVersus() {
        Emulator.playMenu(game, 1);
        Emulator.screen(10);
        // Sleeps give the select screen time to take keys; the first FIRE confirms a pick.
        Emulator.sleep(400);
        Emulator.press(Emulator.FIRE);
        Emulator.sleep(800);
        // Game time is read before the last FIRE, so begun waits for a match that enter starts
        // after this point, not an older one.
        long since = game.elapsedMillis;
        Emulator.press(Emulator.FIRE);
        Emulator.begun(fight, since);
        // This press ends the intro, which would otherwise run to its end.
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return fight.matchMode == 1;
            }
        }, 3000);
        // cpuCode decrements cpuWait and returns no input while it stays above 0, so the opponent
        // stays idle for the whole test.
        fight.cpuWait = 1000000;
    }

    static void until(final Emulator.Condition condition) {
        Emulator.waitFor(condition, 5000);
    }

    @Test
    public void a_selectRefusesALockedOne() {
        Emulator.playMenu(game, 0);            // story, first time: the story page
        Emulator.screen(5);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(10);
        // RIGHT moves to entry 1, a locked character; FIRE only sets blocked and leaves the screen
        // at 10.
        SelectPlayerScreen select = (SelectPlayerScreen) game.screens[10];
        Emulator.press(Emulator.RIGHT);
        Emulator.sleep(600);
        assertEquals(1, select.selected);
        Emulator.press(Emulator.FIRE);
        assertTrue(select.blocked);
        assertEquals(10, GameCanvas.currentScreen);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.screen(4);
        // Back on the play menu, the story entry 0 is still selected.
        assertEquals(0, game.menu.selectedIndex);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.screen(2);
    }

    @Test
    public void b_keysDriveThePlayerAndHitsInReachLowerTheOtherBar() {
        startVersus();
        assertEquals(0, GameCanvas.fixedIndex);
        assertEquals(1, fight.mode);
        final float start = fight.travelDistance;
        // While forward is held, each step in state 2 takes 16 off travelDistance above 700, so
        // closing 300 takes about 19 steps.
        game.keyPressed(Emulator.RIGHT);
        until(new Emulator.Condition() {
            public boolean holds() {
                return fight.travelDistance < start - 300;
            }
        });
        game.keyReleased(Emulator.RIGHT);
        // 3000 is beyond reach 1400, so attack returns before doing damage.
        fight.travelDistance = 3000;
        Emulator.press(Emulator.FIRE);
        assertEquals(100, fight.hud.opponentHealth);
        // 1000 is within reach, so this hit lands; 90 means 10 damage, the amount for a category
        // other than 2.
        fight.travelDistance = 1000;
        Emulator.sleep(600);
        game.keyPressed(Emulator.FIRE);
        until(new Emulator.Condition() {
            public boolean holds() {
                return fight.hud.opponentHealth == 90;
            }
        });
        // attack puts the opponent in state 27, and plays 27 because the round has not ended.
        assertEquals(27, fight.fighters[1].animIndex);
        game.keyReleased(Emulator.FIRE);
        Emulator.sleep(600);
        // The test expects state 25 to count as a block (category 3), so attack returns and health
        // stays 90.
        fight.machines[1].value = 25;
        fight.fighters[1].playAnim(25);
        Emulator.press(Emulator.FIRE);
        assertEquals(90, fight.hud.opponentHealth);
        fight.fighters[1].playAnim(38);        // a state of its own that plays the fall
        assertEquals(28, fight.fighters[1].animIndex);
    }

    @Test
    public void c_theClockRunsAndRoundsEndByKnockOutTimeOutOrDraw() {
        final int before = fight.hud.timeLeft;
        until(new Emulator.Condition() {
            public boolean holds() {
                return fight.hud.timeLeft < before;
            }
        });
        // hud.damage takes the attacking side, so side 0 deals 100 here and knocks the opponent
        // out.
        fight.hud.damage(0, 100);
        until(new Emulator.Condition() {
            public boolean holds() {
                return fight.matchMode == 2;
            }
        });
        assertEquals(1, fight.match.p1Wins);
        assertEquals("You win", GameCanvas.statusText);
        // After 2000 ms of round over, health is restored and beginFight starts the next round.
        until(new Emulator.Condition() {
            public boolean holds() {
                return fight.matchMode == 1;
            }
        });
        assertEquals(100, fight.hud.health);
        assertEquals(100, fight.hud.opponentHealth);
        fight.cpuWait = 1000000;
        // With the clock at 0 and equal health, the round times out as state 3; endRound records
        // it as who 3, and the test expects it to add no win.
        fight.hud.startSeconds = 0;
        until(new Emulator.Condition() {
            public boolean holds() {
                return fight.matchMode == 2;
            }
        });
        assertEquals(3, fight.hud.state);
        assertEquals(1, fight.match.p1Wins + fight.match.p2Wins);
        until(new Emulator.Condition() {
            public boolean holds() {
                return fight.matchMode == 1;
            }
        });
        fight.cpuWait = 1000000;
        // The opponent is 30 down when time runs out, so the player takes a second win and
        // endMatch shows the results page.
        fight.hud.damage(0, 30);
        fight.hud.startSeconds = 0;
        until(new Emulator.Condition() {
            public boolean holds() {
                return GameCanvas.currentScreen == 11;
            }
        });
        assertEquals(1, fight.match.getWinner());
        assertEquals(1, fight.endState);
        assertEquals("You win", ((GameOverPage) game.screens[11]).text);
        assertEquals(1, ((GameOverPage) game.screens[11]).lineCount);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(2);
    }

    @Test
    public void d_pauseKeepsTheRoundThroughTheHostsPauseAndRestore() {
        startVersus();
        // Side 1 deals 20, so the player's health drops to 80.
        fight.hud.damage(1, 20);
        Emulator.sleep(1200);
        // The test expects the host's pause to pause the game and hold the clock where it was.
        Emulator.minimizeAndRestore();
        final int left = fight.hud.timeLeft;
        Emulator.sleep(1500);
        assertTrue(game.paused);
        assertEquals(left, fight.hud.timeLeft);
        assertEquals(80, fight.hud.health);
        Emulator.choose(game, 1);              // the moves page
        Emulator.screen(7);
        assertEquals(TextRenderer.getString(84), ((CharacterScreen) game.screens[7]).text);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.screen(3);
        // pauseOpen stayed true, so setState did not reset the menu and entry 1 is still selected.
        assertEquals(1, game.menu.selectedIndex);
        // Resume clears paused and restarts timing because the match is in round mode 1.
        Emulator.choose(game, 0);              // resume
        assertFalse(game.paused);
        Emulator.sleep(1500);
        assertTrue(fight.hud.timeLeft < left);
        assertEquals(0, fight.match.p1Wins + fight.match.p2Wins);
        // This press opens the pause menu again so that choose can pick quit.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.choose(game, 2);              // quit
        Emulator.screen(2);
    }

    @Test
    public void e_theFightIsPaintedWithTheHudBars() {
        startVersus();
        // Side 0 deals 50, halving the opponent's bar.
        fight.hud.damage(0, 50);
        Emulator.sleep(300);
        int[] row = new int[208];
        // Reads one pixel row of the 208-wide back buffer, 19 pixels above hudHeight, through the
        // HUD bars.
        game.bufferImage.getRGB(row, 0, 208, 0, fight.hud.hudHeight - 19, 208, 1);
        assertEquals(0x00ff00, row[90] & 0xffffff);
        assertEquals(0x00ff00, row[fight.hud.hudWidth / 2 + 30] & 0xffffff);
        // The test expects the opponent's green to stop before this pixel, 40 past where its bar
        // starts, now that the bar is half full.
        assertTrue((row[fight.hud.hudWidth / 2 + 29 + 40] & 0xffffff) != 0x00ff00);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.choose(game, 2);
        Emulator.screen(2);
    }

    @Test
    public void f_scoreRunShowsItsTableFirstAndTheFourthEntryHasAThreeSecondClock() {
        Emulator.playMenu(game, 2);
        Emulator.screen(14);
        // The score run shows its table, screen 14, before the select screen.
        assertTrue(game.scoreRunStarting);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(10);
        assertEquals(2, fight.mode);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.screen(4);
        // Backing out returns to the play menu with the score-run entry still selected.
        assertEquals(2, game.menu.selectedIndex);
        Emulator.choose(game, 3);
        Emulator.screen(10);
        assertEquals(4, fight.mode);
        Emulator.sleep(400);
        Emulator.press(Emulator.FIRE);
        Emulator.screen(3);
        // The fourth play entry starts its match with a three-second clock; the test leaves the
        // game on the fight screen.
        assertEquals(3, fight.hud.startSeconds);
        assertEquals(3, fight.hud.timeLeft);
    }
}
