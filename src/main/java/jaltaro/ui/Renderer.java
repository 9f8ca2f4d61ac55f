/*
 * Draws each frame into an offscreen image according to Engine.state, then copies that image to
 * the on-screen Graphics with a single drawImage. update is the per-frame entry point: it clears
 * the buffer, draws the menu and mouse trail, or the track, cars, start lamps and race time, adds
 * debug text if enabled, and then copies the buffer to the screen. The cars, trackG and cam
 * objects are created only in the loading-track state once modelLoaded is true, and race drawing
 * relies on them already existing. The static keypointX/keypointY hold the screen position of the
 * track's top-left corner, and TrackGraphics adds them to every block it draws.
 */
package jaltaro.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.net.URL;

import other.AverageTimeForTask;
import other.Console;
import other.FPS;
import other.SimpleFont;

import jaltaro.engine.Engine;
import jaltaro.engine.EngineState;
import jaltaro.engine.ImageLoader;
import jaltaro.model.Model;
import jaltaro.model.Vector2;
import jaltaro.sound.SoundMan;

public class Renderer implements ImageObserver
{
	
	/**
	 * Index into resStr and screenRatio. The default 1 selects the "1280x720" image folder and a
	 * scale of 1.0, and TrackGraphics reads it when loading images.
	 */
	public static int resolution = 1;
	public static boolean showDebug = true;
	private GraphicsDevice gfxdevice;
	
	/**
	 * Possible values of resolution, in the same order as resStr and screenRatio.
	 */
	public static int RES_800x600 = 0;
	public static int RES_1280x720 = 1;
	public static int RES_1920x1080 = 2;
	
	/**
	 * Requests raised from outside this class. Each is handled at most once per race frame,
	 * shifting resolution by one step and clearing the flag.
	 */
	public static boolean trackResUp = false;
	public static boolean trackResDown = false;
	
	/**
	 * Set by changeTrackSize when the track is wider than the screen; race frames then position
	 * the track through the camera instead of centering it.
	 */
	public boolean trackLargerThanScreen = false;
	
	public static String[] resStr = {"800x600","1280x720","1920x1080"};
	/**
	 * Scale for each resolution index: 0.625, 1.0 and 1.5, passed to track and block scaling.
	 */
	public static double[] screenRatio = {500.0D/800.0D,720.0D/720.0D,1080.0D/720.0D};
	Graphics g;
	public ImageLoader myLoader;
	public MenuMouse myMouse;
	public CarGraphics cars;
	public Menu menu;
	public TrackGraphics trackG;
	public Model renderModel;
	public static Camera cam;
	Toolkit tk;
	SimpleFont bluefont;
	SimpleFont timefont;
	public TimeGraphics timeG;
	Dimension dim;
	FPS framesPerSec;
	AverageTimeForTask avgRender;
	
	Graphics bufferGraphics;
	long measureThis;
	/**
	 * Screen offset added to each block's local coordinates when the track is drawn, either
	 * centred by changeTrackSize or taken from the camera by updateCamera.
	 */
	public static int keypointX;
	public static int keypointY;
	public Image offscreen;
	public boolean menuLoaded = false;
	public boolean modelLoaded = false;
	public boolean screenCanBeMadeBigger = true;
	public boolean screenCanBeMadeSmaller = false;
	public byte bkGrLoop = 0;
	private SoundMan sm;
	
	public StartLamps lamps;
	
	/**
	 * init takes the Graphics of offscreen, so offscreen must be non-null before it runs.
	 */
	public Renderer(ImageLoader il, Image offscreen,Graphics g,Dimension dim, Toolkit tk, SoundMan sm)
	{
		this.offscreen = offscreen;
		this.g = g;
		this.dim = dim;
		this.tk = tk;
		this.myLoader = il;
		this.sm = sm;
		init(il);
	}
	
