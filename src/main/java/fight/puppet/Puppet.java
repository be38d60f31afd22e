/*
 * Runs one fighter in an M3G scene: a table of AnimationPlayer parts (one per animation row), four
 * skeleton meshes, a texture, and a ribbon mesh that follows a limb during strikes. Static fields
 * hold the name table, waypoint tracks, the stage player and the paired animation sets, and all
 * instances share them. Call order matters: construct every Puppet first, because each constructor
 * reallocates the static name table and tracks. Then call setFighterId, setMeshes and init, and
 * after that loadLevel and loadPairAnimations. Each frame, update advances the active part,
 * samples the skeleton at eight earlier times to rebuild the ribbon, and may copy the part's pose
 * out. Most methods catch exceptions and print, log or ignore them.
 */
package fight.puppet;

import app.GameCanvas;

import app.Settings;

import core.AnimationPlayer;
import core.AnimationPlayer2;
import core.CameraRig;
import core.Log;
import core.Vector3;
import core.Waypoint;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

/**
 * A fighter: its skeleton, animation parts, textures and the trail drawn
 * behind its attacking limbs.
 */
public final class Puppet
{
	/**
	 * Vertex positions of the ribbon mesh, not triangle indices: 45 shorts make 15 vertices of (x,
	 * y, z) in mesh units, which setScale(0.002) turns into world units. buildShadow fills them
	 * with 0..44 as placeholders, and updateShadow overwrites them each frame.
	 */
	public short[] indices = new short[45];
	
	/**
	 * Ribbon mesh, rebuilt by buildShadow; updateShadow shows it only while a tracked strike row
	 * is active.
	 */
	public Mesh dropShadow;
	
	/**
	 * Vertex array that updateShadow pushes new positions into; the mesh reads it at the next
	 * render.
	 */
	public VertexArray shadowVertices;
	
	Transform transform = null;
	
	public boolean active = true;
	
	public Texture2D texture = null;
	
	public Group skeleton = null;
	
	/**
	 * Picks the ribbon colour in buildShadow and decides whether loadFloorImage replaces the stage
	 * images; only the unmirrored puppet loads them.
	 */
	public boolean mirrored = true;
	
	/**
	 * Assigned by setMeshes; updateShadow reads the world position of one of these to trace the
	 * ribbon.
	 */
	public Mesh bodyMesh, legMesh, footMesh, headMesh;
	
	public int playerId;//0  Bruce Lee (Player)
	
	/**
	 * Row index into parts, animNames and animReady; playAnim sets it and setFighterId resets it
	 * to 0.
	 */
	public int animIndex;//the current activity
	
	/**
	 * Copies the active part's hidden flag after each updateCurrentPart.
	 */
	public boolean onGround;
	
	/**
	 * Shared by all instances; each constructor replaces it with its own canvas.
	 */
	static GameCanvas game;
	
	/**
	 * One player per animation row (38 rows), built by buildParts; rows with empty names stay
	 * null.
	 */
	public AnimationPlayer[]	parts;
	
	/**
	 * Shared stage player, created by the first loadLevel and turned -90 on Y for level 2; destroy
	 * clears it for every puppet.
	 */
	public static AnimationPlayer rootPart = null;

	public static Image floorImage = null;

	public static Image shadowImage = null;
	
	/**
	 * Three players over the figure group, built by initSharedParts.
	 */
	public static AnimationPlayer[] sharedParts;
	
	public static byte minFrame = 0;
	
	public static byte maxFrame = 2;
	
	public static int levelId;
	
	
	/** The row is the movement. The column is the player. */
	public static String[][] animNames;


	/**
	 * Indexed [animation][player]; when an entry is true, update copies the part's pose out. All
	 * entries start false.
	 */
	public static boolean[][] animReady = new boolean[38][3];


	/**
	 * One slot per animation row; update clears the active slot and clearEffects drops the whole
	 * array. The caller must assign it before update reaches a ready row.
	 */
	public Holder[] effects;
	

	/**
	 * Receives the active part's translation in update; it must be non-null before a ready row
	 * plays.
	 */
	public Vector3 posVector;
	
	/**
	 * Receives the active part's rotation in update; it has the same precondition as posVector.
	 */
	public Vector3 dirVector;
	
	/**
	 * When true, updateCurrentPart reapplies the orientation without advancing time.
	 */
	public boolean paused;

	/**
	 * Four tracks each, one per horizontal axis direction; loadLevel writes a position and a time
	 * into them for each level.
	 */
	public static Waypoint[]	posTracks, targetTracks;
	
	/**
	 * Scratch vector that loadLevel reuses to pass each edge direction.
	 */
	public static Vector3 tmpVector;
	
	/**
	 * Indicates that the character is loaded, and can be used 
	 */
	public boolean loaded = false;
	
	/**
	 * Slot 0 holds the fighter's set and slot 1 the opponent's; loadPairAnimations fills both.
	 */
	public static AnimationPlayer2[] animSets;
	
	/**
	 * Width factor of the ribbon in mesh units; updateShadow multiplies it by the remaining vertex
	 * slot count.
	 */
	byte shadowWidth = 1;
	
	/**
	 * Eight world-space samples of the tracked mesh: slot 0 is the current frame and slot 7 the
	 * oldest. updateShadow fills them.
	 */
	float[] trailX = new float[8];
	
	float[] trailY = new float[8];
	
