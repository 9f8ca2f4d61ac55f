/*
 * Tests lap counting, surface slowdown and edge bounce on the shipped mini.dat track. The car is
 * stepped one update at a time, with no engine loop. loadTrack fills a Track as the game does.
 * driveOver puts the car just before a control line, with a velocity that carries it across in one
 * tick. Positions are track pixels times Engine.COORD_FACTOR.
 */
package jaltaro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.geom.Line2D;
import java.io.File;

import org.junit.Before;
import org.junit.Test;

import jaltaro.engine.CommandStack;
import jaltaro.engine.Engine;
import jaltaro.engine.ImageLoader;
import jaltaro.engine.RaceTime;
import jaltaro.ui.ResultsScreen;
import jaltaro.ui.TrackGraphics;

public class RaceCarAndCollisionTest
{
	Track track;

	/**
	 * Reads a shipped track and loads its images, which also makes its control lines.
	 */
	public static Track loadTrack(String name) throws Exception
	{
		Track track = new Track();
		new TrackReadWrite().chooseVersion(new File("tracks/" + name).toURI().toURL(), track);
		new TrackGraphics().loadTrackImages(new ImageLoader(), track);
		return track;
	}

	/**
	 * Moves the car over the middle of a control line, square to it, in one tick with no key held.
	 */
	public static void driveOver(RaceCarAndCollision car, int lineIndex)
	{
		Line2D.Double line = Track.controlPointLines.elementAt(lineIndex);
		// A vertical line is crossed with an 8 px x step, any other with an 8 px y step. A line
		// from 100,40 to 100,120 gives stepX 8 and stepY 0.
		int stepX = line.x1 == line.x2 ? 8 : 0;
		int stepY = 8 - stepX;
		int middleX = (int)(line.x1 + line.x2) / 2;
		int middleY = (int)(line.y1 + line.y2) / 2;
		// The car starts half a step before the middle, so a move of the full velocity ends half a
		// step past it. With middle x 100, it goes from 96 to 104.
		car.setPosition(new Point((middleX - stepX / 2) * Engine.COORD_FACTOR, (middleY - stepY / 2) * Engine.COORD_FACTOR));
		car.velocity = new Point(stepX * Engine.COORD_FACTOR, stepY * Engine.COORD_FACTOR);
		car.keys = 0;
		car.update();
	}

	Player carAt(int x, int y)
	{
		Player p = new Player("Alex");
		p.myCar = new RaceCarAndCollision(p);
		// The car reports finishers to result. No font is given because nothing is drawn.
		p.myCar.result = new ResultsScreen(null);
		// Slot 0 is passed, but only the track is assigned here. The position is set on the next
		// line.
		p.setTrackAndStartingPosition(0, track);
		p.myCar.setPositionWithEngineFactor(new Point(x, y));
		return p;
	}

	int driveAhead(Player p, int ticks)
	{
		int startX = p.myCar.getPos().x;
		for (int i = 0; i < ticks; i++)
		{
			p.myCar.receiveCommand(new CommandStack.Command(CommandStack.COMMAND_UP));
			p.myCar.update();
		}
		// Distance moved in x, turned back from engine units into track pixels.
		return (p.myCar.getPos().x - startX) / Engine.COORD_FACTOR;
	}

	@Before
	public void setUp() throws Exception
	{
		track = loadTrack("mini.dat");
		// With one lap to race, the second start-line crossing in the lap test finishes the race.
		Engine.numLaps = 1;
	}

	@Test
	public void aLapCountsOnlyWhenTheLinesAreCrossedInOrder()
	{
		Player p = carAt(210, 75);
		// The race clock starts here, so the finish time measured from it is positive.
		RaceTime.localStartTime = System.nanoTime();
		driveOver(p.myCar, 0); // off the grid over the start line
		assertEquals(1, p.laps);
		driveOver(p.myCar, 0); // back over it with no control line crossed
		driveOver(p.myCar, 2); // line 1 is next, so line 2 does not count yet
		assertEquals(1, p.laps);
		driveOver(p.myCar, 1);
		driveOver(p.myCar, 2);
		driveOver(p.myCar, 3);
		assertEquals(0, p.raceFinishtime);
		driveOver(p.myCar, 0);
		assertEquals(2, p.laps);
		assertTrue(p.raceFinishtime > 0);
	}

	@Test
	public void sandSlowsTheCar()
	{
		int onAsphalt = driveAhead(carAt(300, 100), 30);
		int onSand = driveAhead(carAt(300, 250), 30);
		// Both cars start from rest and drive right for 30 ticks. On asphalt the car must get more
		// than twice as far.
		assertTrue(onAsphalt + " px on asphalt, " + onSand + " on sand", onAsphalt > 2 * onSand);
	}

	@Test
	public void theCarBouncesOffTheTopAndLeftEdges()
	{
		RaceCarAndCollision car = carAt(100, 3).myCar;
		// Moving 8 px up from y 3 would pass the top edge in one tick.
		car.velocity = new Point(0, -8 * Engine.COORD_FACTOR);
		car.update();
		assertTrue(car.getPos().y >= 0);
		assertTrue(car.velocity.y > 0);

		car = carAt(3, 100).myCar;
		car.velocity = new Point(-8 * Engine.COORD_FACTOR, 0);
		car.update();
		assertTrue(car.getPos().x >= 0);
		assertTrue(car.velocity.x > 0);

		car = carAt(300, 100).myCar;
		car.setStartDirection(192); // facing the top edge, held against it
		// Throttle is held into the edge for 300 ticks. y must stay non-negative on every tick,
		// not just at the end.
		for (int i = 0; i < 300; i++)
		{
			car.receiveCommand(new CommandStack.Command(CommandStack.COMMAND_UP));
			car.update();
			assertTrue("tick " + i, car.getPos().y >= 0);
		}
	}
}
