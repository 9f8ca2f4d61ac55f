package jaltaro.sound;

/**
 * The sound clips: name, WAV path from the project root, pitch, volume, loop.
 */
public interface SoundList
{
	String[][] CLIPS = {
		{ "plik", "sounds/plik.wav", "1.0", "10", "false" },
		{ "exit", "sounds/exit.wav", "1.0", "10", "false" },
		{ "startLamps", "sounds/startLamps.wav", "1.0", "10", "false" },
	};
}
