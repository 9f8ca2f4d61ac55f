package jaltaro.engine;

public class RaceTime
{

	public static long localStartTime, serverStartTime; // race start times, local and from the server
	/**
	 * Nanoseconds from System.nanoTime, while the delays below are milliseconds.
	 */
	public static long elapsedTime = 0;
	public static long timeLastPlayerFinished; // time the most recent player finished

	public static long NEXT_TO_FINISH_DELAY_millisecs = 10000; // 10 secs wait for the next finisher before the race ends

	public static long LAST_TO_FINISH_DELAY_millisecs = 2000; // 2 seconds wait after the last person finished

}