	void init(ImageLoader il)
	{
		Console.print ("Renderer init");
		framesPerSec = new FPS();
		avgRender = new AverageTimeForTask();
		bufferGraphics = offscreen.getGraphics();
		Console.print ("Font and Menu init");
		Image img = null;
		try
		{
			// These three lookups only feed the log. The font image is actually loaded through
			// il.getImage, and a failure there is logged rather than thrown, so bluefont is still
			// created below.
			URL url = this.getClass().getResource("/fonts/bluefont.png");
			Console.print ("url: "+url);
			URL url2 = this.getClass().getResource("\\fonts\\bluefont.png");
			Console.print ("url2: "+url2);
			URL url3 = this.getClass().getResource("fonts/bluefont.png");
			Console.print ("url3: "+url3);
			img = il.getImage("/fonts/bluefont.png");
			if (img != null) Console.print ("success getting font");
		}
		catch (Exception e) {Console.print ("having trouble getting font:"+e);}
		Console.print("why then does the simplefont fail?");
		bluefont = new SimpleFont(il,"/fonts/bluefont.png",13,15);
		
		Console.print("ahaa, trace more");
		menu = new Menu(il,bluefont,sm);
		Console.print("why then does the timefont fail?");
		timefont = new SimpleFont(il,"/fonts/timefont.png",49,48);
		timeG = new TimeGraphics(timefont);
		Console.print("Mouse init");
		myMouse = new MenuMouse(il);
		Console.print("Lamps");
		lamps = new StartLamps(il);
		Console.print("Finished Renderer Init");
	}
	
	public void getFont()
	{
		
	}
	
	/**
	 * menu is always created in init before any caller can reach this, so menu.model is available
	 * to hand to the new model.
	 */
	public void passModelToRenderer(Model model)
	{
		this.renderModel = model;
		this.renderModel.passMe(menu.model);
	}
	
	public void paint(Graphics g)
	{
		Console.print ("paint");
		// Passing this as observer ties drawing to imageUpdate, which returns false.
		g.drawImage(offscreen,0,0,this);
	}
	
	/**
	 * Called with a new buffer after a resize. It updates dim and rebinds bufferGraphics before
	 * the menu and track layout are recomputed, so later drawing goes to the new image.
	 */
	public void repaint(Graphics g,Image offscreen,int newW,int newH)
	{
		
		Console.print ("REPAINT");
		dim.setSize(newW,newH);
		
		this.offscreen = offscreen;
		bufferGraphics = offscreen.getGraphics();
		
		menu.resizeMenu();
		changeTrackSize(resolution);
		
		g.drawImage(offscreen,0,0,this);
	}
	
	/**
	 * Sets the resolution index and re-centres the track. With dim 1280x720 and a track of
	 * 1000x600, keypointX = 640-500 = 140 and keypointY = 360-300 = 60. Images are loaded per
	 * resolution only in reloadAllImages, so this method changes just the index and the offsets,
	 * and it does nothing to the layout until trackG exists.
	 */
	public void changeTrackSize(int res)
	{
		Console.print("CHANGESIZE");
		resolution = res;
		
		if (trackG != null && dim != null)
		{
			// Only width is compared, so a track that is taller than the screen but not wider
			// stays centred.
			if (renderModel.track.localW > dim.width)
			{
				Console.print ("trackLargerThanScreen = true");
				trackLargerThanScreen = true;
				if (cam != null)
				{
					setCameraFocus();
				}
			}
			else
			{
				trackLargerThanScreen = false;
			}
		}
		
		if (trackG != null)
		{
			
			Console.print("setting keypoints and clips, dim: "+dim.width+" , "+dim.height);
			// When trackLargerThanScreen is set, updateCamera overwrites these centred values on
			// every race frame.
			keypointX = (dim.width/2)-(renderModel.track.localW/2);
			keypointY = (dim.height/2)-(renderModel.track.localH/2);
			
			bufferGraphics.setClip(0,0,dim.width,dim.width);
			bufferGraphics.setColor(Color.black);
			bufferGraphics.fillRect(0,0,dim.width,dim.width);
			
			
		}
		
	}
	
