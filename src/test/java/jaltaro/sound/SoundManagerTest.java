/*
 * Checks that a sample loaded twice from one file, and a third loaded later at pitch 4, each keep
 * their own play length: the 1 s sample still plays after 200 ms, while the 0.3 s one has ended.
 */
package jaltaro.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundManagerTest
{
	@Test
	public void aSampleLoadedLaterKeepsItsOwnBufferAndPitch() throws Exception
	{
		SoundManager sm = new SoundManager();
		sm.loadALSample("lamps", "sounds/startLamps.wav", 1.0f, 10, false);
		sm.loadALSample("lampsAgain", "sounds/startLamps.wav", 1.0f, 10, false); // 1 s, shared
		sm.loadALSample("fastExit", "sounds/exit.wav", 4.0f, 10, false); // 0.3 s, so 0.075 s
		sm.playSound("lampsAgain");
		sm.playSound("fastExit");
		// 200 ms is past fastExit's 0.075 s but well inside the 1 s of lampsAgain.
		Thread.sleep(200);
		assertTrue(sm.isPlaying("lampsAgain"));
		assertFalse(sm.isPlaying("fastExit"));
	}
}
