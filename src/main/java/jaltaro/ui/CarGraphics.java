/*
 * Builds 360 pre-rotated frames of a car sprite for each player and draws every player's car on
 * screen from those frames. createCarImages must run before drawCars, because it fills each car's
 * carImgs and sets carcentering. carcentering is shared by all cars and comes from the frames
 * built last.
 */
package jaltaro.ui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Vector;

import other.ImageRotation;

import jaltaro.engine.Engine;
import jaltaro.engine.ImageLoader;
import jaltaro.model.Player;

public class CarGraphics {
	final float DEGTORAD = 0.017453333f;
	final float RADTODEG = 57.295647f;
	int frametest = 0;
	
	public Image car1frame = null;
	public Image[] car360frame = null; 
	public ImageRotation spinner;
	public int carcentering;

	public CarGraphics(ImageLoader il){
	}

	public CarGraphics(Vector<Player> playerlist){}

	/**
	 * Player 0 gets the red image and player 1 the green one. Any later player reuses whichever
	 * image was loaded last.
	 */
	public void createCarImages(ImageLoader il, Graphics g, Vector<Player> players){
		for(int i=0;i<players.size();i++){
			if(i==0) car1frame = il.getImage("/"+Renderer.resStr[Renderer.resolution]+"/cars/car_29x29_red.png");			
			if(i==1) car1frame = il.getImage("/"+Renderer.resStr[Renderer.resolution]+"/cars/car_29x29_green.png");
			spinner = new ImageRotation(car1frame);
			car360frame = createRotatedCarImages(g, spinner);	
			// Half the frame width, so a car is drawn centred on its position.
			carcentering = car360frame[0].getWidth(null)/2;
			players.elementAt(i).myCar.carImgs = car360frame;
		}
	}
	
	public void drawCars(Graphics g, Vector<Player> pArr){
		for(int i=0;i<pArr.size();i++){
			Player p = pArr.elementAt(i);
			Point pos = p.myCar.getPos();
			// World coordinates are divided by the engine factor and scaled to the current
			// resolution, then offset from the keypoint.
			int convertedPosX = (int)(pos.x / Engine.COORD_FACTOR * Renderer.screenRatio[Renderer.resolution]);
			int convertedPosY = (int)(pos.y / Engine.COORD_FACTOR * Renderer.screenRatio[Renderer.resolution]);
			// The frame index is direction times 1.4, cut to an int, so it must stay below 360. A
			// direction of 100 picks frame 140.
			g.drawImage(p.myCar.carImgs[(int)(p.myCar.getDirection()*1.4)],
						Renderer.keypointX + convertedPosX - carcentering,
						Renderer.keypointY + convertedPosY - carcentering,
						null);
		}
	}

	//one image per degree, each rotated one degree further than the last
	public Image[] createRotatedCarImages(Graphics g, ImageRotation rt){
		BufferedImage[] image = new BufferedImage[360];
		
		for (int i=0; i<360; i++) {
			image[i] = new BufferedImage(rt.getPreferredSize().width, rt.getPreferredSize().height, BufferedImage.TYPE_INT_ARGB);
			// The rotation comes before painting, so even frame 0 is already turned once.
			rt.rotate(1.0f);
			Graphics frameGraphics = image[i].getGraphics();
			rt.paintComponent(frameGraphics);
			frameGraphics.dispose();
		}
		
		return image;
	}
}
