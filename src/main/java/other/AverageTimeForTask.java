package other;

/**
 * Average time of a task that runs again and again, over the last SAMPLES runs.
 */
public class AverageTimeForTask
{
	public static int SAMPLES = 60;

	public double time = 0; // average milliseconds of the last SAMPLES runs

	long sampleStart;
	long total = 0;
	int count = 0;

	public void logStartSample()
	{
		sampleStart = System.nanoTime();
	}

	public void logEndSample()
	{
		total += System.nanoTime() - sampleStart;
		count++;
		if (count == SAMPLES)
		{
			time = total / 1000000.0 / count;
			total = 0;
			count = 0;
		}
	}
}
