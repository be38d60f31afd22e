/*
 * Runs the whole game on one full-screen canvas. The constructor builds a fixed 208x208 off-screen
 * buffer, loads the 3D scene and data in initGame, and then starts a thread. That thread's run
 * loop calls updateGame, renders into the buffer with renderFrame, and then calls repaint and
 * serviceRepaints; paint only copies the buffer to the display. currentScreen picks which entry of
 * screens is updated and drawn, except that 0 means the built-in splash, which ends by loading
 * menu images and switching to screen 16. Key events set flags that screens poll through
 * isKeyDown, and showNotify and hideNotify toggle hidden to stop or resume the loop's work and to
 * pause music or the fight HUD timer.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Sprite3D;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;
import javax.microedition.m3g.World;

import core.CameraRig;
import core.GameData;
import core.LanguageScreen;
import core.Log;
import core.MusicPlayer;
import core.Vector3;

public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Ambient light created in initGame and added to world.
     */
    public Light light=null;
    /**
     * Portrait images loaded from jsrResources at the start of initGame; they are static so other
     * classes can read them without a canvas reference.
     */
    public static Image2D bruceLeePortrait  ;
    public static Image2D johnLouPortrait  ;
    public static Image2D takadaPortrait  ;

    /**
     * Mesh slots filled by collectMeshes: index 0 comes from mirroredFigureGroup and index 1 from
     * figureGroup; a slot stays null if its mesh position is never reached.
     */
    public Mesh[] frontMeshes=new Mesh[2];
    public Mesh[] backMeshes=new Mesh[2];
    public Mesh[] topMeshes=new Mesh[2];
    public Mesh[] bottomMeshes=new Mesh[2];

    /**
     * Sprite3D that shares fightAppearance; it is added to world with rendering disabled.
     */
    public Sprite3D hitSprite;
    /**
     * Root of the scene, loaded from nihonma_plane.m3g; initGame adds the camera, light, stage
     * group, both figures, the hit sprite and the ground quad to it.
     */
    public static World world;
    public Camera camera = new Camera();

    /**
     * First texture found in the all_in_one model; loadCharacterTexture mode 0 replaces its image.
     */
    public Texture2D wallTexture=null;
    /**
     * Duplicate of wallTexture, so replacing its image does not change the wall; it is applied to
     * every mesh of mirroredFigureGroup.
     */
    public Texture2D characterTexture=null;
    /**
     * Texture taken from the floor tile's appearance; loadCharacterTexture mode 1 replaces its
     * image with a per-character floor image.
     */
    public Texture2D floorTexture=null;

    /**
     * Holds the original floor tile and its 24 copies; it is added to world with rendering
     * disabled.
     */
    public static Group stageGroup=null;
    public static Transform scratchTransform=new Transform();
    public Transform cameraTransform=new Transform();

    /**
     * Static transforms that initGame replaces with fresh instances in its second stage.
     */
    public static Transform rotationTransform;
    public Transform scaleTransform;
    public static Transform translationTransform;

    public static byte orientationAxisX = 0;
    public static byte orientationAxisY = 1;
    public static byte orientationAxisZ = 0;

    public SelectPlayerScreen selectScreen;
    public int elapsedFrames=0;
    public static Group figureGroup=null;
    public static Group mirroredFigureGroup=null;

    /**
     * Set in initGame by a chain of exact string comparisons; when nothing matches it becomes 10.
     */
    public int phoneModelIndex = 0;
    public boolean character1Unlocked = false;
    public boolean character2Unlocked = false;

    // timing variables
    public long elapsedMillis;   // elapsed time since startMillis
    public long startMillis;    // time at which the canvas was created
    public long pauseMillis;    // time at which the game was paused
    public long lastFrameTime;

    public long lastUpdateTime;
    public long lastPaintTime;
    public GameData gameData;

    /**
     * Character index that initShuffle always places last (slot 2) in shuffleOrder.
     */
    public static int fixedIndex;
    /**
     * Last index handed out by initShuffle or nextShuffle.
     */
    public static int currentIndex;


    /**
     * Derived in the constructor from the overridden getWidth and getHeight, so every value is
     * fixed: 208 for width and height and 104 for the halves.
     */
    public static int screenWidth = 0, screenHeight = 0, halfWidth = 0, halfHeight = 0;

    /**
     * Index into screens; 0 is the splash, which drawSplash handles directly and which has no
     * screens entry.
     */
    public static int currentScreen = 0;
    public int bioCharacter = 0;


    /**
     * keyDown is set by any press and cleared by any release or by clearKeys; debugMode flips on
     * each press of key 1; paused is set by hideNotify during a fight.
     */
    public boolean keyDown, paused, debugMode;
    /**
     * Written by showNotify and hideNotify on the UI thread and read by the run loop on another
     * thread; volatile makes the change visible to the loop.
     */
    public volatile boolean hidden = false;

    public boolean fromNameEntry, scoreRunStarting, trainingTable;
    public boolean confirmingNewGame = false, pendingRestart;

    /**
     * Off-screen frame; all drawing goes through bufferGraphics, and paint copies the result to
     * the display.
     */
    public Image bufferImage;
    public Image fontImage;
    public Image font2Image;
    public Image arialFontImage;


    public Graphics bufferGraphics;

/**
 * Obtained in the second stage of initGame.
 */
public Graphics3D graphics3D;

/**
 * Eye at z 450 looking toward z -450 with Y as the up vector, created in initGame.
 */
