/*
 * Keeps a ring buffer of recent mouse points and uses it to steer a menu cursor car. The car's
 * heading comes from the vector between the newest point and the point three steps back. That
 * heading selects one square frame from a horizontal sprite strip. frameTotal is static and set by
 * loadMouseCar, so getRotationValueForCar only works after a MenuMouse has been built.
 */
package jaltaro.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;

import other.Console;

import jaltaro.engine.ImageLoader;
import jaltaro.model.Vector2;

public class MenuMouse {
	public CarGraphics mouseCar;
	
	public static int MOUSE_TRAIL_LENGTH = 50;
	public Point mousePos;
	Point[] trail;
	public int listPos;
	public float rotation;
	public int frameForCar;
	public Vector2 momentum;

	public int mousewidth;
	public int mouseheight;
	
	public Image carProto=null;
	public int halfwidth;
	public int frameNow;
	private static int frameTotal;
	
	public MenuMouse(ImageLoader il){
		mousePos = new Point();
		momentum = new Vector2(0,0);
		mouseCar = new CarGraphics(il);
		loadMouseCar(il, null);
		trail = new Point[MOUSE_TRAIL_LENGTH];
		listPos = 0;
		
		for(int i = 0; i < MOUSE_TRAIL_LENGTH; i++){
			trail[i] = new Point(0,0);
		}
	}
	
	public void setFrame(int frame){ frameNow = frame; }
	//the image holds square frames side by side, so its height is the frame size
	public void loadMouseCar(ImageLoader il, Graphics g){
		carProto = il.getImage("/mouse/mousecar.png");
		mousewidth = mouseheight = carProto.getHeight(null);
		halfwidth = mousewidth/2;
		if(mousewidth%2!=0) Console.print("Not divisible by 2: " + mousewidth);
		frameTotal = carProto.getWidth(null)/mousewidth;
	}

	public void drawCar(Graphics g, int x, int y, int frame){
		// Frame 2 with 32-pixel frames draws the strip 64 pixels further left, so only that frame
		// lands inside the clip. The clip stays set on g afterwards.
		int clipXoffset = frame*mousewidth; 
		g.setClip(x-halfwidth, y-halfwidth, mousewidth, mouseheight);
		g.drawImage(carProto, x-halfwidth - clipXoffset, y-halfwidth, null);
	}

	public void mouseMoved(MouseEvent evt) {
		int curX = evt.getX();
		int curY = evt.getY();
		
		setMouseTrailPoint(new Point(curX,curY));
		setMouseCarRotation();
	}
	
	public void setMouseTrailPoint(Point pt){
		// The index advances before the write, so listPos always points at the newest point,
		// wrapping from 49 back to 0.
		if(listPos == MOUSE_TRAIL_LENGTH-1){
			listPos = 0;
		} else {
			listPos++;
		}
		
		trail[listPos] = pt;
		mousePos = pt;
	}
	
	public Vector2 getMouseVector2(){
		// When listPos is 0, the previous point is slot 49.
		int oldpos = listPos-1;
		if(oldpos < 0) oldpos += MOUSE_TRAIL_LENGTH;
		int newpos = listPos;

		Vector2 dv = new Vector2(0,0);
		return dv.getVectorFromTwoPoints(trail[oldpos], trail[newpos]);
	}
	
	public void setMouseCarRotation(){
		// Looking three steps back smooths the heading, and when listPos is 1 this slot is 48.
		// atan2 gives radians from -π to π.
		int oldpos = listPos-3;
		if(oldpos < 0) oldpos += MOUSE_TRAIL_LENGTH;
		int newpos = listPos;

		Vector2 dv = new Vector2(0,0);
		Vector2 vec = dv.getVectorFromTwoPoints(trail[oldpos], trail[newpos]);
		rotation = (float) Math.atan2(vec.getY(),vec.getX());
		momentum = new Vector2(vec.getX(),vec.getY());
		frameForCar = getRotationValueForCar(rotation);
	}

	public int getMouseCarFrame(){ return frameForCar; }
	public void drawMouseTrailPoints(Graphics2D g2d){
		float fadeOut = 1.0f/MOUSE_TRAIL_LENGTH;
		Color c = null;
		for(int i = 0; i < MOUSE_TRAIL_LENGTH; i++){
			// Slots below listPos fade by 1/50 per step back. Slots above it hold the oldest
			// points, so with listPos 10, slot 11 gets alpha 0.02.
			if(i == listPos) {
				c = new Color(1.0f,0.0f,0.0f,1.0f);
			} else if(i < listPos) {
				c = new Color(1,0,0,1-(fadeOut*(listPos-i)));
			} else if(i > listPos) {
				c = new Color(1,0,0,0+(i-listPos)*fadeOut);
			}
			g2d.setPaint(c);
			g2d.fillRect(trail[i].x, trail[i].y, 2,2);
		}		
	}
	
	public static int getRotationValueForCar(float rawrotation){				
		int rotationFrame = 0;
		double fullCircle = 2.0*Math.PI;
		double wedge = fullCircle/frameTotal;
		
		// Rounding down gives every frame one wedge. With frameTotal 8, -0.3 rad gives -1, which
		// becomes frame 7. If frameTotal is 0, wedge is infinite and the result is 0.
		rotationFrame = (int)Math.floor(rawrotation/wedge);
		if(rotationFrame < 0) rotationFrame = frameTotal + rotationFrame;
		return rotationFrame;
	}
}
