/*
 * Stand-in for OpenAL's factory (see AL): hands out the one AL.
 */
package net.java.games.joal;

public class ALFactory
{
	private static AL al = new AL();

	public static AL getAL()
	{
		return al;
	}
}