	float[] trailZ = new float[8];
	
	/**
	 * Builds a 15-vertex triangle strip that walks out and back over the same vertices, gives it a
	 * flat colour and half alpha, and puts it into the world in place of the previous ribbon.
	 */
	private void buildShadow()
	{
		try
		{
			// 45 / 3 * 2 - 1 = 29 strip entries: 15 vertices going out and 14 coming back.
			int[] stripLengths = new int[] { indices.length / 3 * 2 - 1 };
			
			int[] stripIndices = new int[stripLengths[0]];
			
			// First half: entries 0..14 get vertex numbers 0..14.
			for (int i = 0; i < stripIndices.length / 2 + 1; i++)  //Create an index for a triangular band
			{
				stripIndices[i] = i;
			}
			
			// The second half mirrors the first: entry i takes entry 28 - i, so entries 15..28
			// read 13 down to 0.
			for (int i = stripIndices.length / 2 + 1; i < stripIndices.length; i++)
			{
				stripIndices[i] = stripIndices[stripIndices.length / 2 + 
	                                               (stripIndices.length / 2 - i)];
			}
			
			byte[] colors = new byte[indices.length]; //Indicates color data
			
			for (int i = 0; i < indices.length; i++) //Create an index, set color to black, but transparent
			{
				colors[i] = 0;
				
				indices[i] = (short) i;
			}
			
			// Steps down three bytes at a time, so the length must be a multiple of 3 (45 is) or
			// the index drops below zero. Byte 44 is the blue of vertex 14, so mirrored gives
			// every vertex pure blue and unmirrored gives pure red, overwriting the zeros set
			// above.
			for (int i = colors.length - 1; i >= 0;) //Make color for edge transparent
			{
				if (mirrored)
				{
					colors[i--] = (byte) 0xff;
					
					colors[i--] = 0;
					
					colors[i--] = 0;
				}
				else
				{
					colors[i--] = 0;
					
					colors[i--] = 0;
					
					colors[i--] = (byte) 0xff;
				}
			}
			
			// 15 vertices, 3 components, 2 bytes per component, matching the short array.
			shadowVertices = new VertexArray(indices.length / 3, 3, 2); //Create a vertex array.
			
			shadowVertices.set(0, indices.length / 3, indices);
			
			VertexArray colorArray = new VertexArray(colors.length / 3, 3, 1); //Create a color array.
			
			colorArray.set(0, colors.length / 3, colors);
			
			VertexBuffer shadowBuffer = new VertexBuffer();
			
			shadowBuffer.setPositions(shadowVertices, 1, null); //Place the vertex array in the VertexBuffer 
			
			shadowBuffer.setColors(colorArray);
			
			TriangleStripArray triangleStripArray = new TriangleStripArray(stripIndices,
	                                                                           stripLengths);
			
			// Detaches the previous ribbon, if there is one, before the reference is replaced, so
			// repeated setMeshes calls do not leave old meshes in the world.
			GameCanvas.world.removeChild(dropShadow); //Make the mesh of the shadow
			
			// Uses the canvas's shared fightAppearance, so the constructor must have set game
			// first.
			dropShadow = new Mesh(shadowBuffer, triangleStripArray, 
					game.fightAppearance);
			
			dropShadow.setAlphaFactor(0.5f);
			
			// Matches the 0.002 divisor in updateShadow, which converts world coordinates back
			// into mesh units.
			dropShadow.setScale(0.002f, 0.002f, 0.002f);
			
			// Removing before adding leaves exactly one link from the world to this mesh.
			GameCanvas.world.removeChild(dropShadow);
			
			GameCanvas.world.addChild(dropShadow);
		}
		
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Parameter order is foot, head, body, leg, which differs from the field order. The call also
	 * rebuilds the ribbon, so GameCanvas.world must exist.
	 */
	public final void setMeshes(Mesh f, Mesh h, Mesh b, Mesh l)
	{
		bodyMesh = b;
		legMesh = l;
		footMesh = f;
		headMesh = h;
		buildShadow();
	}
	
	/**
	 * Rebuilds the ribbon from the tracked mesh's positions over the last two part frames,
	 * oriented sideways to the camera.
	 */
	private void updateShadow()
	{
		// Raw skeleton time of the active part; the lookback time is two part frames earlier.
		int currentFrame = parts[animIndex].frame * parts[animIndex].frameScale
							+ parts[animIndex].frameBase;
		
		int shadowLookback = (parts[animIndex].frame - 2) * parts[animIndex].frameScale
							+ parts[animIndex].frameBase;
		
		// offset equals 2 * frameScale. The method returns when the scale is negative or the
		// current time is below that span, e.g. frame 0 or 1 with base 0.
		int offset = currentFrame - shadowLookback;
		
		if (offset < 0 || offset > currentFrame)
		{
			return;
		}
		
		// Spreads eight samples over the span. With frameScale 40, frame 5 and base 0: current is
		// 200, offset 80, interval 10, so samples fall at 130..200. A frameScale below 4 gives
		// interval 0, and every sample shows the same pose.
		int intervalLength = offset / 8;
		
		try
		{
			// Rows 6 and 8 follow the head mesh, 7 and 9 the foot, 12 to 14 the leg and 10 the
			// body; any other row hides the ribbon.
			if (animIndex == 6 || animIndex == 8)
			{
				// Samples oldest first: i = 7 is seven intervals back and lands in trail slot 7.
				// Elements 3, 7 and 11 of the row-major matrix hold the translation.
				for (int i = 7; i >= 0; i--)
				{
					skeleton.animate(currentFrame - intervalLength * i);
					
					headMesh.getTransformTo(GameCanvas.world, CameraRig.cameraTransform);
					
					CameraRig.cameraTransform.get(CameraRig.matrixBuffer);
					
					trailX[i] = CameraRig.matrixBuffer[3];
					
					trailY[i] = CameraRig.matrixBuffer[7];
					
					trailZ[i] = CameraRig.matrixBuffer[11];
				}
				
				skeleton.animate(currentFrame);
			}
			
			else if (animIndex == 7 || animIndex == 9)
			{
				for (int i = 7; i >= 0; i--)
				{
					skeleton.animate(currentFrame - intervalLength * i);
					
					footMesh.getTransformTo(GameCanvas.world, CameraRig.cameraTransform);
					
					CameraRig.cameraTransform.get(CameraRig.matrixBuffer);
					
					trailX[i] = CameraRig.matrixBuffer[3];
					
					trailY[i] = CameraRig.matrixBuffer[7];
					
					trailZ[i] = CameraRig.matrixBuffer[11];
				}
				
				skeleton.animate(currentFrame);
				
				footMesh.getTransformTo(GameCanvas.world, CameraRig.cameraTransform);
				
				CameraRig.cameraTransform.get(CameraRig.matrixBuffer);
			}
			
			else if (animIndex == 12 || animIndex == 13 || animIndex == 14)
			{
				for (int i = 7; i >= 0; i--)
				{
					skeleton.animate(currentFrame - intervalLength * i);
					
					legMesh.getTransformTo(GameCanvas.world, CameraRig.cameraTransform);
					CameraRig.cameraTransform.get(CameraRig.matrixBuffer);
					
					trailX[i] = CameraRig.matrixBuffer[3];
					
					trailY[i] = CameraRig.matrixBuffer[7];
					
					trailZ[i] = CameraRig.matrixBuffer[11];
				}
				
				skeleton.animate(currentFrame);
				
				footMesh.getTransformTo(GameCanvas.world, CameraRig.cameraTransform);
				
				CameraRig.cameraTransform.get(CameraRig.matrixBuffer);
			}
			
			else if (animIndex == 10)
			{
				for (int i = 7; i >= 0; i--)
				{
					skeleton.animate(currentFrame - intervalLength * i);
					
					bodyMesh.getTransformTo(GameCanvas.world, CameraRig.cameraTransform);
					
					CameraRig.cameraTransform.get(CameraRig.matrixBuffer);
					
					trailX[i] = CameraRig.matrixBuffer[3];
					
					trailY[i] = CameraRig.matrixBuffer[7];
					
					trailZ[i] = CameraRig.matrixBuffer[11];
				}
				
				skeleton.animate(currentFrame);
				
				footMesh.getTransformTo(GameCanvas.world, CameraRig.cameraTransform);
				
				CameraRig.cameraTransform.get(CameraRig.matrixBuffer);
			}
			
			else
			{
				dropShadow.setRenderingEnable(false);
				
				return;
			}
			
			dropShadow.setRenderingEnable(true);
			
			float n_x,n_z,dx,dz,d;
			
			// The camera's world position sets the direction the ribbon's width is laid along.
			game.camera.getCompositeTransform(CameraRig.cameraTransform);
			
			CameraRig.cameraTransform.get(CameraRig.matrixBuffer);
			
			dx = CameraRig.matrixBuffer[3] - trailX[0];
			
			dz = CameraRig.matrixBuffer[11] - trailZ[0];
			
			// Horizontal distance from the newest sample to the camera. If it is zero the
			// divisions give NaN, which the short casts below turn into 0.
			d = (float) Math.sqrt(dz*dz+dx*dx);
			
			// The offsets below use (n_z, n_x) = (dz, -dx) / d for x and z, which is horizontal
			// and perpendicular to the camera direction (dx, dz).
			n_x = -dx/d;
			
			n_z = dz/d;
			
			int k;
			
			// Fills from the last vertex down. In indices[k--] the index is taken before the
			// decrement, and the right-hand side sees the decremented k, so for i = 0 the z, y and
			// x of vertex 14 use k = 43, 42 and 41.
			k = indices.length - 1;
			
			for (int i = 0; i < 8; i++)
			{
				// Near-side vertex: the offset grows with k / 8, so newer samples (higher k) make
				// a wider band; at i = 0 the y offset is 42 / 8 = 5.25 mesh units. Casting to
				// short wraps world coordinates beyond about ±65.5.
				indices[k--] = (short) ((trailZ[i] / 0.002f) + n_x * shadowWidth * k / 8);
				
				indices[k--] = (short) (trailY[i] / 0.002f + (float) shadowWidth * k / 8);
				
				indices[k--] = (short) (trailX[i] / 0.002f + n_z * shadowWidth * k / 8);
				
				// Each sample gives two vertices except the last. After sample 6, k is 2, so
				// sample 7 writes only vertex 0 and then fails this check, for 15 vertices in all.
				if (k - 3 >= 0)
				{
					// Far-side vertex, offset the opposite way by k / 2 horizontally and k / 4
					// vertically; at i = 0 these use k = 40, 39 and 38, giving 20, 9.75 and 19
					// units times the direction.
					indices[k--] = (short) (trailZ[i] / 0.002f - n_x * shadowWidth * k / 2);
					
					indices[k--] = (short) (trailY[i] / 0.002f - (float) shadowWidth * k / 4);
					
					indices[k--] = (short) (trailX[i] / 0.002f - n_z * shadowWidth * k / 2);
				}
			}
			
			// Copies the positions into the vertex array the mesh draws from.
			shadowVertices.set(0, indices.length / 3, indices);
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}//end of updateShadow
	
	/**
	 * Needs GameCanvas.figureGroup to exist before it is called.
	 */
	public static void initSharedParts()
	{
		sharedParts = new AnimationPlayer[3];
		
		for (int i = 0; i < sharedParts.length; i++)
		{
			sharedParts[i] = new AnimationPlayer(GameCanvas.figureGroup);
		}
	}//end initSharedParts
	
	/**
	 * Sets up the shared tracks and the part table; any failure is ignored
	 */
	public Puppet(GameCanvas c)
	{
		// Each call reallocates the static animNames, posTracks, targetTracks and tmpVector, which
		// erases names set by setFighterId on earlier puppets. Every track starts at tmpVector
		// with time 0.
		try
		{
			game = c;
			animIndex = 0;
			
			animNames = new String[38][3];
			
			posTracks = new Waypoint[4];
			targetTracks = new Waypoint[4];
			
			tmpVector = new Vector3(0, 0, 0);
			
	        posTracks[0] = new Waypoint(tmpVector, 0);
	        posTracks[1] = new Waypoint(tmpVector, 0);
	        posTracks[2] = new Waypoint(tmpVector, 0);
	        posTracks[3] = new Waypoint(tmpVector, 0);
	        
	        targetTracks[0] = new Waypoint(tmpVector, 0);
	        targetTracks[1] = new Waypoint(tmpVector, 0);
	        targetTracks[2] = new Waypoint(tmpVector, 0);
	        targetTracks[3] = new Waypoint(tmpVector, 0);
	        
	        parts = new AnimationPlayer[38];
	        
	        paused = false;
	        
		}
		
		catch (Exception e)
		{
			
		}
	}//end Puppet()
	
	/**
	 * Stores the level and sets the shared waypoint tracks for levels 0 to 2; any other number
	 * only records levelId. A Puppet must already be constructed so that tmpVector and the tracks
	 * exist.
	 */
	public static void loadLevel(int levelNumber, int width, int height)
	{
		int debugStep = 0;
		
		levelId = levelNumber;

		try
		{
			switch (levelNumber)
			{
				case 0:
	         	{
	        		debugStep = 1;
	 	        	
	        		// Drops the static images before collecting, so their memory can be reclaimed
	        		// before the stage player is built.
	        		if (floorImage != null)
	        		{
	        			floorImage = null;
	        		}
	        		
	        		if (shadowImage != null)
	        		{
	        			shadowImage = null;
	        		}
	        		
	        		debugStep = 2;
	        		
	                Runtime.getRuntime().gc();
	                
	                System.gc();
	                
	                debugStep = 3;
	                
	                // The stage player is created once and reused by later levels until destroy
	                // clears it.
	                if (rootPart == null)
	                {
	                	rootPart = new AnimationPlayer(GameCanvas.stageGroup);
	                }
	                
	                debugStep = 5;
	                
	                //Allocate bounds for each outer edge
	                tmpVector.x = -1;
	                tmpVector.y = 0;
	                tmpVector.z = 0;
	                
	                // Each edge gets a unit direction and a time. Level 0 sets both tracks for all
	                // four edges, level 1 sets only position tracks, and level 2 sets position
	                // tracks plus target track 3.
	                posTracks[0].setPositionAndTime(tmpVector, 900);
	                targetTracks[0].setPositionAndTime(tmpVector, 730);
	                
	                tmpVector.x = 0;
	                tmpVector.y = 0;
	                tmpVector.z = -1;
	                
	                posTracks[1].setPositionAndTime(tmpVector, 1150);
	                targetTracks[1].setPositionAndTime(tmpVector, 930);
	                
	                tmpVector.x = 1;
	                tmpVector.y = 0;
	                tmpVector.z = 0;
	                
	                posTracks[2].setPositionAndTime(tmpVector, 850);
	                targetTracks[2].setPositionAndTime(tmpVector, 730);
	                
	                tmpVector.x = 0;
	                tmpVector.y = 0;
	                tmpVector.z = 1;
	                
	                posTracks[3].setPositionAndTime(tmpVector, 1100);
	                targetTracks[3].setPositionAndTime(tmpVector, 430);
	                
	                break;
	         	}//end case 0
	        	
	         	case 1:
	         	{
	         		
	         		Runtime.getRuntime().gc();
	                
	                System.gc();
	                
	                if (rootPart == null)
	                {
	                	rootPart = new AnimationPlayer(GameCanvas.stageGroup);
	                }
	                
	                System.gc();
	                
	                tmpVector.x = -1;
	                tmpVector.y = 0;
	                tmpVector.z = 0;
	                
	                posTracks[0].setPositionAndTime(tmpVector, 1200);
	                
	                tmpVector.x = 0;
	                tmpVector.y = 0;
	                tmpVector.z = -1;
	                
	                posTracks[1].setPositionAndTime(tmpVector, 1350);
	                
	                tmpVector.x = 1;
	                tmpVector.y = 0;
	                tmpVector.z = 0;
	                
	                posTracks[2].setPositionAndTime(tmpVector, 1400);
	                
	                tmpVector.x = 0;
	                tmpVector.y = 0;
	                tmpVector.z = 1;
	                
	                posTracks[3].setPositionAndTime(tmpVector, 1200);
	                
	                break;
	         	}//end case 1
		
	         	case 2:
	         	{
	         		Runtime.getRuntime().gc();
	                
	                System.gc();
	                
	                if (rootPart == null)
	                {
	                	rootPart = new AnimationPlayer(GameCanvas.stageGroup);
	                }
	                
	                tmpVector.x = -1;
	                tmpVector.y = 0;
	                tmpVector.z = 0;
	                
	                posTracks[0].setPositionAndTime(tmpVector, 1300);
	                
	                tmpVector.x= 0;
	                tmpVector.y = 0;
	                tmpVector.z = -1;
	                
	                posTracks[1].setPositionAndTime(tmpVector, 2000);
	                
	                tmpVector.x= 1;
	                tmpVector.y = 0;
	                tmpVector.z = 0;
	                
	                posTracks[2].setPositionAndTime(tmpVector, 1200);
	                
	                tmpVector.x= 0;
	                tmpVector.y = 0;
	                tmpVector.z = 1;
	                
	                posTracks[3].setPositionAndTime(tmpVector, 1600);
	                
	                targetTracks[3].setPositionAndTime(tmpVector, 1200);
	                
	                // Case 2 is the last case, so leaving out the break has no effect.
	                rootPart.rotationY = -90;
	        	}//end case 2
	         	
			}//end switch
			
		}//end try
	        	
		catch (RuntimeException e)
		{
			// The status shows the step reached followed by the exception text, e.g.
			// "3java.lang.NullPointerException"; only level 0 advances debugStep, so other levels
			// report 0.
			GameCanvas.statusText = "" + debugStep + e.toString();
			
			GameCanvas.printLog("Exception in loadLevel Of CPuppet "+e.toString());	        	
		}//end catch
		
		catch (Exception e)
		{
			GameCanvas.printLog("Exception in loadLevel Of CPuppet "+e.toString());
		}//end catch

	}//end loadLevel()
	
	/**
	 * Loads the texture and stage images, then builds one part for each named row from Settings
	 * tables indexed by [playerId][row]. loaded becomes true only when every row succeeds.
	 */
	private void buildParts()
	{
		if (parts == null)
		{
			parts = new AnimationPlayer[38];
		}

		try
		{
			// texture must already be assigned; a null texture throws into the catch below, and
			// loaded stays false.
			applyPlayerImage();
			
			loadFloorImage();
			
			int minSection;
			minSection = 0;
			Group part = skeleton;
			
			// Create and animate the various parts
			for (int p=0; p<38; p++)
			{
				// The skipped rows are exactly those with empty names in setFighterId, so parts
				// stays null there and playAnim returns early for them.
				if (p == 3 || p == 15 || p == 16 || p == 17 || p == 19 
						|| p == 20 || p == 23 || p == 26 || p == 31 
						|| p == 35 || p == 36 || p == 37) continue;

				// Drops the old part and collects memory first, so the switch below constructs a
				// new player each time rather than resetting one.
				if (parts[p] != null)
				{
					parts[p] = null;
					GameCanvas.collectGarbage();
				}
				
				// Every case builds the same way: the start frame plus minSection (0), then the
				// offset and count tables.
				switch(p)
				{
					case 1:
					{
						if (parts[p] == null)
						{
							parts[p] = new AnimationPlayer(part, 
									Settings.startFrames[playerId][p] + minSection, 
									Settings.frameOffsets[playerId][p], 
									Settings.frameCounts[playerId][p]);
						}
						
						else
						{
							parts[p].reset(part, 
									Settings.startFrames[playerId][p] + minSection, 
									Settings.frameOffsets[playerId][p], 
									Settings.frameCounts[playerId][p]);
						}
						
						break;
					} //p = 1
					
					case 2:
					{
						if (parts[p] == null)
						{
							parts[p] = new AnimationPlayer(part, 
									Settings.startFrames[playerId][p] + minSection, 
									Settings.frameOffsets[playerId][p], 
									Settings.frameCounts[playerId][p]);
						}
						
						else
						{
							parts[p].reset(part, 
									Settings.startFrames[playerId][p] + minSection, 
									Settings.frameOffsets[playerId][p], 
									Settings.frameCounts[playerId][p]);
						}
						
						break;
					} //p = 2
					
					case 22:
					{
						if (parts[p] == null)
						{
							parts[p] = new AnimationPlayer(part, 
									Settings.startFrames[playerId][p] + minSection, 
									Settings.frameOffsets[playerId][p], 
									Settings.frameCounts[playerId][p]);
						}
						
						else
						{
							parts[p].reset(part, 
									Settings.startFrames[playerId][p] + minSection, 
									Settings.frameOffsets[playerId][p], 
									Settings.frameCounts[playerId][p]);
						}
						
						break;
					} //p = 22
					
					case 36:
					{
						if (parts[p] == null)
						{
							parts[p] = new AnimationPlayer(part, 
									Settings.startFrames[playerId][p] + minSection, 
									Settings.frameOffsets[playerId][p], 
									Settings.frameCounts[playerId][p]);
						}
						
						else
						{
							parts[p].reset(part, 
									Settings.startFrames[playerId][p] + minSection, 
									Settings.frameOffsets[playerId][p], 
									Settings.frameCounts[playerId][p]);
						}
						
						break;
					} //p = 36
					
					case 37:
					{
						if (parts[p] == null)
						{
							parts[p] = new AnimationPlayer(part, 
									Settings.startFrames[playerId][p] + minSection, 
									Settings.frameOffsets[playerId][p], 
									Settings.frameCounts[playerId][p]);
						}
						
						else
						{
							parts[p].reset(part, 
									Settings.startFrames[playerId][p] + minSection, 
									Settings.frameOffsets[playerId][p], 
									Settings.frameCounts[playerId][p]);
						}
						
						break;
					} //p = 37
					
					default:
					{
						if (parts[p] == null)
						{
							parts[p] = new AnimationPlayer(part, 
									Settings.startFrames[playerId][p] + minSection, 
									Settings.frameOffsets[playerId][p], 
									Settings.frameCounts[playerId][p]);
						}
						
						else
						{
							parts[p].reset(part, 
									Settings.startFrames[playerId][p] + minSection, 
									Settings.frameOffsets[playerId][p], 
									Settings.frameCounts[playerId][p]);
						}
						
						break;
					} //end default
					
				}//end switch(p)
						
				// Rows 27 to 29 lag 3 frames, row 30 starts at frame 2, and every other row lags
				// 1.
				switch (p)
				{
					case 27:
					case 28:
					case 29:
					{
						parts[p].frameLag = 3;
						
						break;
					}
					
					case 30:
					{
						parts[p].firstFrame = 2;
						
						parts[p].frameLag = 1;
						
						break;
					}
					
					default:
					{
						parts[p].frameLag = 1;
					}
				}
						
			}//end for 
			
			loaded = true;
		}//end try
		
		catch (Exception ep)
		{
			GameCanvas.printLog("Exception in init Of CPuppet "+ep.toString());
		}//end catch
	}//end buildParts()
	
	public final void init()
	{
		buildParts();
	}
		
	/**
	 * Advances the active part by the canvas's elapsed milliseconds, or only reapplies its
	 * orientation while paused.
	 */
	private void updateCurrentPart()
	{
		if (!paused)
		{
			parts[animIndex].update(game.elapsedMillis);
		}
		
		else
		{
			parts[animIndex].applyOrientation();
		}
		
		if (parts[animIndex].hidden == true)
		{
			onGround = true;
		}
		
		else
		{
			onGround = false;
		}
		
	}//end updateCurrentPart()
		
	/**
	 * Advances the part, undoes its orientation, resamples the ribbon, then exports the pose if
	 * the row is marked ready.
	 */
	public final void update()
	{
		updateCurrentPart();
		
		parts[animIndex].applyInverseOrientation();
		
		updateShadow();
		
		// Needs posVector, dirVector and effects to be assigned, or this throws a
		// NullPointerException.
		if (animReady[animIndex][playerId])
		{
			posVector.x = parts[animIndex].translationX;
			
			posVector.y = parts[animIndex].translationY;
			
			posVector.z = parts[animIndex].translationZ;
			
			dirVector.x = parts[animIndex].rotationX;
			
			dirVector.y = parts[animIndex].rotationY;
			
			dirVector.z = parts[animIndex].rotationZ;
			
			effects[animIndex] = null;
		}
		
	}//end update()
	
	/**
	 * Clears each slot, then drops the array, so update will throw on a ready row until effects is
	 * reassigned.
	 */
	private void clearEffects()
	{
		if (effects != null)
		{
			for (int i = 0; i < 38; i++)
			{
				if (effects[i] != null)
				{
					effects[i] = null;
					
					effects[i] = null;
				}
			}
			
			effects = null;
		}
	}
	
	/**
	 * Rebuilds every part the same way init does.
	 */
	public final void reset(byte step)
	{
		buildParts();
	}
	
	/**
	 * Clears the shared rootPart, which affects every puppet until the next loadLevel. The parts
	 * array is kept, so init can rebuild it.
	 */
	public final void destroy()
	{
		Log.debugPrint("in  destroy ");
	
		try
		{
			
			if (rootPart != null)
			{
				rootPart = null;
			}
			
			if (parts != null)
			{
				for (int i = 0; i < 38; i++)
				{
					if (parts[i] != null)
					{
						parts[i] = null;
					}
				}
			}
			
			clearEffects();
	
			Runtime.getRuntime().gc();
	        
	        System.gc();
		}
		
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.gc();
		}
		
		Log.debugPrint("in  destroy bCharLoaded\t=\tfalse ");
		
		loaded = false;
	}//end destroy()
	
	/**
	 * Releases the previous pair before loading the new one. Each file name comes from row 0 of
	 * that fighter's column, so setFighterId must have run for both, or the name becomes
	 * "/null.txt". On an exception it returns with animSets possibly half filled.
	 */
	public static void loadPairAnimations(Puppet fighter, Puppet opponent)
	{
		try
		{
			if (animSets != null)
			{
				if (animSets[0] != null)
				{
					animSets[0].release();
					
					animSets[0] = null;
				}
				
				if (animSets[1] != null)
				{
					animSets[1].release();
					
					animSets[1] = null;
				}
				
				animSets = null;
			}
			
			animSets = new AnimationPlayer2[2];
			
			animSets[0] = new AnimationPlayer2("/" + animNames[0][fighter.playerId] 
			                                   + ".txt", fighter, opponent);
			animSets[1] = new AnimationPlayer2("/" + animNames[0][opponent.playerId] 
	                                           + ".txt", opponent, fighter);
		}
		catch (Exception ep)
		{
			return;
		}
	}//end loadPairAnimations

	public final void pause()
	{
		paused = true;
	}
	
	public final void resume()
	{
		paused = false;
	}
	
	/**
	 * Fills only column playerId; ids outside 0..2 leave the table unchanged. Rows 1 and 2 share a
	 * name, as do rows 21 and 22.
	 */
	public final void setFighterId(int id)
	{
		playerId = id;
		
		animIndex = 0;

		switch (playerId)
		{
			case 0:
			{
				animNames[0][0] = "brucelee_alert";
				animNames[1][0] = "brucelee_forward";
				animNames[2][0] = "brucelee_forward";
				animNames[3][0] = "";
				animNames[4][0] = "brucelee_jump_up";
				animNames[5][0] = "brucelee_crouch_alert";

				animNames[6][0] = "brucelee_fore_hand_punch";
				animNames[7][0] = "brucelee_rear_hand_punch";
				animNames[8][0] = "brucelee_rear_hand_hook_punch";
				animNames[9][0] = "brucelee_groin_punch";
				animNames[10][0] = "brucelee_fore_foot_kick";
				animNames[11][0] = "brucelee_jump_kick";
				animNames[12][0] = "brucelee_rear_foot_kick";
				animNames[13][0] = "brucelee_trip_kick";
				animNames[14][0] = "brucelee_turning_kick";
				animNames[15][0] = "";
				animNames[16][0] = "";
				animNames[17][0] = "";
				animNames[18][0] = "brucelee_dizzy";
				animNames[19][0] = "";
				animNames[20][0] = "";

				animNames[21][0] = "brucelee_side_step_right";
				animNames[22][0] = "brucelee_side_step_right";
				animNames[23][0] = "";

				animNames[24][0] = "brucelee_block";
				animNames[25][0] = "brucelee_hurt_lower_body";
				animNames[26][0] = "";
				animNames[27][0] = "brucelee_hurt_upper_body";
				animNames[28][0] = "brucelee_fall_on_back";
				animNames[29][0] = "brucelee_recovery";
				animNames[30][0] = "brucelee_die_basic";
				animNames[31][0] = "";
				animNames[32][0] = "brucelee_win";
				animNames[33][0] = "brucelee_bow";
				animNames[34][0] = "brucelee_jump_fall";
				animNames[35][0] = "";
				animNames[36][0] = "";
				animNames[37][0] = "";
				
				break;
			}//end case 0
			
			case 1:
			{
				animNames[0][1] = "shitomei_alert";
				animNames[1][1] = "shitomei_forward";
				animNames[2][1] = "shitomei_forward";
				animNames[3][1] = "";
				animNames[4][1] = "shitomei_jump_up";
				animNames[5][1] = "shitomei_crouch_alert";

				animNames[6][1] = "shitomei_fore_hand_punch";
				animNames[7][1] = "shitomei_rear_hand_punch";
				animNames[8][1] = "shitomei_rear_hand_hook_punch";
				animNames[9][1] = "shitomei_groin_punch";
				animNames[10][1] = "shitomei_fore_foot_kick";
				animNames[11][1] = "shitomei_jump_kick";
				animNames[12][1] = "shitomei_rear_foot_kick";
				animNames[13][1] = "shitomei_trip_kick";
				animNames[14][1] = "shitomei_turning_kick";
				animNames[15][1] = "";
				animNames[16][1] = "";
				animNames[17][1] = "";
				animNames[18][1] = "shitomei_dizzy";
				animNames[19][1] = "";
				animNames[20][1] = "";

				animNames[21][1] = "shitomei_side_step_right";
				animNames[22][1] = "shitomei_side_step_right";
				animNames[23][1] = "";

				animNames[24][1] = "shitomei_block";
				animNames[25][1] = "shitomei_hurt_lower_body";
				animNames[26][1] = "";
				animNames[27][1] = "shitomei_hurt_upper_body";
				animNames[28][1] = "shitomei_fall_on_back";
				animNames[29][1] = "shitomei_recovery";
				animNames[30][1] = "shitomei_die_basic";
				animNames[31][1] = "";
				animNames[32][1] = "shitomei_win";
				animNames[33][1] = "shitomei_bow";
				animNames[34][1] = "shitomei_jump_fall";
				animNames[35][1] = "";
				animNames[36][1] = "";
				animNames[37][1] = "";
				
				break;
			}//end case 1
			
			case 2:
			{
				animNames[0][2] = "takada_alert";
				animNames[1][2] = "takada_forward";
				animNames[2][2] = "takada_forward";
				animNames[3][2] = "";
				animNames[4][2] = "takada_jump_up";
				animNames[5][2] = "takada_crouch_alert";

				animNames[6][2] = "takada_fore_hand_punch";
				animNames[7][2] = "takada_rear_hand_punch";
				animNames[8][2] = "takada_rear_hand_hook_punch";
				animNames[9][2] = "takada_groin_punch";
				animNames[10][2] = "takada_fore_foot_kick";
				animNames[11][2] = "takada_jump_kick";
				animNames[12][2] = "takada_rear_foot_kick";
				animNames[13][2] = "takada_trip_kick";
				animNames[14][2] = "takada_turning_kick";
				animNames[15][2] = "";
				animNames[16][2] = "";
				animNames[17][2] = "";
				animNames[18][2] = "takada_dizzy";
				animNames[19][2] = "";
				animNames[20][2] = "";

				animNames[21][2] = "takada_side_step_right";
				animNames[22][2] = "takada_side_step_right";
				animNames[23][2] = "";

				animNames[24][2] = "takada_block";
				animNames[25][2] = "takada_hurt_lower_body";
				animNames[26][2] = "";
				animNames[27][2] = "takada_hurt_upper_body";
				animNames[28][2] = "takada_fall_on_back";
				animNames[29][2] = "takada_recovery";
				animNames[30][2] = "takada_die_basic";
				animNames[31][2] = "";
				animNames[32][2] = "takada_win";
				animNames[33][2] = "takada_bow";
				animNames[34][2] = "takada_jump_fall";
				animNames[35][2] = "";
				animNames[36][2] = "";
				animNames[37][2] = "";
				
				break;
			}//end case 2
			
		}//end switch

	}//end setFighterId
	
	/**
	 * Sets the texture image for ids 0..2 and leaves it unchanged for any other id; texture must
	 * be non-null.
	 */
	public final void applyPlayerImage()
	{
		Log.debugPrint("in initModelData ");
		Log.debugPrint("nPlayerId    :: " + playerId);
		
		if (playerId == 0)
		{
			texture.setImage(GameCanvas.bruceLeePortrait);  
		}
		
		else if (playerId == 1)
		{
			texture.setImage(GameCanvas.johnLouPortrait);
		}
		
		else if (playerId == 2)
		{
			texture.setImage(GameCanvas.takadaPortrait);
		}
	}//end applyPlayerImage()
	
	/**
	 * Enables the stage and collects memory with short sleeps around each image load. Only the
	 * unmirrored puppet loads the floor from the image name plus "_floor.png" as RGBA and the
	 * background from the name plus ".png" as RGB. A missing resource throws and is printed.
	 */
	public final void loadFloorImage()
	{
		game.stageGroup.setRenderingEnable(true);
		
		try
        {
			System.gc();
			
            Runtime.getRuntime().gc();
            
            Thread.sleep(20);
            
            if (!this.mirrored)
            {
            	game.floorTexture.setImage(new Image2D(Image2D.RGBA, Image.createImage(Settings.imageNames[this.playerId] + "_floor.png")));
            	
            	System.gc();
            	
            	Runtime.getRuntime().gc();
            	
            	Thread.sleep(10);
            	
            	System.gc();
            	
            	Runtime.getRuntime().gc();
            	
            	Thread.sleep(10);
            	
            	Image2D sky = new Image2D(Image2D.RGB, Image.createImage(Settings.imageNames[this.playerId] + ".png"));
            	
            	game.world.getBackground().setImage(sky);
            }

        	System.gc();
        	
        	Runtime.getRuntime().gc();
        	
        	Thread.sleep(20);
        	
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
		
	}//end loadFloorImage()
	
	/**
	 * Player 0 resets the canvas frame counter. Rows without a part return early, and 36 to 39 are
	 * remapped. An n below 0 or above 39 indexes outside parts, and the exception is printed.
	 */
	public final void playAnim(int n)
	{
		try
		{
			if (playerId == 0)
			{
				game.elapsedFrames = 0;
			}
			
			if (n == 3 || n == 15 || n == 16 || n == 17
					|| n == 19 || n == 20 || n == 23
					|| n == 26 || n == 31 || n == 35)
			{
				return;
			}
			
			// 36 to 39 have no part of their own and play another one.
			if (n == 38 || n == 39)
			{
				n = 28;  //Force fall-on-back
			}
			
			else if (n == 36)
			{
				n = 1;
			}
			
			else if (n == 37)
			{
				n = 2;
			}
			
			if (parts[n] == null)
			{
				return;
			}
			
			// The frame is zeroed before the branch; row 5 then starts at frame 2 with
			// previousFrame 1, and other rows rewind.
			parts[n].frame = 0;
			
			if (n == 5)
			{
				// Unpauses the outgoing part before animIndex moves to the new row.
				parts[this.animIndex].paused = false;
				
				this.animIndex = n;
				
				parts[this.animIndex].frame = 2;
				
				parts[this.animIndex].previousFrame = 1;
			}
			
			else if (n == 31)
			{
				parts[this.animIndex].paused = false;
				
				this.animIndex = n;
				
				parts[this.animIndex].frame = 
					parts[this.animIndex].firstFrame + 4;
				
				parts[this.animIndex].previousFrame = 
					(byte) (parts[this.animIndex].firstFrame + 3);
			}
			
			else
			{
				parts[this.animIndex].paused = false;
				
				this.animIndex = n;
				
				parts[this.animIndex].rewind();
				
				// Sets previousFrame to one below the rewound frame, narrowed to a byte.
				parts[this.animIndex].previousFrame = 
					(byte) (parts[this.animIndex].frame - 1);
			}
			
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}//end playAnim(int n)
	
}//end class Puppet
