package jaltaro.model;

import java.awt.Point;

public class Vector2
{
	int x;
	int y;

	public Vector2(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	/**
	 * The vector that leads from one point to the other.
	 */
	public Vector2 getVectorFromTwoPoints(Point from, Point to)
	{
		return new Vector2(to.x - from.x, to.y - from.y);
	}
}