	/**
	 * Clears trackGraphicsLoaded, reloads the block images from the current resolution's folder,
	 * rebuilds the car images and re-centres the track. It is skipped completely while trackG is
	 * null.
	 */
	public void reloadAllImages()
	{
		
		
		if (trackG != null)
		{
			renderModel.trackGraphicsLoaded = false;
			Console.print ("RELOAD");
			
			trackG.loadTrackImages(myLoader,renderModel.track);
			cars.createCarImages(myLoader,bufferGraphics,renderModel.players);
			
			
		}
		
		if (trackG != null)
		{
			Console.print("setting keypoints and clips, dim: "+dim.width+" , "+dim.height);
			keypointX = (dim.width/2)-(renderModel.track.localW/2);
			keypointY = (dim.height/2)-(renderModel.track.localH/2);
			
			bufferGraphics.setClip(0,0,dim.width,dim.width);
			bufferGraphics.setColor(Color.black);
			bufferGraphics.fillRect(0,0,dim.width,dim.width);
			
		}
	}
	
	/**
	 * Paints black bars over the margins left by a centred track that is smaller than the screen,
	 * covering anything drawn past its edges. With a screen width of 1280 and localW of 1000,
	 * horizontalspace is 280, giving 140-pixel bars at x 0 and x 1140.
	 */
	public void wipeblackareas()
	{
		int horizontalspace = 0;
		int verticalspace = 0;
		if (renderModel.track.localW < dim.width)
		{
			horizontalspace = dim.width - renderModel.track.localW;
		}
		if (renderModel.track.localH < dim.height)
		{
			verticalspace = dim.height - renderModel.track.localH;
		}
		bufferGraphics.setClip(0,0,dim.width,dim.height);
		bufferGraphics.setColor(Color.black);
		if (horizontalspace>0)
		{
			bufferGraphics.fillRect(0,0,horizontalspace/2,dim.height);
			bufferGraphics.fillRect(dim.width-(horizontalspace/2),0,horizontalspace/2,dim.height);
		}
		if (verticalspace>0)
		{
			bufferGraphics.fillRect(0,0,dim.width,verticalspace/2);
			bufferGraphics.fillRect(0,dim.height-(verticalspace/2),dim.width,verticalspace/2);
		}
	}
	
	public void clearscreen()
	{
		bufferGraphics.setClip(0,0,dim.width,dim.width);
		bufferGraphics.setColor(Color.black);
		bufferGraphics.fillRect(0,0,dim.width,dim.width);
	}
	
