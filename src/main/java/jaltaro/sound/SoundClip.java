/*
 * Sets up an OpenAL source to play one buffer, then plays, stops, pauses and polls it. Each call
 * goes through the AL and source given to the constructor.
 */
package jaltaro.sound;

import net.java.games.joal.AL;

/**
 * One sound: an OpenAL source playing a buffer.
 */
public class SoundClip
{
	private AL al;
	private int source;

	/**
	 * Volume maps to gain as in SoundManager.setEffectsVolume: 10 gives 0.1.
	 */
	public SoundClip(SoundManager sm, AL al, int source, int buffer, float pitch, int volume, boolean loop)
	{
		this.al = al;
		this.source = source;
		// The buffer must be bound before play can start the source.
		al.alSourcei(source, AL.AL_BUFFER, buffer);
		al.alSourcef(source, AL.AL_PITCH, pitch);
		al.alSourcef(source, AL.AL_GAIN, 0.01f * volume);
		al.alSourcei(source, AL.AL_LOOPING, loop ? AL.AL_TRUE : AL.AL_FALSE);
	}

	public void play()
	{
		al.alSourcePlay(source);
	}

	public void stop()
	{
		al.alSourceStop(source);
	}

	public void pause()
	{
		al.alSourcePause(source);
	}

	public boolean isPlaying()
	{
		int[] state = new int[1];
		// The state is read back from OpenAL, so a paused or stopped source reports false.
		al.alGetSourcei(source, AL.AL_SOURCE_STATE, state, 0);
		return state[0] == AL.AL_PLAYING;
	}
}
