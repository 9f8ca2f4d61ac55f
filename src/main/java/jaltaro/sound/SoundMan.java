package jaltaro.sound;

/**
 * What the game asks of its sound: clips by name, and muting.
 */
public interface SoundMan
{
	boolean getMute();

	void setMute(boolean mute);

	void playSound(String sound);

	boolean isPlaying(String sound);
}