public CameraRig viewSettings;

    public Thread    loaderThread;

    public Mobile3DevMIDlet midlet;
    /**
     * 18 slots filled on demand: initGame stores the title screen at 1, and the end of the splash
     * stores the language screen at 16.
     */
    public Screen[] screens;

    public Settings gameView;
    public LanguageMenu menu;


    public static int leftLabelX = 5;
    public static int leftLabelY = 190;
    public static int rightLabelEnd = 198;
    public static int rightLabelY = 190;
    /**
     * Six slots, but initShuffle and nextShuffle only use indexes 0 to 2.
     */
    int[] shuffleOrder;
    int shuffleIndex = 0;
    public static String statusText;
    public boolean running = true;
    public int[] lineBufferA;
    int[] shadowBuffer;
    int[] lineBufferB;
    public int hitCount = 0;
    public byte stageType = 0;
    public int touchX = 0, touchY = 0;
    public int pressCount = 0;
    public int storyScore = 0;
    public byte actionType = 0;
    public int comboCount = 0;
    public boolean storyTable = false;
    public MusicPlayer musicPlayer;
    public boolean showCredits = false;
    public static boolean soundOn = false;
    /**
     * Static counter of groups fully visited by collectMeshes across a whole traversal; it decides
     * which meshes are captured, so it must be 0 before each pass.
     */
    static int meshCounter = 0;

    /**
     * Alpha-blending appearance shared by hitSprite and the ground quad; it must exist before
     * createGroundMesh runs.
     */
    public Appearance fightAppearance;

    /**
     * First holds the world node with user ID 1 (the floor tile); at the end of initGame it is
     * replaced by the quad from createGroundMesh.
     */
    public static Mesh floorMesh;

    // pressed state per key slot
    public boolean[] keyStates = new boolean[21];

     /**
      * Returns 208 whatever the device size, so the buffer, the screen constants and the camera's
      * aspect ratio of 1 are all based on this value.
      */
     public final int getWidth() {
        return 13 * 16;
    }

     public final int getHeight() {
        return 13 * 16;
    }

    /**
     * Replaces the whole buffer with black and green text at (10,30) and requests a repaint; run
     * uses it to report running out of memory.
     */
    public final void drawMessage(String msg) {

        bufferGraphics.setColor(0, 0, 0);
        bufferGraphics.fillRect(0, 0, screenWidth, screenHeight);
        bufferGraphics.setColor(0, 255, 0);
        bufferGraphics.drawString(msg, 10, 30, Graphics.TOP | Graphics.LEFT);
        repaint();
    }
/**
 * The order of steps matters: screens must be allocated before initGame, because initGame stores
 * screens[1], and the thread is started last, so the run loop sees fully built fields. Any
 * exception skips the remaining steps, including starting the thread.
 */
public GameCanvas(Mobile3DevMIDlet  mid) {
      try{
        midlet=mid;
        setFullScreenMode(true);

        screenWidth = getWidth();
        screenHeight = getHeight();
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;

        // create our rendering buffer.
        bufferImage = Image.createImage(screenWidth, screenHeight);
        bufferGraphics = bufferImage.getGraphics();

        keyDown       =    false;
        debugMode     =    false;
        pendingRestart       =    false;
        elapsedMillis = 0;
        startMillis = System.currentTimeMillis();
        menu = new LanguageMenu();

        // initialize to 0 to paint the splash on entry to paint method
        currentScreen = 0;
        // Must exist before initGame writes the title screen into slot 1.
        screens = new Screen[18];
        initGame();
        statusText = new String();
        // loading splash images from resource
        logoImage = Image.createImage("/iglogo.png");
        beatImage=Image.createImage("/beat.png");
      arrowImage=Image.createImage("/arrow.png");
        shuffleOrder = new int[6];


lineBufferA = new int[screenWidth];
    shadowBuffer=new int[50];
    // lineBufferB refers to the same array as lineBufferA, so the third loop overwrites what the
    // first one wrote, and both names end up holding 0x88000000 in every slot.
    lineBufferB = lineBufferA;
    for (int x = 0; x < screenWidth; x ++)
        lineBufferA[x] = 0xaaaa0000;

    for (int x = 0; x < 50; x ++)
            shadowBuffer[x] = 0x88000000;

    for (int x = 0; x < screenWidth ; x ++)
        lineBufferB[x] = 0x88000000;

        // Title music; showNotify only plays it when currentScreen is 1.
        musicPlayer = new MusicPlayer("/title.mid", 1);

        // a thread to animate
          loaderThread = new Thread( this);
        loaderThread.start();

    }catch (Exception ex) {
        ex.printStackTrace();
    }

    }


// called from the thread started in the constructor
public final void run( ) {
    // The loop has no exit, and each pass catches its own errors, so one failed frame never ends
    // the thread.
    while (true) {
       try {
        // update and draw while the canvas is shown
        if (!hidden) {
            updateGame( );
            renderFrame(bufferGraphics);
            repaint( );
            // Blocks until paint has run, so the next renderFrame does not draw into the buffer
            // while it is still being copied.
            serviceRepaints( );
        }
         // Pacing between frames, hidden or not. Frame time is update plus render plus 11 ms.
         Thread.sleep(11);
      } catch (OutOfMemoryError e) {
         drawMessage("canvas run Out of memory");
      } catch(Exception e) {
    	  printLog("Exception in Run Method "+e);
    	  e.printStackTrace();
      }
    }
  }
/**
 * Depth-first search that returns texture unit 0 of the first appearance of the first Mesh it
 * meets; that Mesh ends the search even when its texture is null. A Group is searched recursively,
 * and null is returned only if no Mesh exists below grp.
 */
