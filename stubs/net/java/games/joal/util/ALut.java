/*
 * Stand-in for OpenAL's utility toolkit (see AL): there is no device to open or close, and WAV
 * files are read with javax.sound.sampled.
 */
package net.java.games.joal.util;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import net.java.games.joal.AL;

public class ALut
{
	public static void alutInit()
	{
	}

	public static void alutExit()
	{
	}

	/**
	 * Reads the samples and their format into the one-element out-arrays.
	 */
	public static void alutLoadWAVFile(String fileName, int[] format, ByteBuffer[] data, int[] size, int[] freq, int[] loop) throws IOException
	{
		try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(fileName)))
		{
			AudioFormat f = in.getFormat();
			byte[] samples = in.readAllBytes();
			boolean stereo = f.getChannels() == 2;
			if (f.getSampleSizeInBits() == 8) format[0] = stereo ? AL.AL_FORMAT_STEREO8 : AL.AL_FORMAT_MONO8;
			else format[0] = stereo ? AL.AL_FORMAT_STEREO16 : AL.AL_FORMAT_MONO16;
			data[0] = ByteBuffer.wrap(samples);
			size[0] = samples.length;
			freq[0] = (int)f.getSampleRate();
			loop[0] = AL.AL_FALSE;
		}
		catch (UnsupportedAudioFileException e)
		{
			throw new IOException(fileName + ": " + e.getMessage());
		}
	}
}
