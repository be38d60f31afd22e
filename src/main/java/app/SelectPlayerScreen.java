/*
 * Runs the character-select screen: a row of three thumbnails cut from one sprite sheet, a
 * blinking frame over a cell, a 3D figure drawn into a 160 by 180 viewport, and a stats panel with
 * bars. update reads keys, moves selected and drives a scroll value between 280 and 120 in steps
 * of 40, which places the selected part and shifts the figure, and paint draws from that state. A
 * pick stores GameCanvas.fixedIndex; in gameView.mode 1 a second pick stores currentIndex,
 * otherwise currentIndex comes from game.initShuffle, and both then enter screen 3. checkSlot
 * gates slots 1 and 2 on unlock flags, and enter restores the starting state.
 */
package app;

import core.CameraRig;
import core.Log;
import core.Vector3;
import fight.puppet.Puppet;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Transform;

final class SelectPlayerScreen implements Screen {

    GameCanvas   game;
    /**
     * Number of slots; it sets stepAngle, 360 / 3 = 120 degrees.
     */
    int  slotCount = 3;
    /**
     * Highlighted slot, 0 to 2, wrapping at both ends when update moves it.
     */
    int  selected;
    /**
     * Degrees fed to scaleTransform.postRotate each update, about Settings.spinAxis.
     */
    int  angle;
    /**
     * Only 0 lets update read keys; any other value also clears blocked.
     */
    int  mode;
    int  stepAngle;
    /**
     * Picks made in this pass; it goes back to 0 when the screen hands over to screen 3.
     */
    int  pickStage;

    
  /**
   * Center x of string 87, slid from -60 to halfWidth after the first mode-1 pick.
   */
  int bannerX = 0;
  /**
   * Center x of string 74 once a mode-1 pick is made; it slides left 20 per update.
   */
  int labelX = 0;
  /**
   * Slide position in steps of 40: 120 means the figure is in place and the stats show, 280 means
   * it is out. It is copied to translationZ and sets the figure's x in paint.
   */
  int scroll = 280;
  /**
   * Left anchor of the stats text and bars, resting at halfWidth - 30.
   */
  int infoX = 0;
  /**
   * Stat bar widths in pixels, set per selected in update.
   */
  int bar0Width;
  int bar1Width;
  int bar2Width;
  int bar3Width;
  
   /**
    * Set when the slide-in reaches 120; paint shows the stats panel only then.
    */
   boolean confirmReady = false;
   /**
    * False while the current figure slides out after a move key; true while it slides in or rests.
    */
   boolean idle = true;
   /**
    * Direction of the pending move: true steps selected down, false up.
    */
   boolean reverse = false;
   /**
    * Second phase of the mode-1 transition after the first pick, when the banner comes in and the
    * panel returns.
    */
   boolean exiting = false;
   /**
    * Marks that a phase of the mode-1 transition has finished its first movement.
    */
   boolean settled = false;
   /**
    * Set by any pick on an available slot; while set, keys 16 and 17 no longer pick, and the
    * mode-1 transition clears it when the panel is back.
    */
   boolean confirmed = false;
 
    /**
     * Sprite-sheet type per slot, used as an index into thumbOffsets.
     */
    byte[] slotTypes = new byte[3];
    /**
     * Top-left of the thumbnail row; cells are slotWidth wide with 10-pixel gaps.
     */
    int sliderX;
    int sliderY;
    /**
     * X offset of the highlight frame, (slotWidth + 10) * selected, so slot 2 gives 92.
     */
    int slideOffset = 0;
    
    int slotWidth = 36;
    int slotHeight = 32;
    
    /**
     * Set by checkSlot when the selected slot is locked; paint then shows string 88.
     */
    boolean blocked = false;


  
  public Image sprite = null;
  
  /**
   * Toggled each paint so the frame alternates between the current color and white.
   */
  int blinkPhase = 0;
  
  
  
