/*
 * Runs the local start-light countdown through static state and draws it from one lamp image.
 * advanceLampsLocal is polled with System.nanoTime. It waits LOCAL_WAIT (2 s) past waitStartTime,
 * sets red, then moves one phase per LIGHT_INTERVAL (1 s), returning true only on the call that
 * reaches green. Reaching off sets turnOffLamps, which makes Renderer stop drawing the lamps.
 * resetLamps clears the flags and zeroes both timestamps.
 */
package jaltaro.ui;

import java.awt.Graphics;
import java.awt.Image;

import other.Console;

import jaltaro.engine.ImageLoader;

public class StartLamps
{
	public static int PHASE_RED = 1;
	public static int PHASE_YELLOW = 2;
	public static int PHASE_GREEN = 3;
	public static int PHASE_OFF = 4;
	
	public static int lampPhase = PHASE_OFF;
	int posX;
	int posY;
	
	boolean RedYellowGreen = true;
	int numLamps = 5;
	
	int onelampW = 50;
	int onelampH = 132;
	Image lampImg;
	
	public static long MAX_WAIT = -129542144L;
	public static long LOCAL_WAIT = 2000L*1000L*1000L;
	public static long LIGHT_INTERVAL = 1000L*1000L*1000L;
	public static long lampAdvanceTime;
	public static long waitStartTime;
	
	public static boolean stopWaitForLamps = false;
	public static boolean startLamps = false;
	public static boolean turnOffLamps = false;
	
	public StartLamps(ImageLoader loader)
	{
		if (loader == null)
		{
			Console.print("loader is null");	
		}
		Console.print("get lamp image?");
		lampImg = loader.getImage("/extras/starttilamppu51x132.png");
		Console.print("fails");
	}
	
	public void loadStartLampImage(ImageLoader loader)
	{
		Console.print("get lamp image?");
		lampImg = loader.getImage("/extras/starttilamppu51x132.png");
		Console.print("fails");
	}
	
	public static void resetLamps()
	{
		stopWaitForLamps = false;
		startLamps = false;
		turnOffLamps = false;
		lampAdvanceTime = 0L;
		waitStartTime = 0L;
	}
	public static boolean advanceLampsLocal()
	{
		boolean lampGo = false;
		long now = System.nanoTime();
		// stopWaitForLamps makes this start step happen only once per reset.
		if (waitStartTime + LOCAL_WAIT < now && ! stopWaitForLamps) 
		{
			Console.print("ok!");
			stopWaitForLamps = true;
			startLamps = true;
			lampAdvanceTime = now;
			lampPhase = PHASE_RED;
		}
		// Timeline from the red phase: yellow after 1 s, green after 2 s (the only call that
		// returns true), and off after 3 s.
		if (startLamps && now > lampAdvanceTime + LIGHT_INTERVAL)
		{
			Console.print("light!");
			lampPhase++;
			lampAdvanceTime = now;
			if (lampPhase == PHASE_GREEN)
			{
				Console.print("time to go!");
				lampGo = true;
			}
			if (lampPhase == PHASE_OFF)
			{
				turnOffLamps = true;
			}
		}
		return lampGo;
	}
	
	/**
	 * Draws five cells, each clipped to one 50x132 lamp. The image is drawn offset so that the
	 * same columns show in every cell: for red, cell i draws at posX-150+i*50 with its clip at
	 * posX+i*50, so image columns 150 to 199 appear. Yellow uses 100 to 149, green 50 to 99 and
	 * off 0 to 49. The clip stays set after the call returns.
	 */
	public void drawLamps(Graphics g, int posX, int posY)
	{
		if (lampPhase == PHASE_RED)
		{
			int offsetX = 3*onelampW;
			for (int i=0;i<numLamps;i++)
			{
				g.setClip(posX + i*onelampW, posY, onelampW, onelampH);
				g.drawRect(posX + i*onelampW, posY, onelampW, onelampH);
				g.drawImage(lampImg,posX- offsetX +i*onelampW,posY,null);
			}
		} 
		else if (lampPhase == PHASE_YELLOW)
		{
			int offsetX = 2*onelampW;
			for (int i=0;i<numLamps;i++)
			{
				g.setClip(posX + i*onelampW, posY, onelampW, onelampH);
				g.drawRect(posX + i*onelampW, posY, onelampW, onelampH);
				g.drawImage(lampImg,posX- offsetX +i*onelampW,posY,null);
			}
		} 
		else if (lampPhase == PHASE_GREEN)
		{
			int offsetX = 1*onelampW;
			for (int i=0;i<numLamps;i++)
			{
				g.setClip(posX + i*onelampW, posY, onelampW, onelampH);
				g.drawRect(posX + i*onelampW, posY, onelampW, onelampH);
				g.drawImage(lampImg,posX- offsetX +i*onelampW,posY,null);
			}
		}
		else if (lampPhase == PHASE_OFF)
		{
			for (int i=0;i<numLamps;i++)
			{
				g.setClip(posX + i*onelampW, posY, onelampW, onelampH);
				g.drawRect(posX + i*onelampW, posY, onelampW, onelampH);
				g.drawImage(lampImg, posX +i*onelampW,posY,null);
			}
		}
	}
	
	
}
