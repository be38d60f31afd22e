/*
 * Shows the end-of-match text as a scrollable page. On entry it resizes the text area and, when
 * player 1 won, loads gameView.resultText. A confirm key resets gameView.endState and goes either
 * to screen 13 or back to screen 2, and keys 12 and 13 scroll. Exceptions in update, paint and
 * enter are caught and dropped.
 */
package app;

import core.Log;
import javax.microedition.lcdui.Graphics;

final class GameOverPage extends ScrollableText implements Screen{
   
    private GameCanvas game;
    
    public final String toString(){
	return " GameOverPage ";
    }
    public GameOverPage(GameCanvas gameCanvas){
        super("",5,30,   GameCanvas.screenWidth-10,   GameCanvas.screenHeight-35,"","");
       
        game=gameCanvas;
        
    }
    
    public final  void update(){
        try{
            if(game.isKeyDown(17)||game.isKeyDown(16)){
                
                 // The unlock screen 13 is shown only when checkUnlock passes for storyScore and
                 // mode is 0. Otherwise it returns to screen 2 with the selection reset.
                 if(game.gameData.checkUnlock(game.storyScore,1)&& game.gameView.mode==0){
		    
                    GameCanvas.currentScreen=13;
                    game.storyTable = true;
                    game.gameView.endState=0;
                    game.screens[GameCanvas.currentScreen].enter();
                }else{
                    GameCanvas.currentScreen=2;     
                    game.gameView.endState=0;
                    game.screens[GameCanvas.currentScreen].enter();
                    game.menu.selectedIndex=0;
                }
                // Cleared after the switch so the press is not seen again next frame; the scroll
                // keys below are not cleared, so holding one keeps scrolling every frame.
                game.keyStates[17]=false;  
                game.keyStates[16]=false;  
                
               
            } 
            if(game.isKeyDown(12) ){
               scrollUp();
            }else if(game.isKeyDown(13)){
                
                scrollDown();
            }
            
        }catch(Exception e){
        }
    }
    
    public final  void paint(Graphics g){
        Log.debugPrint(this.toString());
        try{
           super.paintText(g);
           TextRenderer.drawText(TextRenderer.getString(14),GameCanvas.leftLabelX,GameCanvas.leftLabelY,g,1);
                
            }catch(Exception e){
        }
    }
   
    public final  void enter(){
       try{
         
           // The area set here starts at y 60 and replaces the one the constructor gave at y 30.
           setBoundsAndFont(5,60,GameCanvas.screenWidth-10,GameCanvas.screenHeight-65,1);
           // When winner is not 1, the text stays as it was before.
           if(game.gameView.match.winner==1){
                super.setTextWithFont(game.gameView.resultText,0,1);
           }
           
       }catch(Exception e){
       }
    }
      
  
  
}