private Texture2D findTexture(Group grp) {

        for (int i = 0; i < grp.getChildCount(); i ++) {

           Node nd = grp.getChild(i);

           if (nd instanceof Group) {
                Texture2D tex = findTexture((Group) nd);
                if (tex != null)
                    return tex;
            } else if (nd instanceof Mesh)
                return ((Mesh)nd).getAppearance(0).getTexture(0);
        }
        return null;
    }

    /**
     * Gives every Mesh under grp appearance slot 0. When app is null, a copy of the first mesh's
     * appearance with tex set is made and reused for the meshes that follow at the same level. A
     * recursive call receives app as it was at that moment, so with app null a subgroup visited
     * before any mesh makes its own copy, and the parent later makes another one.
     */
    private void applyTexture(Group grp, Texture2D tex, Appearance app) {

        for (int i = 0; i < grp.getChildCount(); i ++) {

           Node nd = grp.getChild(i);

           if (nd instanceof Group) {
                applyTexture((Group)nd, tex, app);
            } else if (nd instanceof Mesh) {
                if (app == null) {
                    app = (Appearance)((Mesh)nd).getAppearance(0).duplicate();
                    app.setTexture(0, tex);
                }
              ((Mesh)nd).setAppearance(0,app);
            }
        }
    }

    /**
     * Mode 0 replaces the wall texture's image with portrait index; mode 1 replaces the character
     * texture with the portrait and the floor texture with imageNames[index] plus "_floor.png".
     * Any other mode, or an index outside 0 to 2, changes nothing. The finally block always adds
     * two collection requests and about 100 ms of sleep, even when loading fails.
     */
    private void loadCharacterTexture(int mode, int index) {

       try {
        if (mode == 0) {
            switch (index) {
                case 0:
                case 1:
                case 2:
                	Image image = Image.createImage(Settings.portraitPaths[index]);
           Image2D img = new Image2D(Image2D.RGBA,image);
                    wallTexture.setImage(img);
                    break;
            }
        } else if (mode == 1) {
            switch (index) {
                case 0:
                case 1:
                case 2:
                    Image image = Image.createImage(Settings.portraitPaths[index]);
           Image2D img = new Image2D(Image2D.RGBA,image);
                    characterTexture.setImage(img);
                    Image image1 = Image.createImage(Settings.imageNames[index] + "_floor.png");
           Image2D img1 = new Image2D(Image2D.RGBA,image1);
                    floorTexture.setImage(img1);
                    break;
            }
        }
        } catch(Exception ex) {
    ex.printStackTrace();
   }
      finally {
                System.gc();
                Runtime.getRuntime().gc();
                try {
                    Thread.sleep(50);
                } catch (Exception ex) {
                }
                System.gc();
                Runtime.getRuntime().gc();
                try {
                    Thread.sleep(50);
                } catch (Exception ex) {
                }
            }
    }

     /**
      * Captures meshes by position: meshId counts Mesh children within this call only, while the
      * static meshCounter counts subgroups finished so far in the whole traversal. A mesh is
      * stored into slot n only when it is the second mesh of its group (meshId 1) and meshCounter
      * is then 1, 4, 7 or 9, for top, bottom, front and back respectively.
      */
     private void collectMeshes( Group group,int n ) {
        if (group.getChildCount() >0){
            int meshId = 0;

            for (int i = 0; i < group.getChildCount(); i ++) {
               Node nd = group.getChild(i);
               if (nd instanceof Group) {
                // extract the individual meshes of the model
                collectMeshes((Group) nd,n);
                // here we increase the id of the group whose meshes are being extracted
                meshCounter++;
                }
         if (nd instanceof Mesh) {

                if (meshId == 1 && meshCounter == 1) {
                    topMeshes[n] = (Mesh) nd;
                } else if (meshId == 1 && meshCounter == 4) {
                    bottomMeshes[n] = (Mesh) nd;
                } else if (meshId == 1 && meshCounter == 7) {
                    frontMeshes[n] = (Mesh) nd;
                } else if (meshId == 1 && meshCounter == 9) {
                    backMeshes[n] = (Mesh) nd;
                }
                meshId++;

                }
            }
        }
    }

    /**
     * Builds a flat black square in the z=0 plane with corners at plus or minus 200; the 0.002
     * scale makes it 0.8 units wide. It is half transparent through the alpha factor and
     * fightAppearance, and starts hidden. It returns null if any step throws.
     */
    private Mesh createGroundMesh(){
        try {
        int size = 200;
        short[] arrPoints = new short[3*4];
        byte[] color = new byte[arrPoints.length];
        // Define the order in which to join vertices
         int[] stripLen = new int[]{(arrPoints.length/3*2)-1};
         int[] stripInd = new int[stripLen[0]];

        // Set the vertex strip indices: count up to the middle,
        // then mirror back down.

        for (int n =0;n<stripInd.length/2+1;n++){
            stripInd[n]=n;
            }
            // With 7 indices the first loop writes 0,1,2,3 and this one mirrors them, stripInd[n]
            // = stripInd[6-n], so the full strip is 0,1,2,3,2,1,0.
            for (int n =stripInd.length/2+1;n<stripInd.length;
                       n++){
            stripInd[n]=stripInd[stripInd.length/2+(stripInd.length/2)-n];
            }

        for(int n =0; n<arrPoints.length;n++){
            color[n]=0;
            arrPoints[n]=(short)(1*n);
        }

       arrPoints[0] = (short)size;
        arrPoints[1] = (short)size;
        arrPoints[2] = 0;
        arrPoints[3] = (short)-size;
        arrPoints[4] = (short)size;
        arrPoints[5] = 0;
        arrPoints[6] = (short)size;
        arrPoints[7] = (short)-size;
        arrPoints[8] = 0;
        arrPoints[9] = (short)-size;
        arrPoints[10] = (short)-size;
        arrPoints[11] = 0;

        // Walks down three bytes at a time; the 12 color bytes divide evenly by 3, so i ends at -1
        // without going out of range.
        for(int i = color.length-1; i>=0;){
            color[i--] = 0;
            color[i--] = 0;
            color[i--] = 0;
        }

        // Positions use 2-byte components and colors 1-byte components, both with 3 components per
        // vertex.
        VertexArray vertArrData = new VertexArray(arrPoints.length/3,3,2);
        vertArrData.set(0, arrPoints.length/3, arrPoints);

        VertexArray vertArrColor = new VertexArray(color.length/3,3,1);
        vertArrColor.set(0, color.length/3, color);

        VertexBuffer buffer = new VertexBuffer();
        buffer.setPositions(vertArrData, 1.0f, null);
        buffer.setColors(vertArrColor);

        TriangleStripArray indexBuffer =
          new TriangleStripArray(stripInd, stripLen);

        Mesh mesh = new Mesh(buffer,indexBuffer,fightAppearance);
    mesh.setAlphaFactor(0.5f);
    mesh.setScale(0.002f, 0.002f, 0.002f);
    mesh.setRenderingEnable(false);

       return mesh;

        }catch(Exception ex) {
              ex.printStackTrace();
        }

        return null;

    }

    /**
     * Runs in two guarded stages: the first loads the scene, figures, sprite and background, and
     * the second sets up the platform index, title screen, saved data, Graphics3D, transforms and
     * text. Because they are separate, a scene-loading failure does not stop the title screen and
     * text from being set up.
     */
    private void initGame() {
    try {
                        Image image = Image.createImage("/jsrResources/"+"BruceLee_PRS_64.png");
           bruceLeePortrait = new Image2D(Image2D.RGBA,image);
           Image image1 = Image.createImage("/jsrResources/"+  "johnlou.png"   );
johnLouPortrait = new Image2D(Image2D.RGBA,image1);
           Image image2 = Image.createImage("/jsrResources/"+"takada.png"   );
takadaPortrait = new Image2D(Image2D.RGBA,image2);

             setFullScreenMode(true);

    // Loader.load returns the file's root objects; element 0 is cast to World, so the file must
    // have a World first.
    Object[] objLevelLoad = Loader.load("/jsrResources/nihonma_plane.m3g");
        world = (World) objLevelLoad[0];
        Object[] objLoader = Loader.load("/jsrResources/all_in_one_02.m3g");
        World allWorld = (World) objLoader[0];
       // The model world is kept only long enough to take its texture and to duplicate node 178
       // below.
       wallTexture = findTexture(allWorld);
        characterTexture = (Texture2D) wallTexture.duplicate();
         Image image3 = Image.createImage("/jsrResources/nihonma.png");
           Image2D back =        new Image2D(Image2D.RGB,image3);

        Background bg = new Background();
        bg.setImage(back);

        world.getBackground().setColor(0xffff0000);

         // A 45-degree field of view with aspect 208/208 = 1, near plane 0.1 and far plane 4; the
         // camera stays at the origin with no rotation.
         camera.setPerspective(45f,(float)getWidth()/(float)getHeight(), 0.1f,4.f);
        cameraTransform.setIdentity();
        cameraTransform.postTranslate( 0.0f, 0, 0.0f );
        camera.setTransform(cameraTransform);
        // Shares this camera with CameraRig through a static field.
        CameraRig.camera = camera;
        world.addChild(camera);
        world.setActiveCamera(camera);

         light = new Light();

        light.setIntensity(100f);
        light.setMode(Light.AMBIENT);
        world.addChild(light);

         Image image4 = Image.createImage("/jsrResources/nihonma_floor.png");
           Image2D floorTex =        new Image2D(Image2D.RGBA,image4);
        Texture2D floorTex1 = new Texture2D (floorTex);

      // User ID 1 must be a Mesh in the loaded world, or the cast throws and the rest of the first
      // stage is skipped.
      Mesh floor = (Mesh) world.find(1);

        // move the floor tile into its own group
        stageGroup=new Group();

        // An M3G node can have only one parent, so the tile is removed from world before being
        // added to stageGroup.
        world.removeChild(floor);
        stageGroup.addChild(floor);
        world.addChild(stageGroup);


        stageGroup.setOrientation( 0.0f, 0.0f, 1.0f, 0.0f );

        stageGroup.setRenderingEnable(false);

        floorMesh=floor;

        floorMesh.getAppearance(0).setTexture(0, floorTex1);
        floorMesh.postRotate(75.0f, 1.0f,0.0f,0.0f);
       floorMesh.setOrientation( 0.0f, 0.0f, 1.0f, 0.0f );
       // setOrientation on the line above replaces any earlier rotation, so the tile ends with
       // only this 90-degree turn about X.
       floorMesh.postRotate(90.0f, 1.0f,0.0f,0.0f);
       floorMesh.setTranslation(0,-0.3f,0);
       floorMesh.scale(0.1f,0.1f,0.1f);

        // keep the floor's texture so it can be swapped per character later
        floorTexture = floorMesh.getAppearance(0).getTexture(0);

        // tile the floor as a 5x5 grid centred on the original tile
        float zStep = 1.99f;
        float xStep = 3.2f;
        Mesh floors[] = new Mesh[24];
         for (int i = 1; i < 25; i++) {
            floors[i-1] = ( Mesh )floorMesh.duplicate();
            floors[i-1].translate(xStep * (i % 5), 0, zStep * (i / 5));
            stageGroup.addChild(floors[i-1]);
        }
        // Shifting every tile by two steps back in X and Z turns columns and rows 0 to 4 into -2
        // to 2, centering the grid on the first position.
        floorMesh.translate(-2 * xStep, 0, -2 * zStep);
        for (int i = 1; i < 25; i++) {
        floors[i-1].translate(-2 * xStep, 0, -2 * zStep);
        }

        float scaleFig = 0.0018f;

        // two copies of the fighter model, the second one using the character texture
        figureGroup = (Group) ((Group) allWorld.find(178)).duplicate();
        world.addChild(figureGroup);
        figureGroup.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);
        figureGroup.postRotate(-90.0f, 1.0f, 0.0f, 0.0f);
        figureGroup.postRotate(-90.0f, 0.0f, 0.0f, 1.0f);
        figureGroup.setScale(scaleFig, scaleFig, scaleFig);

        mirroredFigureGroup = (Group) ((Group) allWorld.find(178)).duplicate();
        // A null appearance makes applyTexture copy the model's appearance, so the first figure
        // keeps its original texture.
        applyTexture(mirroredFigureGroup, characterTexture, null);
        world.addChild(mirroredFigureGroup);
        mirroredFigureGroup.setOrientation(0.0f, 1.0f, 0.0f, 0.0f);
        mirroredFigureGroup.postRotate(-90.0f, 1.0f, 0.0f, 0.0f);
        mirroredFigureGroup.postRotate(90.0f, 0.0f, 0.0f, 1.0f);
        mirroredFigureGroup.setScale(scaleFig, scaleFig, scaleFig);

        // meshCounter is static and keeps counting, so it is reset between the passes to make the
        // positions 1, 4, 7 and 9 match in the second figure as well.
        collectMeshes(mirroredFigureGroup, 0);
        meshCounter = 0;
        collectMeshes(figureGroup, 1);
        System.gc();
        Runtime.getRuntime().gc();

         // Created before createGroundMesh runs further down, which passes this appearance to the
         // new Mesh.
         fightAppearance=new Appearance();
         CompositingMode comp=new CompositingMode();
         comp.setBlending(CompositingMode.ALPHA);
         fightAppearance.setCompositingMode(comp);

         Image2D img = new Image2D(Image2D.RGBA,Image.createImage("/jsrResources/hitSprite_21.png"));
        hitSprite = new Sprite3D(true,img,fightAppearance);
        world.addChild(hitSprite);
        hitSprite.scale(0.1f,0.1f,0.1f);
        hitSprite.setRenderingEnable(false);

        Image image5 = Image.createImage("/jsrResources/nihonma.png");
           back =        new Image2D(Image2D.RGB,image5);

        world.getBackground().setImage(back);
        world.getBackground().setColor(0xffFFFFFF);
        // A 10 by 1 pixel crop at row 25 is stretched over the viewport; REPEAT in both directions
        // lets the far-negative X wrap back into the image.
        world.getBackground().setCrop(-10000   ,25,10,1);
        world.getBackground().setImageMode(Background.REPEAT,Background.REPEAT);

        // Replaces the floor tile reference with the ground quad; the tile itself stays in
        // stageGroup.
        floorMesh=createGroundMesh();
        world.removeChild(floorMesh);
        world.addChild(floorMesh);

          }

        catch (Exception ex) {
            Log.debugPrint("Exc: frm init in the jsr loading "+ ex);
            ex.printStackTrace();
        } finally {
                 try {
                System.gc();
                Runtime.getRuntime().gc();
                Thread.sleep(40);
                } catch (Exception ex) {

                }

        }
    // Second stage; it still runs when the scene loading above throws.
    try {

            String platform = System.getProperty("microedition.platform");

            String plat = platform;
            plat = "sam help menu";

            // compareTo returns 0 only for an exact match; the index values do not follow the
            // order of the comparisons.
            if (plat.compareTo("Z800") == 0) {
                phoneModelIndex = 0;
            } else if (plat.compareTo("K700") == 0) {
                phoneModelIndex = 1;
            } else if (plat.compareTo("W800") == 0) {
                phoneModelIndex = 2;
            } else if (plat.compareTo("K750") == 0) {
                phoneModelIndex = 3;
            } else if (plat.compareTo("W550") == 0) {
                phoneModelIndex = 4;
            } else if (plat.compareTo("K600") == 0) {
                phoneModelIndex = 5;
            } else if (plat.compareTo("W900") == 0) {
                phoneModelIndex = 7;
            } else if (plat.compareTo("S700") == 0) {
                phoneModelIndex = 6;
            } else if (plat.compareTo("V800") == 0) {
                phoneModelIndex = 9;
            } else {
                phoneModelIndex = 10;
            }


            screens[1] = new TitleScreen(this);
            // load the saved settings
            gameData = new GameData(this, "GAMEDATA");
            gameData.load();
            // The unlock flags are copied once here; later changes to gameData do not update these
            // fields.
            character1Unlocked = gameData.character1Unlocked;
            character2Unlocked = gameData.character2Unlocked;
            // Get instance for Graphics3D
            graphics3D = Graphics3D.getInstance( );
            viewSettings= new CameraRig(new Vector3(0,0,450),new Vector3(0,0,-450),new Vector3(0,1,0));
            cameraTransform=new Transform();
            rotationTransform=new Transform();
            scaleTransform=new Transform();
            translationTransform=new Transform();

            // Both sizes are 208, so the order of the arguments has no effect here.
            TextRenderer.setScreenSize( screenHeight, screenWidth );
            TextRenderer.loadKeys( "/FENGLISH.txt" );
            TextRenderer.loadStrings( "/FENGLISH.txt" );

        } catch(Exception ex) {
        	printLog("Exception in Init Method "+ex.toString());
            ex.printStackTrace();
        }
}

    // draw our games display to the screen
    public final void paint(Graphics g) {

        g.setColor(255, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);

    }


    // update the current screen
    private void updateGame() {
       try {
        elapsedMillis = System.currentTimeMillis( ) - startMillis;

        if (currentScreen != 0) {
            screens[currentScreen].update( );

        }
        } catch(Exception ex) {
        	printLog("Exception in Update Method Of Canvas "+ex.toString());
            ex.printStackTrace();
    }
}


    /**
     * Clears the buffer to black before every frame, so screens draw on a blank frame; the splash
     * returns early because it has no screens entry.
     */
    private void renderFrame(Graphics g) {

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        if (currentScreen == 0) {
            drawSplash(g);
            return;
        }
        screens[currentScreen].paint(g);


    }

