package other;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

/**
 * Paints an image turned around its centre, on a square that holds it at any angle.
 */
public class ImageRotation
{
	Image image;
	float degrees = 0;
	int side; // side of the square: the image's diagonal

	public ImageRotation(Image image)
	{
		this.image = image;
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		side = (int)Math.ceil(Math.sqrt(w * w + h * h));
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(side, side);
	}

	/**
	 * Adds to the angle; positive degrees turn clockwise on screen.
	 */
	public void rotate(float degrees)
	{
		this.degrees += degrees;
	}

	public void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.translate(side / 2.0, side / 2.0);
		g2d.rotate(Math.toRadians(degrees));
		g2d.drawImage(image, -image.getWidth(null) / 2, -image.getHeight(null) / 2, null);
	}
}