  /**
   * Left shift into the sprite sheet per type; drawThumbnail draws the sheet that far left inside
   * a cell-sized clip.
   */
  private short[] thumbOffsets = {0, 192, 152};



/**
 * Values stored in slotTypes and used as thumbOffsets indices.
 */
private byte typeNone = 0;
private byte typeFirst = 1;
private byte typeThird = 2;

  // set again after a failed paint so the background is rebuilt
  public static boolean firstFrame = true;

   public final  String toString() {
    return " SelectPlayer ";
  }
   



  /**
   * Loads portraitPaths[selected], converts it to an RGBA Image2D and puts it on game.wallTexture;
   * other indices do nothing and failures are only printed. paint sets the texture again each
   * frame from GameCanvas images.
   */
  private void loadCharacterImage() {
        try {
            switch (selected) {
                case 0: 
                case 1: 
                case 2:
                    Image fullImg = Image.createImage(Settings.portraitPaths[selected]);
                    Image2D texImg = new Image2D(Image2D.RGBA, fullImg);
                    game.wallTexture.setImage(texImg);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }}


  /**
   * Sets up the same starting state as enter, but places all three parts on a radius of 200 and
   * loads the thumbnail sheet.
   */
  public SelectPlayerScreen(GameCanvas game) {
    this.game = game;
 
    
    slotTypes[0] = typeFirst;
    slotTypes[1] = typeNone;
    slotTypes[2] = typeThird; 
    
    this.selected = 0;
    this.pickStage = 0;
   
    this.mode = 0;
    this.angle = 270;
    
    this.labelX = GameCanvas.halfWidth;
    this.bannerX = -60;
    
    sliderX = GameCanvas.halfWidth-70;
    sliderY = GameCanvas.halfHeight + 55;
    
    
    stepAngle = 360 / slotCount;
    infoX = GameCanvas.halfWidth -30;
    

   // Places each part on a circle of radius 200: slot 1 at 120 degrees gives translationX = -100 and
   // translationZ = 173, with angle 90 - 120 = -30.
   for(int i = 0; i < slotCount; i++) {
            
         Puppet.sharedParts[i].translationX = (int)(200.0 * Math.cos(Math.toRadians(i * stepAngle)));
      Puppet.sharedParts[i].translationY = 0.0F;
      Puppet.sharedParts[i].translationZ = (int)(200.0 * Math.sin(Math.toRadians(i * stepAngle)));
        Puppet.sharedParts[i].rotationY = 90 - i * stepAngle;
        Puppet.sharedParts[i].frame = 0;
        
   }
     
           
            
        
     try {    
        sprite = Image.createImage("/character_sprite.png");
    } catch (Exception e) {

    }
  
  sprite.getWidth(); 
        sprite.getHeight(); 
   }

  

  public final void update() {
        int i;
    
    if (mode == 0) {
        
      // Key 15 starts a forward move; clearing keyStates[15] consumes the press so it acts once.
      if (game.isKeyDown(15)) {
          
        idle = false;
        reverse = false;
      
       for(i = 0; i < slotCount; i++) {
        Puppet.sharedParts[i].frame = 0;
        }
       
      game.keyStates[15] = false;
      
      } else if (game.isKeyDown(14)) {
          
        idle = false;
        reverse = true;
       
         // In pickStage 1, key 14 starts scroll at 240, one step further in than the usual 280.
         if(pickStage == 1)
          scroll = 240;
         
         for(i = 0; i < slotCount; i++) {
        Puppet.sharedParts[i].frame = 0;
        }
         
        game.keyStates[14] = false;
        
      } else if (game.isKeyDown(18)) {
          
       // Key 18 resets the slide and panel state and enters screen 4; menu.selectedIndex becomes 1
       // in gameView.mode 1, 2 in mode 2 and 0 otherwise.
       scroll = 280;
        confirmReady  = false;
       selected = 0;
    
        slideOffset = slotWidth * selected + 10 * selected;
       this.labelX = GameCanvas.halfWidth;
        bannerX = -60;
       infoX = GameCanvas.halfWidth -30;
      GameCanvas.currentScreen = 4;
       game.screens[GameCanvas.currentScreen].enter();
          
         if(game.gameView.mode == 1)
         game.menu.selectedIndex = 1;
         else 
        game.menu.selectedIndex = 0;
      if(game.gameView.mode == 2)
      game.menu.selectedIndex = 2;
       game.keyStates[18] = false;
        
      } else if (!game.isKeyDown(16) && !game.isKeyDown(17) || confirmed) {
          
        // Without keys 16 or 17, or once confirmed, key 3 nudges scroll by one.
        if (game.isKeyDown(3)) {
            scroll++;
        } else if (!game.isKeyDown(0)) {
            game.isKeyDown(1);
        } 
      } else {
          
        // Keys 16 or 17 pick only an available slot; a locked one changes nothing, but the keys
        // are still consumed below.
        if(checkSlot(selected)) {
        if(!confirmed) 
                pickStage++;

        if (game.gameView.mode == 1) {
            
          // First mode-1 pick stores fixedIndex and restarts the cursor at 0 for the second pick.
          if (pickStage == 1) {
              
          GameCanvas.fixedIndex = selected;
          selected = 0;
            
          } else if (pickStage == 2) {
           
                 // Second mode-1 pick stores currentIndex, resets pickStage and enters screen 3.
                 GameCanvas.currentIndex = selected;
                pickStage = 0;
           
                if(!confirmed) {
           GameCanvas.currentScreen = 3;
            game.screens[GameCanvas.currentScreen].enter();
                }
          }
          
        } else if (pickStage == 1) {
            
             // Outside mode 1 one pick is enough: currentIndex comes from game.initShuffle.
             GameCanvas.fixedIndex = selected;
            pickStage = 0;
            GameCanvas.currentIndex = game.initShuffle();
            GameCanvas.currentScreen = 3;
            game.screens[GameCanvas.currentScreen].enter();
            
              
           // When game.running is set the new screen also gets one update in this same call.
           if(game.running)
            game.screens[GameCanvas.currentScreen].update();
        }
        
       confirmed = true; 
       // selected may have been reset to 0, so the frame offset is recomputed.
       slideOffset = slotWidth * selected + 10 * selected;
      }
        
        game.keyStates[16] = false;
        game.keyStates[17] = false;
        
      }
    
    }

  
    // Fixed stat widths per character, for example slot 2 gives 50, 80, 80, 50.
    if(this.selected == 0) {
        bar0Width = 65;
        bar1Width = 50;
        bar2Width = 80;
        bar3Width = 65;
    }   else if(this.selected == 1) {
           bar0Width = 50;
        bar1Width = 65;
        bar2Width = 80;
      bar3Width = 65;
    }  else if(this.selected == 2) {
           bar0Width = 50;
        bar1Width = 80;
        bar2Width = 80;
      bar3Width = 50;
    }
    
  
    // Overrides the circle placement from enter: slot 0 gets fixed coordinates, otherwise parts 1
    // and 2 get fixed height, depth and a 90-degree turn.
    if(selected == 0) {
        
        Puppet.sharedParts[selected].translationX = -200;
         Puppet.sharedParts[selected].translationZ = 120;
         Puppet.sharedParts[selected].translationY = -160;
         
    }   else {
          Puppet.sharedParts[1].translationZ = 90;
         Puppet.sharedParts[1].translationY = -150;
         Puppet.sharedParts[2].translationZ = 75;
         Puppet.sharedParts[2].translationY = -100;
         
         Puppet.sharedParts[1].rotationY = 90;
        Puppet.sharedParts[2].rotationY = 90;
         
    }
 
  
      // Slide-in outside mode 1 at pickStage 0: from 280 it takes four updates, 240, 200, 160,
      // 120, and reaching 120 shows the stats.
      if(pickStage == 0 && game.gameView.mode != 1) {
         if(idle)  { 
      if(scroll > 120) {
             scroll -= 40;
             Puppet.sharedParts[selected].translationZ = scroll;
         }   else if(scroll == 120) {
             
            confirmReady = true;
         }
      }
  }
  
 
  
    // Slide-out after a move key: scroll climbs by 40 to 280, and only there does selected step,
    // with wrapping, the portrait reload and a new frame offset; idle turns true so the slide-in
    // blocks bring the new figure in.
    if(!idle)  {
          if(scroll < 280 || scroll == 120) {
             scroll += 40;
         }   else if(scroll == 280 && !reverse) {
             
            idle = true;
            // Forward from 2 gives 3, wrapped to 0.
            selected++;
            
              if (selected > 2) {
                selected = 0;
                  
               
            } 
              
              loadCharacterImage();
            
              slideOffset = slotWidth *selected + 10 *selected;
              
         }  else if(scroll == 280 && reverse)  {
            idle = true;
            // Backward from 0 gives -1, wrapped to slotCount - 1 = 2.
            selected--;
            
            
               if (selected < 0) {
                selected = this.slotCount - 1;
                  
              
            }
               
                    selected %= this.slotCount;
                    
                     
                    loadCharacterImage();
                     
                      slideOffset = slotWidth * selected + 10 * selected;
          }
          
        // Runs every update while sliding, so the part follows scroll, including the newly
        // selected one.
        Puppet.sharedParts[selected].translationZ = scroll;
        
        }
   
   
   // Same slide-in as above for mode 1; together the two blocks cover every mode at pickStage 0.
   if(pickStage == 0 && game.gameView.mode == 1) {
         if(idle)    {
      if(scroll > 120) {
             scroll -= 40;
             Puppet.sharedParts[selected].translationZ = scroll;
         }   else if(scroll == 120) {
             
            confirmReady = true;
         }
      }
  } 
   
    // Slides in the second mode-1 choice once the transition has cleared confirmed.
    if(pickStage == 1 && !confirmed && idle)  {
          if(scroll > 120) {
             scroll -= 40;
             Puppet.sharedParts[selected].translationZ = scroll;
         }   else if(scroll == 120) {
             
            confirmReady = true;
         }
      }
    
// Transition after the first mode-1 pick, in two phases: first the label moves left, the figure
// slides out to 280 and the panel slides right; then, once exiting, the banner enters, the figure
// returns and the panel comes back.
if(pickStage == 1 && game.gameView.mode == 1) {
        if(confirmed) {
        if(!exiting) { 
            
          // Moves labelX left by 20 until it is at -110 or less.
          if(labelX > 0 || labelX > -110)
          labelX -= 20;    
        
           if(scroll< 280  || scroll == 120) {
             scroll += 40;
             if(scroll == 280)
                 settled = true;
         }   
          
         // The panel only starts moving once the figure is out and the label is gone; once that no
         // longer applies and infoX is past 176 the second phase begins.
         if(infoX < GameCanvas.screenWidth && settled && labelX <= -110) {
            
          
              infoX += 20;
         }   else if(infoX > 176) {
             settled = false;
             exiting  = true;
         }
      }  else if(exiting) {
           
          // Banner advances 20 per update and is clamped at halfWidth, which also marks settled.
          if(bannerX <= 0 || bannerX < GameCanvas.halfWidth) {
              
         
              bannerX += 20;
              
              if(bannerX >= GameCanvas.halfWidth ) { 
                  bannerX = GameCanvas.halfWidth;
                  settled = true;
              }
          }
              
          // Figure drops back by 40 per update while scroll is above 120.
          if(scroll == 280 || scroll > 120)
                scroll -= 40;
              
          // Panel returns by 20 per update; clearing confirmed at halfWidth - 30 ends the
          // transition and allows the second pick.
          if(infoX > GameCanvas.halfWidth -30 && settled) {
              
          
              infoX -= 20;
              
       
              if(infoX == GameCanvas.halfWidth -30)
                  confirmed = false;
         }   
        } 
      }
   }
 
   
   // Keeps blocked current for the selected slot while mode is 0.
   if(mode != 0)
  blocked = false;
        else
    checkSlot(selected);
         
   Puppet.sharedParts[selected].frame = 0;
   
   // The camera and transforms are rebuilt from identity each update, so earlier rotations do not
   // pile up; scaleTransform is turned by angle about spinAxis, then reset and turned 15 degrees
   // about tiltAxis.
   game.viewSettings.reset();
             
             
           
                  
        game.cameraTransform.setIdentity();
        GameCanvas.rotationTransform.setIdentity();
        game.scaleTransform.setIdentity();
        GameCanvas.translationTransform.setIdentity();
        game.cameraTransform = game.viewSettings.buildTransform();
        GameCanvas.translationTransform.setIdentity();
        GameCanvas.rotationTransform.set(GameCanvas.getSharedTransform());

        game.scaleTransform.postRotate(this.angle, Settings.spinAxis.x, Settings.spinAxis.y, Settings.spinAxis.z);
        GameCanvas.rotationTransform.set(GameCanvas.getSharedTransform());
        game.scaleTransform.setIdentity();
        game.scaleTransform.postRotate(15, Settings.tiltAxis.x, Settings.tiltAxis.y, Settings.tiltAxis.z);
        GameCanvas.rotationTransform.set(GameCanvas.getSharedTransform());
        GameCanvas.translationTransform.setIdentity();



        GameCanvas.rotationTransform.set(GameCanvas.getSharedTransform());
        GameCanvas.rotationTransform.set(GameCanvas.getSharedTransform());
        
     
        
  }
 
 
 
 /**
  * Slot 0 is always open; slots 1 and 2 follow game.character1Unlocked and character2Unlocked.
  * blocked is updated for these three and left as is for any other slot, which returns false.
  */
 private boolean checkSlot(int slot) {
        boolean available = false;
     
        switch (slot) {
            case 0:
                blocked = false;
                available = true;
                break; 
                
            case 1:
                if(game.character1Unlocked) {
                blocked = false;
                available = true;
                break;     
                } else {
                    blocked = true;
                }
                break;
                     
            case 2:
                if(game.character2Unlocked) {
                blocked = false;
                available = true;
                break;     
                } else {
                    blocked = true;
                   
                }
                break;
               
        }
   
        if (available)  
         return true;
         else 
         return false;   
}
    


  /**
   * Any failure inside the try triggers memory cleanup and sets firstFrame so the background is
   * rebuilt next time, while the border is still drawn.
   */
  public final  void paint(final Graphics graphics) {
        
        // halfHeight is read here and written back at the end.
        final int imgHeight = GameCanvas.halfHeight;

       
        Log.debugPrint(this.toString());
        boolean graphicsBound = false;
       
   try {
       
   graphics.setColor(0x00,0x00,0x00);
      graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      
      
        graphics.drawImage(game.logoImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        
        // Copies a 160 by 180 area of game.bufferImage into the world background, cropping 10
        // pixels from the left, with garbage collection and short sleeps around the allocation.
        if (firstFrame) {
              
               System.gc();
              Runtime.getRuntime().gc();
              Thread.sleep(20L);
              Image subImg = Image.createImage(game.bufferImage, 0, 0, 160, 180, 0);
              GameCanvas.world.getBackground().setImage(new Image2D(Image2D.RGB, subImg));
              GameCanvas.world.getBackground().setCrop(10, 0, subImg.getWidth() - 10, subImg.getHeight());
             System.gc();
              Runtime.getRuntime().gc();
              Thread.sleep(10L);
            firstFrame = false;
            

        }
      
            
      
        // graphicsBound records the bind so the finally block releases the target only if the
        // normal release below was not reached.
        game.graphics3D.bindTarget(graphics);
        graphicsBound = true;
         checkSlot(selected);
            
        GameCanvas.world.getActiveCamera();
        game.graphics3D.setViewport(5, 0, 160,180);
        // Animation time advances 75 per paint and wraps at the frame count for the selected
        // character and fighter 0's animation; with 300 it runs 0, 75, 150, 225, 0, and a zero
        // count pins it to 0.
        game.elapsedFrames += 75;
        if (Settings.frameCounts[this.selected][game.gameView.fighters[0].animIndex] != 0) {
          game.elapsedFrames %= Settings.frameCounts[this.selected][game.gameView.fighters[0].animIndex];
        } else {
      game.elapsedFrames = 0;
        }

        game.camera.setTranslation(0.0F, 0.0F, 0.0F);
        GameCanvas.figureGroup.setTranslation(0.0F, 0.0F, 0.8F);
        GameCanvas.mirroredFigureGroup.setTranslation(0.0F, 0.0F, 0.8F);
        GameCanvas.figureGroup.setOrientation(0.0F, 1.0F, 0.0F, 0.0F);
        GameCanvas.mirroredFigureGroup.setOrientation(0.0F, 1.0F, 0.0F, 0.0F);
        GameCanvas.figureGroup.postRotate(-90.0F, 1.0F, 0.0F, 0.0F);
        GameCanvas.figureGroup.postRotate(0.0F, 0.0F, 1.0F, 0.0F);
        GameCanvas.figureGroup.postRotate(0.0F, 0.0F, 0.0F, 1.0F);
        GameCanvas.mirroredFigureGroup.postRotate(-90.0F, 1.0F, 0.0F, 0.0F);
        GameCanvas.mirroredFigureGroup.postRotate(0.0F, 0.0F, 1.0F, 0.0F);
        GameCanvas.mirroredFigureGroup.postRotate(0.0F, 0.0F, 0.0F, 1.0F);
        // Figure x follows scroll: 280 gives about -0.48 and 120 gives -0.15, so the slide moves
        // the figure sideways.
        GameCanvas.figureGroup.setTranslation(-(scroll /480.0f) + 0.1f, 0.0F, -0.4F);
        GameCanvas.mirroredFigureGroup.setTranslation(0.0F, 0.0F, 0.0F);
        
         GameCanvas.figureGroup.animate(Settings.startFrames[this.selected][game.gameView.fighters[0].animIndex] + game.elapsedFrames);
        
        // Only the figure group renders; the mirrored one is hidden.
        GameCanvas.figureGroup.setRenderingEnable(true);
        GameCanvas.mirroredFigureGroup.setRenderingEnable(false);
        
        // The portrait texture is set from preloaded images on each paint.
        if(selected == 0)
        game.wallTexture.setImage(GameCanvas.bruceLeePortrait);
        else if(selected == 1)
        game.wallTexture.setImage(GameCanvas.johnLouPortrait);
        else if(selected == 2)
        game.wallTexture.setImage(GameCanvas.takadaPortrait);
        
     
        
        game.viewSettings.setPosition(0.0F, 0.0F, 0.4F);
        
        // The figure's composite transform is copied into CameraRig.matrixBuffer before the view
        // is aimed at the origin.
        float[] matrix = CameraRig.matrixBuffer;
        Transform composite = GameCanvas.sharedTransform;
        GameCanvas.figureGroup.getCompositeTransform(composite);
        composite.get(matrix);
        game.viewSettings.lookAt(new Vector3(0.0F, 0.0F, 0.0F));
        

        // Stage and hit sprite are hidden for this render; the stage is shown again after it and
        // in finally.
        GameCanvas.stageGroup.setRenderingEnable(false);
        game.hitSprite.setRenderingEnable(false);
        game.graphics3D.render(GameCanvas.world);
        game.graphics3D.releaseTarget();
        GameCanvas.stageGroup.setRenderingEnable(true);
        graphicsBound = false;
       if(blocked) 
            TextRenderer.drawText(TextRenderer.getString(88), 18,  GameCanvas.halfHeight -14, graphics, 1);
          
       // Stats panel: four labels and green bars whose rows are anchored at infoX.
       if(confirmReady) {
            TextRenderer.drawText(TextRenderer.getString(118), infoX + 20,  GameCanvas.halfHeight -60, graphics, 1);
            TextRenderer.drawText(TextRenderer.getString(119), infoX + 17,  GameCanvas.halfHeight -30, graphics, 1);
            TextRenderer.drawText(TextRenderer.getString(120), infoX + 20,  GameCanvas.halfHeight, graphics, 1);
            TextRenderer.drawText(TextRenderer.getString(121), infoX + 20,  GameCanvas.halfHeight +30, graphics, 1); 
           
           graphics.setColor(0,200,0);
           graphics.fillRect(infoX + 19,  GameCanvas.halfHeight -44, bar0Width, 4);
           graphics.fillRect(infoX + 19,  GameCanvas.halfHeight -11, bar1Width, 4);
           graphics.fillRect(infoX + 19,  GameCanvas.halfHeight +16, bar2Width, 4);
           graphics.fillRect(infoX + 19,  GameCanvas.halfHeight +46, bar3Width, 4);
          
        }
        
         // slotTypes[0] draws in the middle cell at sliderX + 46, slotTypes[1] in the left cell at
         // sliderX and slotTypes[2] in the right cell at sliderX + 92.
         drawThumbnail(slotTypes[0],
                            sliderX + slotWidth + 10,
                            sliderY,graphics);



            drawThumbnail(slotTypes[1],
                            sliderX,
                            sliderY,graphics);
                            

            drawThumbnail(slotTypes[2],
                              sliderX + slotWidth * 2 + 20,
                              sliderY,graphics);


// Phase 0 draws the frame in whatever color was set last; phase 1 draws it white.
if(blinkPhase == 0) {
            graphics.drawRect(sliderX + slideOffset,
                              sliderY,
                              slotWidth,
                              slotHeight );
            
            
            blinkPhase = 1;
        } else {
            
            graphics.setColor(0xFF ,0xFF ,0xFF);
             graphics.drawRect(sliderX + slideOffset,
                              sliderY,
                              slotWidth,
                              slotHeight);
            blinkPhase = 0;
        }

        // In mode 1 title 74 is centered before any pick and follows labelX after it, with string
        // 87 following bannerX until that passes halfWidth + 10.
        if(game.gameView.mode == 1) {
            if(this.pickStage == 0) {
        TextRenderer.drawText(TextRenderer.getString(74), GameCanvas.halfWidth
          - TextRenderer.measureWidth(TextRenderer.getString(74)) / 2, GameCanvas.screenHeight / 22, graphics,
          2);
            } else if(this.pickStage >= 1) {
                TextRenderer.drawText(TextRenderer.getString(74), labelX 
          - TextRenderer.measureWidth(TextRenderer.getString(74)) / 2, GameCanvas.screenHeight / 22, graphics,
          2);
            if(bannerX <= GameCanvas.halfWidth + 10) 
                TextRenderer.drawText(TextRenderer.getString(87), bannerX 
          - TextRenderer.measureWidth(TextRenderer.getString(87)) / 2, GameCanvas.screenHeight / 22 -4, graphics,
          2);
            }
        } else {
        TextRenderer.drawText(TextRenderer.getString(74), GameCanvas.halfWidth
          - TextRenderer.measureWidth(TextRenderer.getString(74)) / 2, GameCanvas.screenHeight / 22, graphics,
          2);
        }
        
        
        // Name string 17 + selected, centered on infoX + 30 above the panel.
        if(mode == 0)
        TextRenderer.drawText(TextRenderer.getString(17 + selected), infoX + 30  -TextRenderer.measureWidth(TextRenderer.getString(17 + selected))/2, GameCanvas.halfHeight -80, graphics, 1);
        
        
        // String 15 at the left label spot and string 16 right-aligned to rightLabelEnd.
        TextRenderer.drawText(TextRenderer.getString(15), GameCanvas.leftLabelX,
          GameCanvas.leftLabelY, graphics, 2);
        TextRenderer.drawText(TextRenderer.getString(16),
          (GameCanvas.rightLabelEnd - TextRenderer.measureWidth(TextRenderer.getString(16))),
          GameCanvas.rightLabelY, graphics, 2);

      } catch (Exception e) {
        // Three rounds of garbage collection with 20 ms pauses before the next attempt.
        try {
          
          System.gc();
          Runtime.getRuntime().gc();
         
          Thread.sleep(20L);
         
          System.gc();
          Runtime.getRuntime().gc();
         
          Thread.sleep(20L);
         
          System.gc();
          Runtime.getRuntime().gc();
         
          Thread.sleep(20L);
      
        } catch (Exception ignored) {
        }

        firstFrame = true;
      } finally {
        GameCanvas.stageGroup.setRenderingEnable(true);
        if (graphicsBound) {
          game.graphics3D.releaseTarget();
        }

      }

      // A 3-pixel yellow border, drawn after the try so it appears even when painting failed.
      graphics.setColor(0xFF, 0xFA, 0x44);
      graphics.drawRect(0, 0, GameCanvas.screenWidth-2, GameCanvas.screenHeight-2);
      graphics.drawRect(1, 1, GameCanvas.screenWidth-3, GameCanvas.screenHeight-3);
      graphics.drawRect(2, 2, GameCanvas.screenWidth-4, GameCanvas.screenHeight-4);


      GameCanvas.halfHeight = imgHeight;
  }


    /**
     * Resets every flag, counter and position to the starting state and places the parts on a
     * circle, part 2 at radius 240 and the others at 300: part 0 gets translationX 300,
     * translationZ 0 and rotationY 90, while part 2 at 240 degrees gets translationZ -207 and
     * rotationY -150.
     */
    public final void enter() {
    slotTypes[0] = typeFirst;
    slotTypes[1] = typeNone;
    slotTypes[2] = typeThird; 
    
        
        game.menu.selectedIndex = 0;
        
        confirmReady = false;
   idle = true;
   reverse = false;
   exiting = false;
   settled = false;
   confirmed = false;
    this.selected = 0;
    this.pickStage = 0;
   
    this.mode = 0;
    this.angle = 270;
    this.scroll = 280;
    this.labelX = GameCanvas.halfWidth;
    this.bannerX = -60;
    infoX = GameCanvas.halfWidth -30;
    slideOffset = slotWidth * selected + 10 * selected;
    
    
    
    stepAngle = 360 / slotCount;

    for(int i = 0; i < slotCount; ++i) {
        if (i == 2) {
             Puppet.sharedParts[i].translationX = (int)(240.0 * Math.cos(Math.toRadians(i * stepAngle)));
            Puppet.sharedParts[i].translationY = 0.0F;
            Puppet.sharedParts[i].translationZ = (int)(240.0 * Math.sin(Math.toRadians(i * stepAngle)));
            Puppet.sharedParts[i].rotationY = 90 - i * stepAngle;
            Puppet.sharedParts[i].frame = 0;
    } else {
        Puppet.sharedParts[i].translationX = (int)(300.0 * Math.cos(Math.toRadians(i * stepAngle)));
            Puppet.sharedParts[i].translationY = 0.0F;
            Puppet.sharedParts[i].translationZ = (int)(300.0 * Math.sin(Math.toRadians(i * stepAngle)));
            Puppet.sharedParts[i].rotationY = 90 - i * stepAngle;
            Puppet.sharedParts[i].frame = 0;
        
    }
    }


        
    }
    
    
    /**
     * Clips to one 36 by 32 cell and draws the sheet shifted left by thumbOffsets[type], so type 2
     * shows sheet columns 152 to 187; the clip is then reset to the full screen.
     */
    private void drawThumbnail(byte type, int x, int y, Graphics g) {
        
        g.setClip(x, y, slotWidth, slotHeight);
        
        g.drawImage(sprite, x - thumbOffsets[type], y, Graphics.LEFT | Graphics.TOP);

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        
    }
       
   
}
