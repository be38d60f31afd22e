/*
 * Draws a loading screen: the logo centred on black, a red loading text under it and a dot strip
 * that shows a little more on each paint. update() only sleeps for 5 ms. The static progress
 * field, reset to 0 in the constructor, decides whether paint restores the full clip when it
 * equals 100.
 */
package app;

import core.Log;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class LoadingScreen implements Screen {
    GameCanvas game;
    int dotFrame;
    Image logoImage;
    Image dotsImage;
    
    public final String toString(){
	return " Loading ";
    }
    
    
LoadingScreen (GameCanvas game){
        this.game=game;
        this.dotFrame=1;
        this.progress=0;  
        try{
            
            logoImage=Image.createImage("/LoadingImage.png");
             dotsImage=Image.createImage("/loading dots.png");
        }catch(Exception e){
           Log.debugPrint("Const of Loading"+e.toString());
        }
        
    }

  public static int progress;
   
        
    
  
   public final  void update() {
       try{
           
           Thread.sleep(5);
          
       }catch(Exception e){
           Log.debugPrint("Loading upadte :"+e.toString());
       }
   
   }

   public final  void paint(Graphics g) {
            Log.debugPrint(this.toString());
            
            g.setColor(0,0,0);
            g.fillRect(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
             
            
            // The clip covers the logo's box minus 20 pixels of height, so the bottom 20 pixels of
            // the image are hidden.
            g.setClip(GameCanvas.halfWidth-logoImage.getWidth()/2,GameCanvas.halfHeight-logoImage.getHeight()/2,logoImage.getWidth(),logoImage.getHeight()-20);
            g.drawImage(logoImage,GameCanvas.halfWidth,GameCanvas.halfHeight,Graphics.HCENTER|Graphics.VCENTER);
           
            int width=g.getFont().stringWidth(TextRenderer.getString(21));
            
            g.setColor(0xff,0,0);
            
            // The text clip also grows by 4 px per dotFrame past the measured text width.
            g.setClip(GameCanvas.halfWidth-width/2,GameCanvas.halfHeight+logoImage.getHeight()/2-14,width+4*dotFrame,70);
         
            g.drawString(TextRenderer.getString(21),GameCanvas.halfWidth-width/2,GameCanvas.halfHeight+logoImage.getHeight()/2-14,Graphics.TOP|Graphics.LEFT);
            
            // the clip width reveals one more dot per frame
            g.setClip(GameCanvas.halfWidth+width/2+3,GameCanvas.halfHeight+logoImage.getHeight()/2-4,4*dotFrame,70);
            g.drawImage(dotsImage,GameCanvas.halfWidth+width/2+3,GameCanvas.halfHeight+logoImage.getHeight()/2-4,Graphics.TOP|Graphics.LEFT);
            // At 100 the clip is reset to the whole screen, so later drawing is not confined to
            // the dot strip.
            if(progress==100){
                g.setClip(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
            }
            // dotFrame cycles 1 to 4, giving dot clips 4, 8, 12 and 16 px wide; after 4 it wraps
            // back to 1.
            dotFrame++;
            if(dotFrame==5){
                dotFrame=1;        
            }

   }

   public final void enter() {
      
       // Starting at 0 makes the first paint after enter() show no dots, and then the 1 to 4 cycle
       // follows.
       this.dotFrame=0;
   }

    
 
 
   
}
