package jaltaro.ui;

import java.awt.Graphics;
import java.util.Vector;

import other.SimpleFont;

import jaltaro.client.JaltaroApplet;

/**
 * The finishers of a race, in finishing order.
 */
public class ResultsScreen
{
	SimpleFont font;
	Vector<String> rows = new Vector<String>(); // place, name and time of each finisher

	public ResultsScreen(SimpleFont font)
	{
		this.font = font;
	}

	public void addResult(String name, String time)
	{
		rows.add((rows.size() + 1) + " " + name + " " + time);
	}

	/**
	 * One row a finisher, centred, from a third of the screen down.
	 */
	public void drawResults(Graphics g)
	{
		for (int i = 0; i < rows.size(); i++)
		{
			font.PrintString(g, JaltaroApplet.WIDTH / 2, JaltaroApplet.HEIGHT / 3 + i * 2 * font.getHeight(), rows.elementAt(i), SimpleFont.HCENTER, 0);
		}
	}
}
