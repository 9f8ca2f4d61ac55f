/*
 * Drives the menus through GameFixture's clicks, key presses and frames, then checks the static
 * Engine.state, the menu's active buttons and pixels of the rendered offscreen image. A frame is
 * rendered with game.frame(0) before pixels are read. The pixel helpers drop the alpha byte, so
 * colours compare as 0xRRGGBB.
 */
package jaltaro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import other.HotSpot;

import jaltaro.GameFixture;
import jaltaro.engine.Engine;
import jaltaro.engine.EngineState;
import jaltaro.model.Track;

public class MenuTest
{
	GameFixture game;
	Menu menu;

	@Before
	public void setUp() throws Exception
	{
		game = new GameFixture();
		// The menu under test is the one the fixture's renderer draws, so clicks and assertions
		// reach the same objects.
		menu = game.renderer.menu;
	}

	int pixel(int x, int y)
	{
		// Masking with 0xFFFFFF drops alpha; offscreen must be a BufferedImage or the cast throws.
		return ((BufferedImage)game.renderer.offscreen).getRGB(x, y) & 0xFFFFFF;
	}

	int centre(HotSpot button)
	{
		Point xy = button.getPosition();
		// Samples the button's middle: position plus half its size. For example, a button at (100,
		// 50) sized 80x40 gives pixel (140, 70).
		return pixel(xy.x + button.getSize().x / 2, xy.y + button.getSize().y / 2);
	}

	@Test
	public void theLocalMenuLeadsToTheSettingsAndBack()
	{
		game.click(menu.localGameButton);
		assertEquals(EngineState.STATE_LOCAL_GAME_MENU, Engine.state);
		assertTrue(menu.activeButtons.containsAll(Arrays.asList(menu.onePlayerButton, menu.twoPlayerButton,
				menu.localSettingsButton, menu.backButton, menu.soundsOnOffButton)));

		game.click(menu.localSettingsButton);
		assertEquals(EngineState.STATE_LOCAL_SETTINGS, Engine.state);
		// One frame draws the settings screen, so the key graphics are in the image before pixels
		// are read.
		game.frame(0);
		// each up key is a blank key with its key's glyph in the middle
		assertEquals(0xe0e0e0, pixel(menu.emptyKeyP1PositionX, menu.emptyKeyP1PositionY + 2));
		assertEquals(0x1f3fbf, pixel(menu.emptyKeyP1PositionX, menu.emptyKeyP1PositionY + menu.emptyKeyHeight / 2));
		assertEquals(0xe0e0e0, pixel(menu.emptyKeyP2PositionX, menu.emptyKeyP2PositionY + 2));
		assertEquals(0x1f3fbf, pixel(menu.emptyKeyP2PositionX, menu.emptyKeyP2PositionY + menu.emptyKeyHeight / 2));

		// Back climbs one level per click: settings to the local menu, then the local menu to the
		// main menu.
		game.click(menu.backButton);
		assertEquals(EngineState.STATE_LOCAL_GAME_MENU, Engine.state);
		game.click(menu.backButton);
		assertEquals(EngineState.STATE_MAIN_MENU, Engine.state);
	}

	@Test
	public void thePlayerButtonsOpenTheTrackSelection()
	{
		game.click(menu.localGameButton);
		game.click(menu.twoPlayerButton);
		assertEquals(EngineState.STATE_LOCAL_TRACK_AND_CAR_SELECTION, Engine.state);
		assertEquals(2, Engine.numPlayers);
		// The track names the selector found, in this order; with offset 0 only the right arrow is
		// active.
		assertEquals(Arrays.asList("grand", "mini", "square", "wide"), menu.trackSelector.trackNames);
		assertTrue(menu.activeButtons.containsAll(Arrays.asList(menu.trackChoice)));
		assertTrue(menu.activeButtons.contains(menu.trackChoiceButtonRight));
		assertFalse(menu.activeButtons.contains(menu.trackChoiceButtonLeft));
		game.frame(0);

		game.click(menu.trackChoiceButtonRight);
		// One click right moves the offset to 1, already the last offset for these tracks, so the
		// right arrow goes and the left one appears.
		assertEquals(1, menu.trackSelector.offset);
		assertTrue(menu.activeButtons.contains(menu.trackChoiceButtonLeft));
		assertFalse(menu.activeButtons.contains(menu.trackChoiceButtonRight));
		game.frame(0);

		// Back from the track selection returns to the local menu; one player then sets numPlayers
		// back to 1.
		game.click(menu.backButton);
		assertEquals(EngineState.STATE_LOCAL_GAME_MENU, Engine.state);
		game.click(menu.onePlayerButton);
		assertEquals(EngineState.STATE_LOCAL_TRACK_AND_CAR_SELECTION, Engine.state);
		assertEquals(1, Engine.numPlayers);
	}

	@Test
	public void trackPagingStopsAtBothEnds()
	{
		// A selection on its own, outside the menu, filled the same way the menu fills it.
		TrackSelection selection = new TrackSelection();
		selection.getTrackChoices(new Track());
		// moveLeft at offset 0 stays at 0, and two moveRight calls stop at 1, so paging keeps the
		// offset between 0 and 1.
		selection.moveLeft();
		assertEquals(0, selection.offset);
		assertFalse(selection.leftArrow);
		assertTrue(selection.rightArrow);
		selection.moveRight();
		selection.moveRight();
		assertEquals(1, selection.offset);
		assertTrue(selection.leftArrow);
		assertFalse(selection.rightArrow);
	}

	@Test
	public void theSoundButtonMutesAndUnmutesAndSwapsItsIcon()
	{
		game.click(menu.localGameButton);
		// Entering the local menu plays the "plik" sound.
		assertTrue(game.sm.isPlaying("plik"));
		game.frame(0);
		// The sound button's centre is green while sound is on; after the first click it is red
		// and mute is set, and the second click restores both.
		assertEquals(0x20e020, centre(menu.soundsOnOffButton));

		game.click(menu.soundsOnOffButton);
		assertTrue(game.sm.getMute());
		game.frame(0);
		assertEquals(0xe02020, centre(menu.soundsOnOffButton));

		game.click(menu.soundsOnOffButton);
		assertFalse(game.sm.getMute());
		game.frame(0);
		assertEquals(0x20e020, centre(menu.soundsOnOffButton));
	}

	@Test
	public void theNetworkButtonEntersTheLobbyAndEscLeavesIt()
	{
		game.click(menu.networkGameButton);
		assertEquals(EngineState.STATE_MULTIPLAYER_LOBBY, Engine.state);
		game.frame(0);
		boolean label = false; // the state label, white on the black screen
		// Any white pixel in columns 10 to 199 of rows 8 or 9 counts; the label's text itself is
		// not checked.
		for (int x = 10; x < 200; x++) label |= pixel(x, 8) == 0xffffff || pixel(x, 9) == 0xffffff;
		assertTrue(label);
		// Escape plays "exit" at once; the state is checked only after one more frame.
		game.keyDown(KeyEvent.VK_ESCAPE);
		assertTrue(game.sm.isPlaying("exit"));
		game.frame(0);
		assertEquals(EngineState.STATE_LOCAL_GAME_MENU, Engine.state);
	}
}