/**
 * Codes that are not listed only set keyDown. Keys 1 and 9 also flip debugMode and soundOn on
 * every press, including repeats the platform reports as separate presses.
 */
public final void keyPressed(int keyCode) {

        keyDown = true;

        switch (keyCode) {
            case Canvas.KEY_STAR:
                keyStates[10] = true;
                break;
            case Canvas.KEY_POUND:
                keyStates[11] = true;
                break;


            case Canvas.KEY_NUM0:
                keyStates[0] = true;
                break;
            case Canvas.KEY_NUM1:
                keyStates[1] = true;
                debugMode = !debugMode;
                break;
            case Canvas.KEY_NUM2:
                keyStates[2] = true;
                break;
            case Canvas.KEY_NUM3:
                keyStates[3] = true;
                break;
            case Canvas.KEY_NUM4:
                keyStates[4] = true;
                break;
            case Canvas.KEY_NUM5:
                keyStates[5] = true;
                break;
            case Canvas.KEY_NUM6:
                keyStates[6] = true;
                break;
            case Canvas.KEY_NUM7:
                keyStates[7] = true;
                break;
            case Canvas.KEY_NUM8:
                keyStates[8] = true;
                break;
            case Canvas.KEY_NUM9:
                keyStates[9] = true;
                soundOn = !soundOn;
                break;

            case -6:
                   keyStates[17] = true;
                break;
            case -7:
                   keyStates[18] = true;
                break;
            case -8:
                keyStates[20] = true;
                break;
            case -1:
                    keyStates[12] = true;

                break;
            case -2:
                    keyStates[13] = true;
                break;
            case -3:
                    keyStates[14] = true;
                break;
            case -4:
                    keyStates[15] = true;
                break;
            case -5:
                    keyStates[16] = true;
                break;

            case -11:
                keyStates[19] = true;
                break;



        }// switch

    } // keyPressed


