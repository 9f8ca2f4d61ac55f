package jaltaro.model;

import jaltaro.engine.CommandStack;

public class Player
{
	public String myName;
	public RaceCarAndCollision myCar;
	public CommandStack commands = new CommandStack();
	public int laps = 0;
	public long raceFinishtime = 0; // nanoseconds from the race start, 0 until finished
	public int startingPosition; // slot on the start grid

	public Player(String name)
	{
		myName = name;
	}

	/**
	 * The car needs its track before its first update.
	 */
	public void setTrackAndStartingPosition(int index, Track track)
	{
		startingPosition = index;
		myCar.assignTracktoCar(track);
	}
}
