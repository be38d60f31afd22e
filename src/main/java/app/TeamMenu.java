/*
 * Runs the continue / new game menu. Entry 0 restores the saved game state into gameView and opens
 * screen 3, and entry 1 sets game.confirmingNewGame. While that flag is set, update() and paint()
 * switch to a confirmation: confirm resets the saved level to 0 and starts on screen 10, and back
 * clears the flag. Outside it, keys 12 and 13 move the shared menu and key 18 returns to screen 4.
 */
package app;

import core.Log;
import javax.microedition.lcdui.Graphics;

/**
 * New game / continue menu. confirmingNewGame shows a confirmation that the save's level will
 * be reset.
 */
final class TeamMenu implements Screen {

   
    GameCanvas game;
    public String[] menuItems={
            TextRenderer.getString(43),
            TextRenderer.getString(89).substring(0,3),
            
    };
    
    public final String toString(){
	return " NewTMenu ";
    }
    public TeamMenu(GameCanvas gameCanvas) {
        
         
        game=gameCanvas;        
         game.menu.setMenu(menuItems,game.logoImage,"","",1);
        
         
        
    }


     public final void update() {
         
       
        
        
        
        // While confirming, the menu keys 12 and 13 are ignored; only back and confirm act.
        if(game.confirmingNewGame){
            if(game.isKeyDown(18)){
                 game.confirmingNewGame=false;
                 game.keyStates[18]=false;  
                 return;
            }
            if(game.isKeyDown(16)||game.isKeyDown(17)){
	  	game.keyStates[16] = false ;
                 game.keyStates[17] = false ;
              // Loading first keeps the other saved fields when level 0 is written back.
              game.gameData.load();
                game.gameData.level=0;
                game.gameData.save();
                GameCanvas.currentScreen=10;
                SelectPlayerScreen.firstFrame=true;
                game.screens[GameCanvas.currentScreen].enter();
                // gameView is reset after screen 10's enter() but before its first update() runs.
                game.gameView.reset();
                game.gameView.mode=0;
                game.screens[GameCanvas.currentScreen].update();
               
               
               
               
	  game.confirmingNewGame=false;
              return;
            }
            
        }else{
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
                GameCanvas.currentScreen=4;
                game.screens[GameCanvas.currentScreen].enter();
                game.menu.selectedIndex=0;
                game.keyStates[18]=false;  
                return;
            }
            if(game.isKeyDown(16)||game.isKeyDown(17)){
                
                game.keyStates[16]=false;  
                game.keyStates[17]=false;
                switch(game.menu.getSelected()){
                    case 0: 
                        game.running = false ;
                        GameCanvas.currentScreen=3;
                        game.gameData.load();

                            game.gameView.mode=0;
                            game.gameView.reset();
                            
                            // Restores the saved run. characterIndex gives the character,
                            // initShuffle() builds a fresh order with shuffleIndex taken from
                            // stageIndex, and shuffleOrder[level % 3] picks the stage. For level 4
                            // the selector gets 3 and currentIndex is shuffleOrder[1].
                            GameCanvas.fixedIndex = game.gameData.characterIndex;
                            game.initShuffle();
                            game.shuffleIndex = game.gameData.stageIndex;
                            game.gameView.selector.select(game.gameData.level - 1);
                            game.gameView.level = game.gameData.level;
                            GameCanvas.currentIndex = game.shuffleOrder[game.gameView.level % 3];
                            game.viewSettings.setRotationX(0);
                            game.viewSettings.setDolly(0);
                        
                        game.screens[GameCanvas.currentScreen].enter();
                        
                        // Set again after enter() so mode is 0 even if entering the screen
                        // changed it.
                        game.gameView.mode=0;
                        
                        return;
		        case 1:
                        
                        // No screen change here: the next update() and paint() see the flag and
                        // show the confirmation.
                        game.confirmingNewGame=true;
                        break;
                       
                       
                    
                    
                }
            }
        }
    
       }

    

    public final void paint(Graphics g) {
         Log.debugPrint(this.toString());
        g.setColor(0,0,0);
        g.fillRect(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
        game.drawTitleScreen(g);
        
         
         if(game.confirmingNewGame){
            // lines are drawn upwards from the last one
            String[] s=TextRenderer.wrapLines(TextRenderer.getString(152),110*GameCanvas.screenWidth/100/TextRenderer.glyphWidth);
            int k=0;
            for(int i=s.length-1;i!=-1;i--,k++){
                TextRenderer.drawText(s[i],GameCanvas.halfWidth-(TextRenderer.measureWidth(s[i])/2),GameCanvas.halfHeight-30-k*15,g,1);
                
            }
              TextRenderer.drawText(TextRenderer.getString(153),GameCanvas.halfWidth-TextRenderer.measureWidth(TextRenderer.getString(153))/2,GameCanvas.halfHeight-10,g,1);
            TextRenderer.drawText(TextRenderer.getString(139),GameCanvas.halfWidth-TextRenderer.measureWidth(TextRenderer.getString(139))/2,GameCanvas.halfHeight+10,g,1);
            TextRenderer.drawText(TextRenderer.getString(23),GameCanvas.leftLabelX,GameCanvas.leftLabelY,g,2);
            TextRenderer.drawText(TextRenderer.getString(24),GameCanvas.rightLabelEnd-TextRenderer.measureWidth(TextRenderer.getString(24)),GameCanvas.rightLabelY,g,2);
            
              
               
               
         
        
            
        }else{
            game.menu.paint(g);
            // Heading string 9 is centred at y 35 above the menu.
            TextRenderer.drawText(TextRenderer.getString(9),GameCanvas.halfWidth-TextRenderer.measureWidth(TextRenderer.getString(9))/2,35,g,2);
            TextRenderer.drawText(TextRenderer.getString(15),GameCanvas.leftLabelX,GameCanvas.leftLabelY,g,2);
            TextRenderer.drawText(TextRenderer.getString(16),GameCanvas.rightLabelEnd-TextRenderer.measureWidth(TextRenderer.getString(16)),GameCanvas.rightLabelY,g,2);
        }
       
        
    }


    /**
     * Replaces the constructor's menu with one that has no logo or labels; confirmingNewGame is
     * not changed here.
     */
    public final void enter() {
        game.menu.setMenu(menuItems,null,"","",0);
        
    }

    
  
 
 
 
 
  
}