/**
 * keyDown is cleared on any release, even while another key is still held.
 */
public final void keyReleased(int keyCode) {


        keyDown = false; // reset key pressed flag

    switch (keyCode) {
        case Canvas.KEY_STAR:
                keyStates[10] = false;
                break;
            case Canvas.KEY_POUND:
                keyStates[11] = false;
                break;

            case Canvas.KEY_NUM0:
                keyStates[0] = false;
                break;
            case Canvas.KEY_NUM1:
                keyStates[1] = false;
                break;
            case Canvas.KEY_NUM2:
                keyStates[2] = false;
                break;
            case Canvas.KEY_NUM3:
                keyStates[3] = false;

                break;
            case Canvas.KEY_NUM4:
                keyStates[4] = false;
                break;
            case Canvas.KEY_NUM5:
                keyStates[5] = false;
                break;
            case Canvas.KEY_NUM6:
                keyStates[6] = false;
                break;
            case Canvas.KEY_NUM7:
                keyStates[7] = false;
                break;
            case Canvas.KEY_NUM8:
                keyStates[8] = false;
                break;
            case Canvas.KEY_NUM9:
                keyStates[9] = false;
                break;

            case -6:
                    keyStates[17] = false;
                break;
            case -7:
                    keyStates[18] = false;
                break;
            case -8:
                keyStates[20] = false;
                break;
            case -1:
                    keyStates[12] = false;
                break;
            case -2:
                   keyStates[13] = false;
                break;
            case -3:
                    keyStates[14] = false;
                break;
            case -4:
                    keyStates[15] = false;
                break;
            case -5:
                    keyStates[16] = false;
                break;

             case -11:
                keyStates[19] = false;
                break;


        }// switch
    } // keyReleased

    /**
     * Called from showNotify so that keys released while the canvas was hidden do not stay marked
     * as down.
     */
    public final void clearKeys()
    {


        keyDown = false; // reset key pressed flag
        keyStates[0] = false;
        keyStates[1] = false;
        keyStates[2] = false;
        keyStates[3] = false;
        keyStates[4] = false;
        keyStates[5] = false;
        keyStates[6] = false;
        keyStates[7] = false;
        keyStates[8] = false;
        keyStates[9] = false;
        keyStates[10] = false;
        keyStates[11] = false;
        keyStates[12] = false;
        keyStates[13] = false;
        keyStates[14] = false;
        keyStates[15] = false;
        keyStates[16] = false;
        keyStates[17] = false;
        keyStates[18] = false;
        keyStates[19] = false;
        keyStates[20] = false;
    } // clearKeys

    // check if a particular key is down
