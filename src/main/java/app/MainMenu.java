/*
 * Runs the main menu as a two-step state machine held in step. Step 0 moves through nine entries
 * in the shared game.menu and opens the chosen screen. Step 1 is an exit confirmation: confirming
 * loads the saved data, stores the current sound setting as musicMode, saves and quits through the
 * MIDlet, while backing out returns to screen 2 in step 0. Each handled key's state is cleared, so
 * one press acts once. paint draws the menu or the confirmation from the same step value.
 */
package app;

import core.Log;
import javax.microedition.lcdui.Graphics;

final class MainMenu implements Screen {

   
    GameCanvas game;
    int step=0;
    /**
     * Entry order fixes the indices used by the switch in update(); entry 8 leads to the exit
     * confirmation in step 1.
     */
    public String[] options={
            TextRenderer.getString(1),
            TextRenderer.getString(2),
            TextRenderer.getString(3),
            TextRenderer.getString(4),
            TextRenderer.getString(5),
            TextRenderer.getString(6),
            TextRenderer.getString(7),
            TextRenderer.getString(154),
            TextRenderer.getString(8),
           
    };
    
    public final String toString(){
	return " MainMenu ";
    }
    public MainMenu(GameCanvas gameCanvas) {
        
         
        game=gameCanvas;        
        game.menu.setMenu(options,game.logoImage,"","",1);
        
        
         
        
    }


     public final void update() {
         
         
       switch(step){
            
        case 0:
            // Keys 1 and 2 end the frame with no action and are not cleared, so while either is
            // held the keys below are ignored.
            if(game.isKeyDown(1)){
                break;
            }
            if(game.isKeyDown(2)){
                break;
            }
            if(game.isKeyDown(12)){
                 game.menu.previous();
                 game.keyStates[12]=false;
              break;
            }
            if(game.isKeyDown(13)){
                 game.menu.next();
                game.keyStates[13]=false;
              break;
            }
            // Key 18 is cleared but has no effect in this step.
            if(game.isKeyDown(18)){
                 game.keyStates[18]=false;
              break;
            }
            if(game.isKeyDown(16)||game.isKeyDown(17)){
                game.keyStates[16]=false;
                game.keyStates[17]=false;
                switch(game.menu.getSelected()){
                    case 0:
                        GameCanvas.currentScreen=4;
                        game.screens[GameCanvas.currentScreen].enter();
                        break;
                    case 1:
                        // running is cleared before entering, so screens that read it, as
                        // StoryPage does, take their return-to-menu path instead of starting a
                        // game.
                        game.running=false;
                        GameCanvas.currentScreen=5;
                        game.screens[GameCanvas.currentScreen].enter();
                        break;
                    case 2:
                        game.running=false;
                        GameCanvas.currentScreen=6;
                        game.screens[GameCanvas.currentScreen].enter();
                        // The selection is reset after enter(), because entering the next screen
                        // loads its own menu into the shared menu.
                        game.menu.selectedIndex=0;
                        break;
                    case 3:
                        GameCanvas.currentScreen=8;
                        game.screens[GameCanvas.currentScreen].enter();
                        break;
                    case 4:    
                        GameCanvas.currentScreen=14;
                        game.storyTable = true;
                        game.screens[GameCanvas.currentScreen].enter();  
                        game.fromNameEntry=false;
                        break;
                    case 5:    
                        GameCanvas.currentScreen=15;
                        game.screens[GameCanvas.currentScreen].enter();
                        game.menu.selectedIndex=0;
                        break;
                    // Cases 6 and 7 open the same screen 9 and differ only in showCredits.
                    case 6:    
                        GameCanvas.currentScreen=9;
                        game.showCredits = false; 
                         game.screens[GameCanvas.currentScreen].enter();
                        
                        break;
                        
                    case 7:   
			 
                        GameCanvas.currentScreen=9;
                        game.showCredits=true;
                        game.screens[GameCanvas.currentScreen].enter();
                        break;
                        
                    case 8:
                        step=1;
                        break;
                        
                }
                   
              
               }
            
            
        break;
           
        case 1:
            if(game.isKeyDown(16)||game.isKeyDown(17)){
                
               game.keyStates[16] = false ;
               game.keyStates[17] = false ;
               // Loading first keeps the other stored fields, so save() writes them back along
               // with the new musicMode.
               game.gameData.load();
                // musicMode is 0 with both sound options off, 1 when music is on (even if MIDI is
                // on too) and 2 for MIDI alone.
                if(!Settings.musicOn && !Settings.midiOn){
                    game.gameData.musicMode=0;
                }else  if(Settings.musicOn){
                    game.gameData.musicMode=1;
                }else  if(Settings.midiOn){
                    game.gameData.musicMode=2;
                }
                game.gameData.save();
               
             game.midlet.quit(true);
             break;
             
            }
            // Key 16 is taken by the branch above, so in practice this runs for key 18.
            if(game.isKeyDown(16)||game.isKeyDown(18)){
                
                game.keyStates[16] = false ;
                game.keyStates[18] = false ;
GameCanvas.currentScreen=2;
game.screens[GameCanvas.currentScreen].enter();
game.menu.selectedIndex=0;
step=0;

break;


            }
            
  
        
       }
    }

   

    public final void paint(Graphics g) {
	Log.debugPrint(this.toString());
       
        g.setColor(0,0,0);
        g.fillRect(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
        // Step 0 shows only the left label, string 15; the confirmation puts strings 23 and 24 in
        // the two label slots.
        if(step==0){
            game.drawTitleScreen(g);
            game.menu.paint(g);
            TextRenderer.drawText(TextRenderer.getString(15),GameCanvas.leftLabelX,GameCanvas.leftLabelY,g,2);

        }else{
            // exit confirmation
            game.drawTitleScreen(g);
            TextRenderer.drawText(TextRenderer.getString(40),GameCanvas.halfWidth -TextRenderer.measureWidth(TextRenderer.getString(40))/2,GameCanvas.halfHeight,g,1);
            TextRenderer.drawText(TextRenderer.getString(23),GameCanvas.leftLabelX,GameCanvas.leftLabelY,g,2);
            TextRenderer.drawText(TextRenderer.getString(24),GameCanvas.rightLabelEnd-TextRenderer.measureWidth(TextRenderer.getString(24)),GameCanvas.rightLabelY,g,2);
            
            
        }
        
    }




 

    /**
     * Reloads the shared menu without the logo and labels the constructor used; callers that need
     * a given selection set selectedIndex after calling enter().
     */
    public final void enter() {
        game.menu.setMenu(options,null,"","",0);
        
    }

}
