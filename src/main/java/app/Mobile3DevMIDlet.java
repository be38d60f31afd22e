/*
 * Hosts the game as a MIDlet. The constructor builds the GameCanvas with a reference back to this
 * MIDlet, startApp() shows it, pauseApp() freezes a running match and stops music, and quit() ends
 * the application. The canvas reaches quit() through its midlet field, as the main menu does on
 * exit.
 */
package app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Mobile3DevMIDlet  extends MIDlet
{
    
    public GameCanvas game;
    public Display display;
    
    public Mobile3DevMIDlet()
    {
        System.gc();
        game = new GameCanvas(this);
    }
    
    public final void startApp()
    {
        display = Display.getDisplay(this);
        // On a resume the game is current already: setting it again would show and then hide it.
        if(display.getCurrent() == game)
        {
            game.showNotify();
        }
        else
        {
            display.setCurrent(game);
        }
        resumeRequest();
    }
    
    public final void pauseApp()
    {
        if(!game.paused)
        {
            // Only screen 3 is frozen: paused is set, the HUD timer is stopped, the pause time is
            // kept in pauseMillis and gameView is put in state -1. An exception's text goes to
            // GameCanvas.statusText.
            if(GameCanvas.currentScreen == 3)
            {
                try
                {
                    game.paused = true;
                    game.gameView.hud.stopTiming();
                    game.pauseMillis = System.currentTimeMillis();
                    if(game.gameView != null)
                    {
                        game.gameView.setState((byte)-1);
                    }

                }
                catch(Exception ex)
                {
                    
                    GameCanvas.statusText = ex.toString();
                }
            }
        }
        
        
        
        try
        {
            // Music is stopped here only when screen 1 is current.
            if(GameCanvas.currentScreen == 1)
            {
                if(game.musicPlayer != null){
                    game.musicPlayer.stop();                }
            }
        }
        catch(Exception e){}
        
        System.gc();  // request garbage collection ( just a hint )
        Runtime.getRuntime().gc();  // request garbage collection ( just a hint )
        
        // release keys states
        game.clearKeys();
        
        notifyPaused();
        
        
    }
    
    public final void quit( boolean fast) 
    {
        destroyApp(fast);
    }
    
    
    public final void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }
}
