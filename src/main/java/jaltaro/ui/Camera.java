package jaltaro.ui;

import java.awt.Point;

import jaltaro.engine.Engine;
import jaltaro.model.Player;

/**
 * Keeps a player's car in view on a track larger than the screen. The adjustments are the screen
 * offsets of the track's top left corner.
 */
public class Camera
{
	Player player;
	Point screenSize = new Point(0, 0);
	Point trackSize = new Point(0, 0);
	public int cameraAdjustmentX;
	public int cameraAdjustmentY;

	public Camera(Player player)
	{
		this.player = player;
	}

	public void setScreenSize(Point size)
	{
		screenSize = size;
	}

	public void setTrackSize(Point size)
	{
		trackSize = size;
	}

	public void adjustPosition()
	{
		Point pos = player.myCar.getPos();
		double ratio = Renderer.screenRatio[Renderer.resolution];
		cameraAdjustmentX = follow((int)(pos.x / Engine.COORD_FACTOR * ratio), screenSize.x, trackSize.x);
		cameraAdjustmentY = follow((int)(pos.y / Engine.COORD_FACTOR * ratio), screenSize.y, trackSize.y);
	}

	/**
	 * Centres the car on one axis without showing past the track's edges; a track that fits
	 * that axis is centred instead.
	 */
	int follow(int carPos, int screen, int track)
	{
		if (track <= screen) return (screen - track) / 2;
		int adjustment = screen / 2 - carPos;
		if (adjustment > 0) adjustment = 0;
		if (adjustment < screen - track) adjustment = screen - track;
		return adjustment;
	}
}
