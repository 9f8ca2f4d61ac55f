/*
 * Plays local races end to end through GameFixture. Menu clicks pick the players and a track,
 * frames run the loading and the start lamps, held keys drive the cars, and the results screen
 * follows the finish. setUp overrides StartLamps' static wait and interval so the lamps pass
 * quickly, and tearDown restores them. Engine.model, Engine.state, RaceTime and Renderer.keypointX
 * are static, so helpers and assertions read them directly.
 */
package jaltaro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import other.HotSpot;

import jaltaro.GameFixture;
import jaltaro.client.JaltaroApplet;
import jaltaro.engine.Engine;
import jaltaro.engine.EngineState;
import jaltaro.engine.RaceTime;
import jaltaro.model.Player;
import jaltaro.model.RaceCarAndCollision;
import jaltaro.model.RaceCarAndCollisionTest;
import jaltaro.model.Track;

public class RaceTest
{
	/**
	 * Saved once when the class loads, so tearDown can put back the values that setUp overrides in
	 * every test.
	 */
	static long lampWait = StartLamps.LOCAL_WAIT;
	static long lampInterval = StartLamps.LIGHT_INTERVAL;

	GameFixture game;
	Menu menu;
	/**
	 * The lamp phases seen while startRace waits, in order; a phase is added only when it changes.
	 */
	Vector<Integer> lampPhases = new Vector<Integer>();

	@Before
	public void setUp() throws Exception
	{
		game = new GameFixture();
		menu = game.renderer.menu;
		StartLamps.LOCAL_WAIT = 1000000L;
		StartLamps.LIGHT_INTERVAL = 1000000L;
	}

	@After
	public void tearDown()
	{
		StartLamps.LOCAL_WAIT = lampWait;
		StartLamps.LIGHT_INTERVAL = lampInterval;
	}

	/**
	 * Through the menus to a track, then frames until the lamps have started the race.
	 */
	void startRace(HotSpot playersButton, int pagesRight, int slot) throws Exception
	{
		game.click(menu.localGameButton);
		game.click(playersButton);
		// pagesRight pages the track list before picking, and slot indexes trackChoice on that
		// page; for example, pagesRight 1 with slot 2 picks wide.dat.
		for (int i = 0; i < pagesRight; i++) game.click(menu.trackChoiceButtonRight);
		game.click(menu.trackChoice[slot]);
		assertEquals(EngineState.STATE_LOADING_TRACK, Engine.state);
		game.frame(0);
		lampPhases.clear();
		// The phase after the first frame is the baseline, so only later changes are recorded.
		int phase = StartLamps.lampPhase;
		// The loop ends after 5 s even if the race has not started; it does not fail by itself, so
		// callers check the state.
		long deadline = System.currentTimeMillis() + 5000;
		while (Engine.state != EngineState.STATE_LOCAL_RACE && System.currentTimeMillis() < deadline)
		{
			game.frame(0);
			// Assigns and adds in one step, so each recorded phase differs from the one before it.
			if (StartLamps.lampPhase != phase) lampPhases.add(phase = StartLamps.lampPhase);
			// Lets real time pass between frames, so the lamp intervals can elapse.
			Thread.sleep(1);
		}
	}

	RaceCarAndCollision car(int player)
	{
		return Engine.model.players.elementAt(player).myCar;
	}

	void hold(int keyCode, int frames)
	{
		game.keyDown(keyCode);
		// The key stays down for exactly the given number of game.frame(1) calls and is then
		// released.
		for (int i = 0; i < frames; i++) game.frame(1);
		game.keyUp(keyCode);
	}

	void finish(Player p)
	{
		for (int line = 0; line < Track.numControlPoints; line++) RaceCarAndCollisionTest.driveOver(p.myCar, line);
		RaceCarAndCollisionTest.driveOver(p.myCar, 0);
	}

