/*
 * Shows the story text, string 13, in a scrollable area under a title. Its confirm behaviour
 * depends on game.running. When set, confirm starts a new story game on screen 10 and marks the
 * story as seen in the saved data. When clear, confirm or back returns to screen 2. The soft-key
 * label drawn in paint follows the same flag.
 */
package app;

import core.Log;
import javax.microedition.lcdui.Graphics;

final class StoryPage extends ScrollableText implements Screen{
    
    GameCanvas game;
    
    public final String toString(){
        return " Story ";
    }
    
    public StoryPage(GameCanvas gameCanvas){
        super("",5,65,gameCanvas.getWidth()-10,gameCanvas.getHeight()-60-15,"","");
        try{
           
            this.setText(TextRenderer.getString(13),0);
            
        }catch(Exception e){
            GameCanvas.printLog("Scroller Init Exception "+e.toString());
            
        }
        game=gameCanvas;
        
    }
    
    public final void update(){
        
        // Scroll keys are not cleared, so a held key scrolls on every frame.
        if(game.isKeyDown(12) ){
            scrollUp();
            
        }else if(game.isKeyDown(13)){
            scrollDown();
        }
        if(game.running){
            if(game.isKeyDown(16)||game.isKeyDown(17)){
                game.keyStates[16]=false;
                game.keyStates[17]=false;
                        
                        
                        
                        // Same steps as TeamMenu's new game: enter screen 10 with firstFrame set,
                        // reset gameView to mode 0, and run one update of screen 10 straight away.
                        GameCanvas.currentScreen=10;
                        SelectPlayerScreen.firstFrame=true;
			game.screens[GameCanvas.currentScreen].enter();
                        game.gameView.reset();
                        game.gameView.mode=0;
                        game.screens[GameCanvas.currentScreen].update();
                        // Loaded before storySeen is set, so save() keeps the other stored fields.
                        game.gameData.load();
                        game.gameData.storySeen=true;
                        game.gameData.save();
                        return;
            }
        }else{
            
            if(game.isKeyDown(16)||game.isKeyDown(18)){
                game.keyStates[16]=false;
                game.keyStates[18]=false;
                
                GameCanvas.currentScreen=2;
                game.screens[GameCanvas.currentScreen].enter();
                
                
            }
        }
        
        
    }
    
    public final void paint(Graphics g){
        Log.debugPrint(this.toString());
        
        game.drawMenuBackground(g);
        
        super.paintText(g);
        TextRenderer.drawText(TextRenderer.getString(2),GameCanvas.halfWidth-TextRenderer.measureTextWidth(TextRenderer.getString(2),1)/2,30,g,2);
       if(game.running){ 
        TextRenderer.drawText(TextRenderer.getString(14),GameCanvas.leftLabelX,GameCanvas.leftLabelY,g,2);
       }else{
       
          TextRenderer.drawText(TextRenderer.getString(16),GameCanvas.rightLabelEnd-TextRenderer.measureTextWidth(TextRenderer.getString(16),1),GameCanvas.rightLabelY,g,2);
          
       }
    }
    
    public final void enter(){
        
        // Narrower than the constructor's area: x 28 and width minus 58, instead of x 5 and width
        // minus 10.
        setBounds(28,65,game.getWidth()-58,game.getHeight()-60-15);
        setTextWithFont(TextRenderer.getString(13),0,1);
        
    }
    
}
