package jaltaro.ui;

import java.awt.Graphics;

import other.SimpleFont;

import jaltaro.engine.RaceTime;

/**
 * Draws the race time with the time font, which holds digits and ':'.
 */
public class TimeGraphics
{
	SimpleFont font;

	public TimeGraphics(SimpleFont font)
	{
		this.font = font;
	}

	/**
	 * The time is centred on x, its top at y.
	 */
	public void drawTime(Graphics g, int x, int y)
	{
		font.PrintString(g, x, y, convertNanoSecsToString(RaceTime.elapsedTime), SimpleFont.HCENTER, 0);
	}

	/**
	 * Minutes, seconds and hundredths: 65.42 seconds gives 01:05:42.
	 */
	public static String convertNanoSecsToString(long nanos)
	{
		long hundredths = nanos / 10000000L;
		return String.format("%02d:%02d:%02d", hundredths / 6000, hundredths / 100 % 60, hundredths % 100);
	}
}
