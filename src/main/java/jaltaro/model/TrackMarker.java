package jaltaro.model;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.util.Vector;

/**
 * A marker on the track: markerType 1 is the start grid, 2 the start line and 3 a control line.
 * A line runs from the marker's corner x,y to the corner x+width,y+height.
 */
public class TrackMarker extends TrackBlock
{
	public int markerType;

	public Line2D.Double makeControlLineFromMarker()
	{
		return new Line2D.Double(x, y, x + width, y + height);
	}

	public void drawControlPoints(Graphics g, int offsetX, int offsetY, boolean selected)
	{
		Line2D.Double line = makeControlLineFromMarker();
		g.setColor(selected ? Color.red : Color.yellow);
		g.drawLine(offsetX + (int)line.x1, offsetY + (int)line.y1, offsetX + (int)line.x2, offsetY + (int)line.y2);
	}

	/**
	 * The grid's two slots in track pixels, side by side across it: the middles of its upper and
	 * lower halves.
	 */
	public Vector<Point> findStartingPositions()
	{
		Vector<Point> positions = new Vector<Point>();
		positions.add(new Point(x + width / 2, y + height / 4));
		positions.add(new Point(x + width / 2, y + 3 * height / 4));
		return positions;
	}
}