	/**
	 * Each frame starts and ends a render-time sample around clearing, drawing for the current
	 * state, the debug overlay and the copy to the screen.
	 */
	public void update(int ticks)
	{
		avgRender.logStartSample();
		clearscreen();
		switch (Engine.state)
		{
			case EngineState.STATE_LOADING_APPLICATION: // loading app
				clearscreen();
			break;
			case EngineState.STATE_MAIN_MENU: // main menu
				Console.print("STATE_MAIN_MENU in Renderer");
				clearscreen();
				if (menu != null)
				{
					menu.drawMenu(bufferGraphics);
					if (myMouse != null)
					{
						myMouse.drawMouseTrailPoints((Graphics2D)bufferGraphics);
						myMouse.drawCar(bufferGraphics,myMouse.mousePos.x,myMouse.mousePos.y,myMouse.frameForCar);
						Vector2 vec = myMouse.getMouseVector2();
						menu.scrollBackGround(vec);
					}
				}
				// This line is outside the menu and myMouse null checks; init always creates
				// myMouse.
				myMouse.setMouseTrailPoint(myMouse.trail[myMouse.listPos]);
				
			break;
			case EngineState.STATE_LOCAL_GAME_MENU: // local menu
			case EngineState.STATE_LOCAL_SETTINGS: // local settings
			case EngineState.STATE_LOCAL_TRACK_AND_CAR_SELECTION: // local track and car
				
				clearscreen();
				if (menu != null)
				{
					menu.drawMenu(bufferGraphics);
					if (myMouse != null)
					{
						myMouse.drawMouseTrailPoints((Graphics2D)bufferGraphics);
						myMouse.drawCar(bufferGraphics,myMouse.mousePos.x,myMouse.mousePos.y,myMouse.frameForCar);
						Vector2 vec = myMouse.getMouseVector2();
						menu.scrollBackGround(vec);
					}
				}
				myMouse.setMouseTrailPoint(myMouse.trail[myMouse.listPos]);
				
			break;
			case EngineState.STATE_LOCAL_RACE: // local race
			// Lamp countdown and race share one drawing order: track, cars, lamps, black margins,
			// then the time. The margins therefore cover anything drawn outside the centred track,
			// while the timer at (width/2, 50) stays on top.
			case EngineState.STATE_LAUNCH_LAMPS:
				if (trackResUp)
				{
					Console.print("resUp");
					changeTrackSize(resolution+1);
					trackResUp = false;
				}
				if (trackResDown)
				{
					Console.print("resDown");
					changeTrackSize(resolution-1);
					trackResDown = false;
				}
				if (trackLargerThanScreen)
				{
					
					updateCamera();
					
				}
				trackG.drawTrack(bufferGraphics,renderModel.track);
				cars.drawCars(bufferGraphics,renderModel.players);
				// Lamps keep being drawn in both states until StartLamps sets turnOffLamps.
				if ((Engine.state == EngineState.STATE_LAUNCH_LAMPS || Engine.state == EngineState.STATE_LOCAL_RACE) && ! StartLamps.turnOffLamps) lamps.drawLamps(bufferGraphics,0,0);
				wipeblackareas();
				timeG.drawTime(bufferGraphics,dim.width/2,50);
				
			break;
			case EngineState.STATE_LOADING_TRACK: // loading track
				Console.print ("STATE_LOADING_TRACK");
				clearscreen();
				// While this state lasts and modelLoaded is true, every frame builds new car and
				// track graphics and a camera following the first player, then reloads all images
				// and re-centres the track.
				if (modelLoaded)
				{
					cars = new CarGraphics(renderModel.players);
					trackG = new TrackGraphics();
					cam = new Camera(renderModel.players.elementAt(0));
					Console.print ("resizing renderer, update()->loading_track");
					
					reloadAllImages();
					changeTrackSize(Renderer.resolution);
				}
			break;
			
			case EngineState.STATE_RACE_RESULTS:
				if (menu != null)
				{
					menu.drawMenu(bufferGraphics);
					if (myMouse != null)
					{
						myMouse.drawMouseTrailPoints((Graphics2D)bufferGraphics);
						myMouse.drawCar(bufferGraphics,myMouse.mousePos.x,myMouse.mousePos.y,myMouse.frameForCar);
						Vector2 vec = myMouse.getMouseVector2();
						menu.scrollBackGround(vec);
					}
				}
			break;

			default:
			break;
		}
		
		
		
		
		// Debug text is white in local race and multiplayer lobby and black in every other state.
		bufferGraphics.setClip(0,0,dim.width,dim.width);
		bufferGraphics.setColor(Color.black);
		if (Engine.state == EngineState.STATE_LOCAL_RACE || Engine.state == EngineState.STATE_MULTIPLAYER_LOBBY) bufferGraphics.setColor(Color.white); // on the black screen
		if (showDebug)
		{
			drawGameStateText(bufferGraphics);
			if (framesPerSec.fps > 0)
			{
				if (framesPerSec.slowFrameFlag)
				{
					// The slow-frame value is divided by 1,000,000 and shown as milliseconds.
					bufferGraphics.drawString("!"+(framesPerSec.slowFrame/1000000L)+"ms "+framesPerSec.fps+" fps",10,30);
				}
				else
				{
					bufferGraphics.drawString(framesPerSec.fps+" fps",10,30);
				}
			}
			else
			{
				bufferGraphics.drawString("--- fps",10,30);
			}
			bufferGraphics.drawString("m "+(measureThis/1000000L),10,50);
			bufferGraphics.drawString("avgR "+avgRender.time+"ms",10,70);
			bufferGraphics.drawString("avgE "+Engine.avgEngine.time+"ms",10,90);
			if (Engine.state == EngineState.STATE_LOADING_TRACK) bufferGraphics.drawString("LOADING TRACK",80,60);
		}
		g.drawImage(offscreen,0,0,this);
		framesPerSec.logFPS();
		avgRender.logEndSample();
	}
	
