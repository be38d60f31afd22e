package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class BootTest {
    @Test
    public void walksFromSplashToMainMenu() {
        GameCanvas game = Emulator.toMainMenu(false);
        assertNotNull(game.screens[3]);
        assertEquals("Play", TextRenderer.getString(1));
    }
}