	@Test
	public void pickingATrackLoadsItPlacesTheCarsAndLightsTheLamps() throws Exception
	{
		startRace(menu.twoPlayerButton, 0, 0);
		assertEquals("grand.dat", TrackSelection.getSelectedTrackName());
		assertEquals(EngineState.STATE_LOCAL_RACE, Engine.state);
		// The lamps must go red, yellow, green in that order, with no other phase change recorded.
		assertEquals(Arrays.asList(StartLamps.PHASE_RED, StartLamps.PHASE_YELLOW, StartLamps.PHASE_GREEN), lampPhases);
		assertTrue(game.sm.isPlaying("startLamps"));
		assertEquals(4, Track.numControlPoints);
		Vector<Point> grid = Track.startgrid.findStartingPositions();
		for (int i = 0; i < 2; i++)
		{
			Point slot = grid.elementAt(i);
			// Each car starts on its grid slot, scaled from pixels to engine coordinates.
			assertEquals(new Point(slot.x * Engine.COORD_FACTOR, slot.y * Engine.COORD_FACTOR), car(i).getPos());
			int side = car(i).carImgs[0].getWidth(null); // the car as drawn, clear of the lamp strip
			// The car's box is centred on its slot, shifted by keypointX/Y. For example, a
			// 30-pixel car at slot (100, 200) with keypoints (180, 0) spans x 265 to 295 and y 185
			// to 215.
			assertFalse(new Rectangle(0, 0, 5 * 50, 132).intersects(new Rectangle(Renderer.keypointX + slot.x - side / 2, Renderer.keypointY + slot.y - side / 2, side, side)));
		}
		assertTrue(RaceTime.localStartTime > 0 && RaceTime.elapsedTime >= 0);
	}

	@Test
	public void eachPlayerDrivesOnTheirOwnKeys() throws Exception
	{
		startRace(menu.twoPlayerButton, 0, 1);
		Point p1 = new Point(car(0).getPos());
		Point p2 = new Point(car(1).getPos());
		// W moves only player one's car and UP only player two's; both cars gain x, so they start
		// heading in the positive x direction.
		hold(KeyEvent.VK_W, 20);
		assertTrue(car(0).getPos().x > p1.x);
		assertEquals(p2, car(1).getPos());
		hold(KeyEvent.VK_UP, 20);
		assertTrue(car(1).getPos().x > p2.x);

		hold(KeyEvent.VK_D, 2);
		// A full turn is 256 steps, so ten steps the other way reads as 246.
		assertEquals(10, car(0).getDirection());
		hold(KeyEvent.VK_LEFT, 2);
		assertEquals(256 - 10, car(1).getDirection());

		// down lets the pedal go, so the car slows as it rolls
		int before = car(0).getPos().x;
		game.frame(1);
		// Speed is the x gained in one frame, measured at full pedal and again after ten frames
		// with S held.
		int fullSpeed = car(0).getPos().x - before;
		hold(KeyEvent.VK_S, 10);
		before = car(0).getPos().x;
		game.frame(1);
		assertTrue(car(0).getPos().x - before < fullSpeed);
	}

	@Test
	public void theCameraFollowsPlayerOneWithinTheWideTracksEdges() throws Exception
	{
		startRace(menu.onePlayerButton, 1, 2);
		assertEquals("wide.dat", TrackSelection.getSelectedTrackName());
		assertTrue(game.renderer.trackLargerThanScreen);
		// Positions are in engine coordinates: pixels times COORD_FACTOR.
		car(0).setPosition(new Point(1500 * Engine.COORD_FACTOR, 100 * Engine.COORD_FACTOR));
		game.frame(0);
		// The camera centres player one on the 1280-wide screen: 640 - 1500 = -860.
		assertEquals(640 - 1500, Renderer.keypointX);
		car(0).setPosition(new Point(2200 * Engine.COORD_FACTOR, 100 * Engine.COORD_FACTOR));
		game.frame(0);
		// Near the right end the camera gives the clamped value 1280 - 2240 = -960, not the
		// centred 640 - 2200 = -1560.
		assertEquals(1280 - 2240, Renderer.keypointX);
	}

