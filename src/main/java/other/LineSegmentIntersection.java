package other;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class LineSegmentIntersection
{
	/**
	 * True when the two segments cross or touch, and then out holds the crossing point. Parallel
	 * segments never count, even when they overlap.
	 */
	public static boolean getLineLineIntersection(Line2D.Double a, Line2D.Double b, Point2D.Double out)
	{
		double aX = a.x2 - a.x1;
		double aY = a.y2 - a.y1;
		double bX = b.x2 - b.x1;
		double bY = b.y2 - b.y1;
		double denominator = aX * bY - aY * bX;
		if (denominator == 0) return false;
		double startX = b.x1 - a.x1;
		double startY = b.y1 - a.y1;
		// t and u are the crossing's fractions along a and b; both must lie within the segments
		double t = (startX * bY - startY * bX) / denominator;
		double u = (startX * aY - startY * aX) / denominator;
		if (t < 0 || t > 1 || u < 0 || u > 1) return false;
		out.x = a.x1 + t * aX;
		out.y = a.y1 + t * aY;
		return true;
	}
}
