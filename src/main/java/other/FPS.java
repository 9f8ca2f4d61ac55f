package other;

/**
 * Counts the frames of each second. logFPS is called once a frame.
 */
public class FPS
{
	public static long SLOW_FRAME_LIMIT = 1000000000L / 30; // a frame longer than this is slow

	public int fps = 0; // frames in the last full second
	public long slowFrame = 0; // longest frame of the last full second, in nanoseconds
	public boolean slowFrameFlag = false; // true when that frame was slow

	int frames = 0;
	long longestFrame = 0;
	long secondStart = System.nanoTime();
	long lastFrame = secondStart;

	public void logFPS()
	{
		long now = System.nanoTime();
		longestFrame = Math.max(longestFrame, now - lastFrame);
		lastFrame = now;
		frames++;
		if (now - secondStart >= 1000000000L)
		{
			fps = frames;
			slowFrame = longestFrame;
			slowFrameFlag = longestFrame > SLOW_FRAME_LIMIT;
			frames = 0;
			longestFrame = 0;
			secondStart = now;
		}
	}
}
