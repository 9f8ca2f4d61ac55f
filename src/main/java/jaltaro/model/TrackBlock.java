package jaltaro.model;

import java.awt.Point;
import java.awt.image.BufferedImage;

import other.ImageRotation;

/**
 * One piece of a track. x and y are track pixels; localX and localY the same point scaled to the
 * screen.
 */
public class TrackBlock
{
	public static final int BLOCK_TYPE_BACKGROUND = 0;
	public static final int BLOCK_TYPE_TRACK = 1;
	public static final int BLOCK_TYPE_MARKER = 2;
	public static final int BLOCK_TYPE_INVISIBLE = 3;
	public static final int BLOCK_TYPE_CREATED = 4;
	public static final int BLOCK_TYPE_SOLID = 5;

	public int type;
	public String name;
	public String filename; // image path below the resolution folder, starting with "/"
	public int x, y;
	public int localX, localY;
	public int width, height;
	public float rotationDegree;
	public transient BufferedImage blockImg; // the loaded image, never saved

	public Point getLocalXY()
	{
		return new Point(localX, localY);
	}

	public Point getWH()
	{
		return new Point(width, height);
	}

	public void setXYScaled(Point xy, double ratio)
	{
		localX = (int)(xy.x * ratio);
		localY = (int)(xy.y * ratio);
	}

	/**
	 * Turns the image as loaded; the result is the square that holds it at that angle.
	 */
	public void rotateOriginalImage(float degrees)
	{
		ImageRotation rotation = new ImageRotation(blockImg);
		rotation.rotate(degrees);
		BufferedImage rotated = new BufferedImage(rotation.getPreferredSize().width, rotation.getPreferredSize().height, BufferedImage.TYPE_INT_ARGB);
		rotation.paintComponent(rotated.getGraphics());
		blockImg = rotated;
	}
}