public final boolean isKeyDown(int key) {
        try {

            if ( keyStates[key] == false ) {
                return false;
            }

            return true;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;

    }

     public final boolean hasKeyPressed() {
        if (keyDown == true) {
            return true;
        }
        return false;
    }

    /**
     * Prints without a trailing newline, so consecutive messages run together.
     */
    public static void printLog( String log )
    {
        System.out.print(log);
    }

    public static void collectGarbage( )
    {
        Runtime.getRuntime().gc();
        java.lang.System.gc();
    }


    /**
     * Music resumes only on the title screen (1), and only when either music setting is on. In a
     * fight (screen 3) outside demo mode, the HUD timer is restarted and the HUD is drawn into the
     * buffer. Errors from music are ignored, and HUD errors are stored in statusText.
     */
    public final void showNotify() {
        hidden = false;
        try {
            // resume the title music
            if ((Settings.musicOn || Settings.midiOn) &&  currentScreen == 1) {
                musicPlayer.play( );
            }
        } catch(Exception ex) {

        }

        if ( currentScreen == 3 ) {

            if (!Settings.demoMode) {

                 try {
                 if(gameView!=null) {
                     gameView.hud.stopTiming();
                    gameView.hud.startTiming();
                    gameView.hud.drawHud(bufferGraphics);
                    repaint();
                 }
                } catch(Exception e) {
                    statusText = e.toString();
                }
            }
        }

        clearKeys();

    }


    /**
     * Setting hidden first stops update and render in the run loop. The paused check keeps a
     * second hide during a fight from overwriting pauseMillis; the HUD is stopped, and with music
     * enabled gameView gets state -1. On the title screen only the music is stopped.
     */
    public final void hideNotify() {
        hidden = true;
       try {
        if ( paused == false && currentScreen == 3 && !Settings.demoMode) {

            paused = true;
            pauseMillis = System.currentTimeMillis( );
              try {
              gameView.hud.stopTiming();
              if ( ( Settings.musicOn || Settings.midiOn ) ) {
                    gameView.setState((byte)-1);
                }
                } catch(Exception e) {
                }
               paused = true;
        } else if (  currentScreen == 1 ) {

        if (musicPlayer != null) {
        musicPlayer.stop( );
        }
        }

        } catch(Exception ex) {
          ex.printStackTrace();
        }
}

    /**
     * Cycles shuffleIndex through 0, 1, 2 and back to 0; with fixedIndex 1, initShuffle builds
     * [0,2,1] and returns 0, and later calls return 2, 1, 0, 2 and so on.
     */
    public final int nextShuffle() {
        shuffleIndex++;
        shuffleIndex %= 3;
        currentIndex = shuffleOrder[shuffleIndex];

        return currentIndex;
    }

    /**
     * Writes the two indexes other than fixedIndex in ascending order, puts fixedIndex last,
     * starts at slot 0 and loads that character's textures through loadCharacterTexture mode 1.
     * fixedIndex should be in 0 to 2 so that exactly two indexes are written first.
     */
    public final int initShuffle() {
        int current = 0;
        shuffleIndex = 0;

        for (int i = 0; i < 3; i++) {
            if (i == fixedIndex) {
                continue;
            } else {
                shuffleOrder[current] = i;
                current++;
            }
        }
        shuffleOrder[2] = fixedIndex;
        currentIndex = shuffleOrder[0];
        loadCharacterTexture(1, currentIndex);
        return currentIndex;
    }

    /**
     * Types 1 and 2 join text 50 with text 51 or 52; any other type leaves statusText unchanged,
     * and lookup errors are ignored.
     */
    public static void setStatusText(int frameType) {
        try {

            switch (frameType) {
                case 1:
                    statusText = TextRenderer.getString( 50 ) + " " + TextRenderer.getString( 51 );
                 break;
                case 2:
                    statusText = TextRenderer.getString( 50 ) + " " + TextRenderer.getString( 52 );
                    break;
            }
        } catch (Exception ex) {
        }
    }



    public Image logoImage = null,  dragonBackground = null, gongBackground = null, arrowImage = null, beatImage = null;
    public static int titleStage = 0;

    /**
     * Splash animation state: splashProgress drives the bar and then counts the final frames,
     * slideX and slideY hold the sliding positions, and animStep selects the slide stage.
     */
    int splashProgress = 0, slideX = 0, slideY = 0, animStep = 0;
    boolean slideIn = true, splashDone = false;

    /**
     * Draws one splash frame and advances it. With slideIn set, the bar grows 2 per frame up to
     * 100; then animSteps 0 to 4 slide the beat and arrow images 5 pixels per frame until each one
     * passes its threshold. Step 4 sets splashDone after slideX climbs from 150 to 180, and the
     * block at the end then switches to the language screen. Errors during the animation are
     * ignored.
     */
    private void drawSplash(Graphics g) {
       try {
    g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(logoImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
        if (splashProgress < 100 && slideIn) {
            g.setColor(255, 0, 0);
            if (splashProgress >= 0) {
                g.fillRect(55, 160, splashProgress, 15);
            }
            splashProgress += 2;
            // The bar moves in steps of 2 from 0, so this catches the value 52 once: the fonts are
            // loaded and the bar jumps to 60, which means the load runs exactly once.
            if (splashProgress > 50 && splashProgress < 55) {
                fontImage = Image.createImage("/Font.png");
                font2Image = Image.createImage("/Font2.png");
                arialFontImage = Image.createImage("/Arial_black_18x19_white.png");
                TextRenderer.setFontImages(fontImage, font2Image, arialFontImage);
                splashProgress = 60;

            }
            if (splashProgress > 100) {
                splashProgress = 100;
            }
            g.setColor(255, 255, 255);
            g.drawRect(55, 160, 100, 15);
            slideX = 150;
            slideY = 0;
        } else if (splashProgress > -100 && !slideIn && splashProgress < 10) {
             g.setColor(0, 0, 0);
	        if (splashProgress <= 0) {
	            g.fillRect(145, 61, 15, 100 + splashProgress);
	        }
	        splashProgress -= 2;
	        if (splashProgress < -100) {
                    splashProgress = 100;
                }
	        g.setColor(255, 255, 255);
	        g.drawRect(145, 61, 15, 100);
	        slideX = 150;
	        slideY = GameCanvas.screenHeight;
      } else if (splashProgress < 150) {
        switch (animStep) {
            case 0:
                if(slideIn) {
                      g.setClip(slideX+17, 160, 52, 11);
                      g.drawImage(beatImage, slideX+17, 160, Graphics.TOP | Graphics.LEFT);
                  }
                // Starting at 150 and moving 5 per frame, slideX reaches 95 after 11 frames, which
                // moves on to the next step and resets slideX to 150.
                if ((slideX < 100 && slideIn) || (slideX > 200 && !slideIn)) {
                    animStep++;
                    slideX = 150;
                } else if(slideIn) { slideX -= 5; }
                else { slideX += 5; }
                break;
            case 1:
                if(slideIn) {
                      g.setClip(47, 160, 52, 11);
                      g.drawImage(beatImage, 47, 160, Graphics.TOP | Graphics.LEFT);
                      g.setClip(slideY+17, 180, 34, 15);
                      g.drawImage(arrowImage, slideY+17, 180, Graphics.TOP | Graphics.LEFT);
                  }
                // slideY climbs from 0 by 5 until it passes 50, then resets for the next vertical
                // slide.
                if ((slideY > 50 && slideIn) || (slideY < GameCanvas.screenHeight - 50 && !slideIn)) {
                    animStep++;
                    if (slideIn) {
                        slideY = 0;
                    } else {
                        slideY = GameCanvas.screenHeight;
                    }
                } else if(slideIn) { slideY += 5; }
                else { slideY -= 5; }
                break;
            case 2:
                if(slideIn) {
                    g.setClip(117, 180, 34, 15);
                    g.drawImage(arrowImage, 117, 180, Graphics.TOP | Graphics.LEFT);
                    g.setClip(slideX+56+17, 160, 55, 15);
                    g.drawImage(beatImage, slideX+17, 160, Graphics.TOP | Graphics.LEFT);
                }
                if ((slideX < 100 && slideIn) || (slideX > 200 && !slideIn)) {
                    animStep++;
                    slideX = 150;
                } else if(slideIn) { slideX -= 5; }
                else { slideX += 5; }
                break;
            case 3:
                if(slideIn) {
                      g.setClip(110, 160, 105, 15);
                      g.drawImage(beatImage, 54, 160, Graphics.TOP | Graphics.LEFT);
                      g.setClip(slideY+17, 180, 34, 15);
                      g.drawImage(arrowImage, slideY-34+17, 180, Graphics.TOP | Graphics.LEFT);
                    }
                if ((slideY > 50 && slideIn) || (slideY < GameCanvas.screenHeight - 50 && !slideIn)) {
                    animStep++;
                    if (slideIn) {
                        slideY = 0;
                    } else {
                        slideY = GameCanvas.screenHeight;
                    }
                } else if(slideIn) { slideY += 5; }
                else { slideY -= 5; }
                break;
            // Each frame adds 1 to both slideX and splashProgress, so 30 frames after slideX was
            // reset to 150 it reaches 180 and the splash ends.
            case 4:
                if (slideIn && slideX < 180) {
                    g.setClip(117, 180, 34, 15);
                    g.drawImage(arrowImage, 83, 180, Graphics.TOP | Graphics.LEFT);
                    slideX++;
                } else {
                    splashDone = true;
                }
                splashProgress++;
                break;
        }
      }
      } catch(Exception e) {}
        // Runs on the frame where the splash finishes; after currentScreen becomes 16, renderFrame
        // no longer calls drawSplash.
        if (splashDone) {
           try{
            logoImage = null;
            arrowImage = null;
            beatImage=null;
            // The animation steps left a narrow clip on the shared buffer graphics; without this
            // reset, later screens would draw clipped.
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            collectGarbage();

            // load the menu background images
            logoImage = Image.createImage("/bg.png");
            dragonBackground = Image.createImage("/bgdragon.png");
            gongBackground=Image.createImage("/bggong.png");

            // continue with the language selection screen
          screens[16] = new LanguageScreen(this);
            currentScreen = 16;
            screens[currentScreen].enter();
      }
      catch (Exception ex) {
          printLog("Exception in update of Splash "+ex.toString());
      }
        }
    }


    /**
     * Relies on the images loaded when the splash finishes; gongBackground is centered on the
     * screen and the dragon image is drawn at (19,165).
     */
    public final void drawTitleScreen(Graphics g) {
      g.drawImage(logoImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
       g.drawImage(gongBackground, halfWidth, halfHeight, Graphics.HCENTER | Graphics.VCENTER);
       g.drawImage(dragonBackground, 19, 165, Graphics.TOP | Graphics.LEFT);
      }

 public final void drawMenuBackground(Graphics g) {
   g.drawImage(logoImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
       g.drawImage(dragonBackground, 19, 165, Graphics.TOP | Graphics.LEFT);
      }

/**
 * Every caller gets the same static instance, so a change made by one caller is seen by all of
 * them.
 */
public static Transform getSharedTransform() {
      return sharedTransform;
 }

 public static Transform sharedTransform = new Transform();
 public static float framePosition[]={ 0,0,0};

}
