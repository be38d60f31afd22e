package app;

import core.GameData;

import javax.microedition.midlet.MIDletStateChangeException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless host, in this JVM, and walks it by keys.
 */
public final class Emulator {
    /**
     * Key codes are passed straight to the display's keyPressed and keyReleased.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    public interface Condition {
        boolean holds();
    }

    public static GameCanvas start() {
        // A 208 by 208 screen matches the 208-pixel rows FightTest reads. Record stores are kept
        // in memory rather than on disk.
        Headless.main(new String[] {"--resizableDevice", "208", "208", "--rms", "memory",
            "--appclassloader", "system", "--logCallLocation", "false", "app.Mobile3DevMIDlet"});
        // Returns only once the MIDlet and its display exist, waiting up to 10 s.
        waitFor(new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof Mobile3DevMIDlet
                    && ((Mobile3DevMIDlet) MIDletBridge.getCurrentMIDlet()).display != null;
            }
        }, 10000);
        return ((Mobile3DevMIDlet) MIDletBridge.getCurrentMIDlet()).game;
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** What the host does when its window is minimized and then restored. */
    public static void minimizeAndRestore() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        // Pause followed by start is the host's minimize and restore; FightTest checks that the
        // round stays paused afterwards.
        access.pauseApp();
        try {
            access.startApp();
        } catch (MIDletStateChangeException e) {
            throw new RuntimeException(e);
        }
    }

    public static void press(int code) {
        display().keyPressed(code);
        // Leaves time between press, release and the next key.
        sleep(150);
        display().keyReleased(code);
        sleep(80);
    }

    /** Moves the shared menu to entry index and confirms it. */
    public static void choose(GameCanvas game, int index) {
        // Gives up after ten presses, so an entry the menu never reaches fails instead of looping.
        for (int i = 0; game.menu.selectedIndex != index; i++) {
            if (i == 10) {
                throw new AssertionError("menu entry " + index + " not reached");
            }
            press(DOWN);
        }
        press(FIRE);
    }

    /** From the main menu, opens the play menu and confirms its entry. */
    public static void playMenu(GameCanvas game, int entry) {
        choose(game, 0);
        // Waits for the play menu so the next keys do not land on the main menu.
        screen(4);
        choose(game, entry);
    }

    public static void screen(final int index) {
        waitFor(new Condition() {
            public boolean holds() {
                return GameCanvas.currentScreen == index;
            }
        }, 15000);
    }

    /** Waits for a match that began after the game time since. */
    public static void begun(final Settings fight, final long since) {
        waitFor(new Condition() {
            public boolean holds() {
                // phaseStart > since rejects a match that was already running before the call.
                return GameCanvas.currentScreen == 3 && fight.matchMode == 0 && fight.phaseStart > since;
            }
        }, 15000);
    }

    public static void waitFor(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; current screen " + GameCanvas.currentScreen);
            }
            sleep(20);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The saved data as a new start would load it. */
    public static GameData saved(GameCanvas game) {
        // A new GameData on the game's store name reads what the game last saved.
        GameData data = new GameData(game, "GAMEDATA");
        data.load();
        return data;
    }

    /** From a new start to the main menu: splash, language, sound question, title, loading. */
    public static GameCanvas toMainMenu(boolean sound) {
        GameCanvas game = start();
        screen(16);
        press(FIRE);
        screen(1);
        // Left soft answers yes to sound; right soft answers no.
        press(sound ? LEFT_SOFT : RIGHT_SOFT);
        waitFor(new Condition() {
            public boolean holds() {
                return GameCanvas.titleStage == 1;
            }
        }, 5000);
        press(FIRE);
        screen(2);
        sleep(2300);
        return game;
    }
}
