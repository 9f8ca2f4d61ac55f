/*
 * Stand-in for OpenAL, which is a sound device and whose old Java binding (this package) no
 * registry serves. It keeps buffers and sources with their state (playing, stopped, paused,
 * gain) and plays nothing: a source stops once its buffer's length has passed, unless it loops.
 * Only the members the game calls are here.
 */
package net.java.games.joal;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class AL
{
	public static final int AL_FALSE = 0;
	public static final int AL_TRUE = 1;

	public static final int AL_NO_ERROR = 0;
	/**
	 * From here on the codes are numbers of this stub's own, not OpenAL's enum values such as
	 * 0xA001 for AL_INVALID_NAME, so only the names match the library.
	 */
	public static final int AL_INVALID_NAME = 1;
	public static final int AL_INVALID_ENUM = 2;
	public static final int AL_INVALID_VALUE = 3;
	public static final int AL_INVALID_OPERATION = 4;
	public static final int AL_OUT_OF_MEMORY = 5;

	public static final int AL_POSITION = 10;
	public static final int AL_VELOCITY = 11;
	public static final int AL_ORIENTATION = 12;
	public static final int AL_GAIN = 13;
	public static final int AL_PITCH = 14;
	public static final int AL_LOOPING = 15;
	public static final int AL_BUFFER = 16;
	public static final int AL_SOURCE_STATE = 17;

	public static final int AL_INITIAL = 20;
	public static final int AL_PLAYING = 21;
	public static final int AL_PAUSED = 22;
	public static final int AL_STOPPED = 23;

	public static final int AL_FORMAT_MONO8 = 30;
	public static final int AL_FORMAT_MONO16 = 31;
	public static final int AL_FORMAT_STEREO8 = 32;
	public static final int AL_FORMAT_STEREO16 = 33;

	static class Buffer
	{
		long nanos; // play length at pitch 1
	}

	static class Source
	{
		int buffer;
		float gain = 1.0f;
		float pitch = 1.0f;
		boolean looping = false;
		int state = AL_INITIAL;
		long endTime; // while playing: when the buffer runs out
		long left; // while paused: nanoseconds still to play
	}

	private HashMap<Integer, Buffer> buffers = new HashMap<Integer, Buffer>();
	private HashMap<Integer, Source> sources = new HashMap<Integer, Source>();
	private HashMap<Integer, float[]> listener = new HashMap<Integer, float[]>();
	private int nextName = 1;
	private int error = AL_NO_ERROR;

	/**
	 * Returns the first error since the last call and clears it.
	 */
	public int alGetError()
	{
		int result = error;
		error = AL_NO_ERROR;
		return result;
	}

	private void setError(int err)
	{
		if (error == AL_NO_ERROR) error = err;
	}

	public void alGenBuffers(int n, int[] names, int offset)
	{
		for (int i = 0; i < n; i++)
		{
			names[offset + i] = nextName;
			buffers.put(nextName++, new Buffer());
		}
	}

	public void alDeleteBuffers(int n, int[] names, int offset)
	{
		for (int i = 0; i < n; i++)
		{
			if (buffers.remove(names[offset + i]) == null) setError(AL_INVALID_NAME);
		}
	}

	public void alGenSources(int n, int[] names, int offset)
	{
		for (int i = 0; i < n; i++)
		{
			names[offset + i] = nextName;
			sources.put(nextName++, new Source());
		}
	}

	public void alDeleteSources(int n, int[] names, int offset)
	{
		for (int i = 0; i < n; i++)
		{
			if (sources.remove(names[offset + i]) == null) setError(AL_INVALID_NAME);
		}
	}

	public void alBufferData(int buffer, int format, ByteBuffer data, int size, int freq)
	{
		Buffer b = buffers.get(buffer);
		if (b == null)
		{
			setError(AL_INVALID_NAME);
			return;
		}
		int bytesPerFrame = 1;
		if (format == AL_FORMAT_MONO16 || format == AL_FORMAT_STEREO8) bytesPerFrame = 2;
		if (format == AL_FORMAT_STEREO16) bytesPerFrame = 4;
		// Only the play length is kept and nothing is heard, unlike OpenAL, which copies the
		// samples and plays them.
		b.nanos = 1000000000L * size / bytesPerFrame / freq;
	}

	private Source source(int name)
	{
		Source s = sources.get(name);
		if (s == null) setError(AL_INVALID_NAME);
		return s;
	}

	public void alSourcef(int source, int param, float value)
	{
		Source s = source(source);
		if (s == null) return;
		// Any parameter but gain and pitch gives AL_INVALID_ENUM here, while OpenAL also accepts
		// others such as AL_MAX_GAIN.
		if (param == AL_GAIN) s.gain = value;
		else if (param == AL_PITCH) s.pitch = value;
		else setError(AL_INVALID_ENUM);
	}

	public void alSourcei(int source, int param, int value)
	{
		Source s = source(source);
		if (s == null) return;
		if (param == AL_BUFFER) s.buffer = value;
		else if (param == AL_LOOPING) s.looping = value == AL_TRUE;
		else setError(AL_INVALID_ENUM);
	}

	public void alGetSourcei(int source, int param, int[] values, int offset)
	{
		Source s = source(source);
		if (s == null) return;
		// Only AL_SOURCE_STATE can be read here; OpenAL also answers AL_BUFFER, AL_LOOPING and
		// more.
		if (param == AL_SOURCE_STATE) values[offset] = state(s);
		else setError(AL_INVALID_ENUM);
	}

	private int state(Source s)
	{
		if (s.state == AL_PLAYING && !s.looping && System.nanoTime() >= s.endTime) s.state = AL_STOPPED;
		return s.state;
	}

	/**
	 * Starts from the beginning, or from where a pause left off.
	 */
	public void alSourcePlay(int source)
	{
		Source s = source(source);
		if (s == null) return;
		long length = 0;
		if (s.state == AL_PAUSED) length = s.left;
		else if (buffers.containsKey(s.buffer)) length = (long)(buffers.get(s.buffer).nanos / s.pitch);
		s.endTime = System.nanoTime() + length;
		s.state = AL_PLAYING;
	}

	public void alSourcePause(int source)
	{
		Source s = source(source);
		if (s == null || state(s) != AL_PLAYING) return;
		s.left = s.endTime - System.nanoTime();
		s.state = AL_PAUSED;
	}

	public void alSourceStop(int source)
	{
		Source s = source(source);
		if (s != null) s.state = AL_STOPPED;
	}

	public void alListenerfv(int param, float[] values, int offset)
	{
		int count = param == AL_ORIENTATION ? 6 : 3;
		float[] kept = new float[count];
		System.arraycopy(values, offset, kept, 0, count);
		listener.put(param, kept);
	}

	public void alListener3f(int param, float x, float y, float z)
	{
		listener.put(param, new float[] { x, y, z });
	}

	public void alGetListenerfv(int param, float[] values, int offset)
	{
		float[] kept = listener.get(param);
		// A listener value that was never set gives AL_INVALID_ENUM here, unlike OpenAL, which
		// returns its defaults.
		if (kept == null)
		{
			setError(AL_INVALID_ENUM);
			return;
		}
		System.arraycopy(kept, 0, values, offset, kept.length);
	}
}
