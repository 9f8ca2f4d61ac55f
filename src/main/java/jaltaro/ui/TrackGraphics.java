/*
 * Loads and draws the images of a track's blocks. loadTrackImages scales the track size with the
 * current screenRatio, then loads each block group from the folder named by resStr, rotating each
 * image, recording its size and scaling its position. Blocks whose name is at most one character
 * get no image; among those, marker types 2 and 3 add a control line to the static
 * Track.controlPointLines. drawTrack paints the groups in a fixed order at the Renderer keypoint
 * offset.
 */
package jaltaro.ui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.util.Vector;

import other.Console;

import jaltaro.engine.ImageLoader;
import jaltaro.model.Track;
import jaltaro.model.TrackBlock;
import jaltaro.model.TrackMarker;

public class TrackGraphics
{
	public boolean drawInvisibleBlocks = true;
	
	public void loadImagesIntoVector(ImageLoader loader, Vector objvec)
	{
		if (objvec.isEmpty())
		{
			return;
		}
		for (int i=0;i<objvec.size();i++)
		{
			TrackBlock block = (TrackBlock)objvec.elementAt(i);
			if (block.name.length() > 1)
			{
				try {
					// The path is the resolution folder followed by the block's filename; for
					// example, at resolution 1 it becomes "/1280x720" plus the filename.
					Image tempImg = loader.getImage("/"+Renderer.resStr[Renderer.resolution]+block.filename);
					block.blockImg = loader.toBufferedImage(tempImg);
					if (block.rotationDegree != 0F)
					{
						block.rotateOriginalImage(block.rotationDegree);
					}
					block.width = block.blockImg.getWidth(null);
					block.height = block.blockImg.getHeight(null);
					block.setXYScaled(new Point(block.x,block.y),Renderer.screenRatio[Renderer.resolution]);
					
					Console.print ("file: "+block.filename+", .x "+block.x+", .y "+block.y+", locX "+block.localX+", locY "+block.localY+" w "+block.width+" h "+block.height);
				} catch (NullPointerException e){
					Console.print("This exception Fails TO CATCH???"+e);}
				
			}
			else
			{
				Console.print("nogfx! "+block.filename);
				// marker types 2 and 3 get a control line
				if (block.type == TrackBlock.BLOCK_TYPE_MARKER && ((((TrackMarker)block).markerType == 2)||(((TrackMarker)block).markerType == 3)))
				{
					Line2D.Double line = ((TrackMarker)block).makeControlLineFromMarker();
					Console.print("adding line for marker "+block.name+" line "+line.x1+","+line.y1+":"+line.x2+","+line.y2);
					Track.controlPointLines.add(line);
				}
			}
		}
	}
	
	public void loadStartGridImage(ImageLoader loader, TrackMarker startmarker)
	{
		Console.print("startmarker.filename: "+startmarker.filename);
		Image tempImg = loader.getImage("/"+Renderer.resStr[Renderer.resolution]+startmarker.filename);
		startmarker.blockImg = loader.toBufferedImage(tempImg);
		if (startmarker.rotationDegree != 0F)
		{
			startmarker.rotateOriginalImage(startmarker.rotationDegree);
		}
		startmarker.width = startmarker.blockImg.getWidth(null);
		startmarker.height = startmarker.blockImg.getHeight(null);
		startmarker.setXYScaled(new Point(startmarker.x,startmarker.y),Renderer.screenRatio[Renderer.resolution]);
	}
	
	public void loadTrackImages(ImageLoader loader, Track trackObj)
	{
		Console.print("load TrackImages");
		trackObj.setScaledWH(Renderer.screenRatio[Renderer.resolution]);
		loadImagesIntoVector(loader,trackObj.backgroundpieces);
		loadImagesIntoVector(loader,trackObj.trackpieces);
		// The clear comes after the background and track groups are loaded, so any lines they
		// added are dropped. Only the invisible and marker groups count toward numControlPoints.
		Track.controlPointLines.removeAllElements();
		loadImagesIntoVector(loader,trackObj.invisiblepieces);
		Console.print("marker pieces next");
		loadImagesIntoVector(loader,trackObj.markerpieces);
		if (Track.controlPointLines==null || Track.controlPointLines.size()==0) Console.print("NO CONTROLPOINTS!!");
		Track.numControlPoints = Track.controlPointLines.size();
	}
	
	public void drawTrack(Graphics g, Track track)
	{
		// Later groups are painted over earlier ones, and the invisible blocks are painted last
		// only while drawInvisibleBlocks is true, which is the default.
		drawTrackBlocks(g,track.backgroundpieces);
		drawTrackBlocks(g,track.trackpieces);
		drawTrackBlocks(g,track.solidpieces);
		drawTrackBlocks(g,track.markerpieces);
		if (drawInvisibleBlocks) drawTrackBlocks(g,track.invisiblepieces);
	}

	public void drawTrackBlocks(Graphics g,Vector blockVec)
	{
		if (blockVec != null)
		{
			for (int i=0;i<blockVec.size();i++)
			{
				TrackBlock block = (TrackBlock)blockVec.elementAt(i);
				g.drawImage(block.blockImg,Renderer.keypointX+block.localX,Renderer.keypointY+block.localY, null);
				// Control points for marker types 2 and 3 are drawn only when drawInvisibleBlocks
				// is also true, using the same keypoint offset as the block images.
				if (block.type == TrackBlock.BLOCK_TYPE_MARKER && ((((TrackMarker)block).markerType == 2)||(((TrackMarker)block).markerType == 3))&& drawInvisibleBlocks)
				{
					((TrackMarker)block).drawControlPoints(g,Renderer.keypointX,Renderer.keypointY,false);
				}
			}
		}
	}
}
