package jaltaro.engine;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import other.Console;

/**
 * Loads images from the classpath, fully loaded, so their size can be read at once.
 */
public class ImageLoader
{
	/**
	 * Returns null, after printing why, when the image is missing or unreadable.
	 */
	public Image getImage(String path)
	{
		URL url = getClass().getResource(path);
		if (url == null)
		{
			Console.print("no image at " + path);
			return null;
		}
		try
		{
			return ImageIO.read(url);
		}
		catch (IOException e)
		{
			Console.print("could not read image " + path + ": " + e);
			return null;
		}
	}

	/**
	 * Copies the image into a new ARGB image, so a transparent pixel reads as 0 with getRGB.
	 */
	public BufferedImage toBufferedImage(Image img)
	{
		BufferedImage buffered = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics g = buffered.getGraphics();
		g.drawImage(img, 0, 0, null);
		g.dispose();
		return buffered;
	}
}
