/*
 * Runs the character bios menu. It loads three text entries into the game's shared menu and moves
 * the selection on key input. On confirm it stores the chosen index in game.bioCharacter, switches
 * GameCanvas.currentScreen to 7 and calls that screen's enter(). Back returns to screen 2. Each
 * frame acts on at most one key and clears that key's state, so a held key acts only once. paint
 * draws the title background, the shared menu and two soft-key labels.
 */
package app;

import core.Log;
import javax.microedition.lcdui.Graphics;

/**
 * Character bios menu; each entry opens CharacterScreen with a different bioCharacter.
 */
final class CharBios implements Screen {

   
    GameCanvas game;
    /**
     * Filled when the object is built, so the entries hold whatever TextRenderer.getString
     * returned then; their order gives the indices that getSelected() reports.
     */
    public String[] menuItems={
            TextRenderer.getString(17),
            TextRenderer.getString(18),            
            TextRenderer.getString(19),
           
    };
    
    public final String toString(){
	return " CharBios ";
    }
    public CharBios(GameCanvas gameCanvas) {
        
         
        game=gameCanvas;        
         // The constructor loads the menu with the logo and both labels, while enter() reloads the
         // same items with no logo and empty labels; whichever ran last decides what the shared
         // menu shows.
         game.menu.setMenu(menuItems,game.logoImage,TextRenderer.getString(15),TextRenderer.getString(16), 1);
        
         
        
    }


     public final void update() {
         
       
   
              // Keys are tested in a fixed order and each branch returns, so pressing several keys
              // at once acts only on the first match.
              if(game.isKeyDown(12)){
                 game.menu.previous();
                 game.keyStates[12]=false;
              return;
            }
            if(game.isKeyDown(13)){
                 game.menu.next();
                game.keyStates[13]=false;
              return;
            }
            if(game.isKeyDown(18)){
                 GameCanvas.currentScreen=2;
                 game.screens[GameCanvas.currentScreen].enter(); 
                 // Set after enter() so the highlight lands on entry 2 of the menu that screen has
                 // just loaded.
                 game.menu.selectedIndex=2; 
                 game.keyStates[18]=false;  
              return;
            }
        if(game.isKeyDown(16)||game.isKeyDown(17)){
              // Both confirm keys are cleared before the switch, so the screen entered next does
              // not see the same press.
              game.keyStates[16]=false;  
                game.keyStates[17]=false;
                
                // All cases differ only in bioCharacter, which tells screen 7 which entry to
                // show; mode is reset to 0 each time. Cases 3 to 5 are not reachable with the
                // three current menu entries.
                switch(game.menu.getSelected()){
		  case 0:   
                        
                        GameCanvas.currentScreen=7;
                        game.bioCharacter=0;
                        CharacterScreen.mode=0;
                        game.screens[GameCanvas.currentScreen].enter();
                        
                	break;
		  case 1:   
                         GameCanvas.currentScreen=7;
                         game.bioCharacter=1;
                        CharacterScreen.mode=0;
                        game.screens[GameCanvas.currentScreen].enter();
                	break;
                  case 2:   
                        
                        GameCanvas.currentScreen=7;
                         game.bioCharacter=2;
                        CharacterScreen.mode=0;
                        game.screens[GameCanvas.currentScreen].enter();
                	break;
		  case 3:   
                        
                        GameCanvas.currentScreen=7;
                         game.bioCharacter=3;
                        CharacterScreen.mode=0;
                        game.screens[GameCanvas.currentScreen].enter();
                	break;
                  case 4:   
                        
                        GameCanvas.currentScreen=7;
                         game.bioCharacter=4;
                        CharacterScreen.mode=0;
                        game.screens[GameCanvas.currentScreen].enter();
                	break;
		  case 5:   
                        
                        GameCanvas.currentScreen=7;
                         game.bioCharacter=5;
                        CharacterScreen.mode=0;
                        game.screens[GameCanvas.currentScreen].enter();
                	break;
                
                }
                   
              
               }
            
            
       
           
      
        
       }

    

    /**
     * Fills the whole screen black first, then layers the title image and the menu; the right
     * label is right-aligned by subtracting its measured width from rightLabelEnd.
     */
    public final  void paint(Graphics g) {
         Log.debugPrint(this.toString());
        g.setColor(0,0,0);
        g.fillRect(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
        game.drawTitleScreen(g);
        game.menu.paint(g);
        
        TextRenderer.drawText(TextRenderer.getString(15),GameCanvas.leftLabelX,GameCanvas.leftLabelY,g,2);
        TextRenderer.drawText(TextRenderer.getString(16),GameCanvas.rightLabelEnd-TextRenderer.measureWidth(TextRenderer.getString(16)),GameCanvas.rightLabelY,g,2);
        
    }


    public final  void enter() {
        game.menu.setMenu(menuItems,null,"","",0);
    }

    
  
 
 
 
 
  
}