	/**
	 * Gives the camera the screen and track sizes. For a wider track the camera computes its own
	 * offset; otherwise the offset is the same centring formula changeTrackSize uses.
	 */
	public void setCameraFocus()
	{
		Point screendim = new Point(dim.width,dim.height);
		cam.setScreenSize(screendim);
		Point trackdim = new Point(renderModel.track.localW,renderModel.track.localH);
		cam.setTrackSize(trackdim);
		if (renderModel.track.localW > dim.width)
		{
			cam.adjustPosition();
		}
		else
		{
			cam.cameraAdjustmentX = (dim.width/2)-(renderModel.track.localW/2);
			cam.cameraAdjustmentY = (dim.height/2)-(renderModel.track.localH/2);
		}
		Console.print ("set camerafocus : "+cam.cameraAdjustmentX+","+cam.cameraAdjustmentY);
	}
	
	/**
	 * Copies the camera's offset into the keypoints that TrackGraphics reads when drawing.
	 */
	public void updateCamera()
	{
		cam.adjustPosition();
		keypointX = cam.cameraAdjustmentX;
		keypointY = cam.cameraAdjustmentY;
	}
	
	//dont want updates
	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{
        // Returning false tells AWT that this observer needs no further updates for the image.
        return false;
    }
	
	/**
	 * Mouse movement goes to MenuMouse; clicks, presses and releases go to Menu.
	 */
	public void mouseMoved(MouseEvent evt)
	{
		myMouse.mouseMoved(evt);
	}
	
	public void mouseClicked(MouseEvent evt)
	{
		menu.mouseClicked(evt);
	}
	
	public void mousePressed(MouseEvent evt)
	{
		menu.menuMouseAndButtonGraphics(evt);
	}
	
	public void mouseReleased(MouseEvent evt)
	{
		menu.mouseReleased(evt);
	}
	
	/**
	 * Writes the state number and name at (10,12). States without a case here, such as loading
	 * track, launch lamps and race results, get no state line.
	 */
	public void drawGameStateText(Graphics g)
	{
		switch (Engine.state)
		{
			case EngineState.STATE_LOADING_APPLICATION:
				g.drawString	("gameState: "+Engine.state+", LOADING APP",10,12);
			break;
			case EngineState.STATE_MAIN_MENU:
				g.drawString	("gameState: "+Engine.state+", MAIN MENU",10,12);
			break;
			case EngineState.STATE_LOCAL_GAME_MENU:
				g.drawString	("gameState: "+Engine.state+", LOCAL MENU",10,12);
			break;
			case EngineState.STATE_LOCAL_RACE:
				g.drawString	("gameState: "+Engine.state+", LOCAL RACE",10,12);
			break;
			case EngineState.STATE_LOCAL_SETTINGS:
				g.drawString	("gameState: "+Engine.state+", LOCAL SETTINGS",10,12);
			break;
			case EngineState.STATE_LOCAL_TRACK_AND_CAR_SELECTION:
				g.drawString	("gameState: "+Engine.state+", LOCAL TRACK AND CAR",10,11);
			break;
			case EngineState.STATE_MULTIPLAYER_LOBBY:
				g.drawString	("gameState: "+Engine.state+", MULTIP. LOBBY",10,12);
			break;
			case EngineState.STATE_MULTIPLAYER_PRERACE:
				g.drawString	("gameState: "+Engine.state+", MULTIP. PRERACE",10,12);
			break;
			case EngineState.STATE_MULTIPLAYER_RACE:
				g.drawString	("gameState: "+Engine.state+", MULTIP. RACE",10,12);
			break;
		}
	}
}
