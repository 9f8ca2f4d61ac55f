package jaltaro.model;

import jaltaro.engine.CommandStack;

public class Player
{
	public String myName;
	public RaceCarAndCollision myCar;
	public CommandStack commands = new CommandStack();
	public int laps = 0;
	public long raceFinishtime = 0; // nanoseconds from the race start, 0 until finished

	public Player(String name)
	{
		myName = name;
	}

	/**
	 * The car needs its track before its first update; Engine then puts it on grid slot index.
	 */
	public void setTrackAndStartingPosition(int index, Track track)
	{
		myCar.assignTracktoCar(track);
	}
}