	@Test
	public void resizingInARaceCentresTheTrackOrHandsItToTheCamera() throws Exception
	{
		startRace(menu.onePlayerButton, 0, 1);
		// A 920-pixel track on a 1280-wide screen is centred at (1280 - 920) / 2 = 180, and at
		// 1000 wide it is centred at 40.
		assertEquals((1280 - 920) / 2, Renderer.keypointX);
		resize(1000, 700);
		assertEquals((1000 - 920) / 2, Renderer.keypointX);
		resize(800, 600);
		car(0).setPosition(new Point(800 * Engine.COORD_FACTOR, 100 * Engine.COORD_FACTOR));
		game.frame(0);
		assertTrue(game.renderer.trackLargerThanScreen);
		// At 800 wide the track no longer fits, so the camera takes over; with the car at x 800 it
		// clamps to 800 - 920 = -120.
		assertEquals(800 - 920, Renderer.keypointX);
	}

	void resize(int w, int h)
	{
		// Sets the applet's static size, then repaints once at that size with a throwaway image
		// and graphics.
		JaltaroApplet.WIDTH = w;
		JaltaroApplet.HEIGHT = h;
		game.renderer.repaint(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).getGraphics(), new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), w, h);
	}

	@Test
	public void theResultsListTheFinishersAndBackLeadsToAFreshRace() throws Exception
	{
		startRace(menu.twoPlayerButton, 0, 1);
		Player alex = Engine.model.players.elementAt(0);
		Player sam = Engine.model.players.elementAt(1);
		finish(alex);
		finish(sam);
		game.frame(1);
		assertEquals(EngineState.STATE_LOCAL_RACE, Engine.state); // 2 s after the last finisher
		// Moves the last finish time back 2001, just past the two-second wait, so the next frame
		// shows the results.
		RaceTime.timeLastPlayerFinished -= 2001;
		game.frame(1);
		assertEquals(EngineState.STATE_RACE_RESULTS, Engine.state);
		// Each row is the place, the player's name and their time as formatted by TimeGraphics, in
		// finishing order.
		assertEquals(Arrays.asList("1 Alex " + TimeGraphics.convertNanoSecsToString(alex.raceFinishtime),
				"2 Sam " + TimeGraphics.convertNanoSecsToString(sam.raceFinishtime)), menu.results.rows);

		game.click(menu.backButton);
		assertEquals(EngineState.STATE_LOCAL_GAME_MENU, Engine.state);
		// Back clears Engine.model; the next race must have a fresh model with one player at 0
		// laps and no leftover result rows.
		assertNull(Engine.model);
		startRace(menu.onePlayerButton, 0, 0);
		assertEquals("grand.dat", TrackSelection.getSelectedTrackName());
		assertEquals(Arrays.asList(StartLamps.PHASE_RED, StartLamps.PHASE_YELLOW, StartLamps.PHASE_GREEN), lampPhases);
		assertEquals(1, Engine.model.players.size());
		assertEquals(0, Engine.model.players.elementAt(0).laps);
		assertTrue(menu.results.rows.isEmpty());
	}

	@Test
	public void aLoneFinisherEndsTheRaceTenSecondsLater() throws Exception
	{
		startRace(menu.twoPlayerButton, 0, 1);
		Player alex = Engine.model.players.elementAt(0);
		finish(alex);
		long finishTime = alex.raceFinishtime;
		finish(alex); // driving on over the start line keeps the first result
		assertEquals(finishTime, alex.raceFinishtime);
		RaceTime.timeLastPlayerFinished -= 2001;
		game.frame(1);
		assertEquals(EngineState.STATE_LOCAL_RACE, Engine.state);
		// With one of two players finished, 2001 is not enough; another 8000 makes 10001, just
		// past the ten-second limit.
		RaceTime.timeLastPlayerFinished -= 8000;
		game.frame(1);
		assertEquals(EngineState.STATE_RACE_RESULTS, Engine.state);
		assertEquals(1, menu.results.rows.size());
	}

	@Test
	public void escDropsTheRace() throws Exception
	{
		startRace(menu.onePlayerButton, 0, 1);
		game.keyDown(KeyEvent.VK_ESCAPE);
		// Escape plays "exit" and clears Engine.model at once; the menu state and its buttons are
		// checked after a frame.
		assertTrue(game.sm.isPlaying("exit"));
		assertNull(Engine.model);
		game.frame(0);
		assertEquals(EngineState.STATE_LOCAL_GAME_MENU, Engine.state);
		assertFalse(menu.activeButtons.isEmpty());
	}
}
