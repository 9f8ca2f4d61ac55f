package jaltaro.sound;

import net.java.games.joal.AL;

/**
 * Streams music through OpenAL. No music is played yet; SoundManager holds one.
 */
public class OggStreamer
{
	private AL al;

	public OggStreamer(AL al)
	{
		this.al = al;
	}
}
