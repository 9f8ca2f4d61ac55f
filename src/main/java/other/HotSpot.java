package other;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

/**
 * A clickable button image. Slot 1 holds the normal image and slot 2 the other one, which
 * swapImage shows instead.
 */
public class HotSpot
{
	public String name;
	Image[] images = new Image[2];
	int shown = 0; // index of the image drawn
	int x, y, width, height;
	boolean mouseOver = false;
	boolean mousePressed = false;

	public void setImage(Image img, int slot)
	{
		images[slot - 1] = img;
	}

	public void swapImage()
	{
		shown = 1 - shown;
	}

	public void setSize(int w, int h)
	{
		width = w;
		height = h;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public Point getPosition()
	{
		return new Point(x, y);
	}

	public Point getSize()
	{
		return new Point(width, height);
	}

	/**
	 * A button under the mouse gets a white frame, a pressed one a red frame.
	 */
	public void paint(Graphics g)
	{
		g.drawImage(images[shown], x, y, width, height, null);
		if (mouseOver)
		{
			g.setColor(mousePressed ? Color.red : Color.white);
			g.drawRect(x, y, width - 1, height - 1);
		}
	}

	/**
	 * True when the point is on the button. Moving off the button also ends its press.
	 */
	public boolean checkMouseOver(int mouseX, int mouseY)
	{
		mouseOver = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
		if (!mouseOver) mousePressed = false;
		return mouseOver;
	}

	public void setMousePressed()
	{
		mousePressed = true;
	}
}
