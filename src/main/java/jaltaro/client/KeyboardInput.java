/*
 * Tracks which keys are held, using AWT key callbacks, and turns that into per-frame key states
 * each time poll is called. keyPressed and keyReleased write currentKeys under this object's lock,
 * poll copies it into keys, and keyDown and keyDownOnce read keys, so they reflect the last poll.
 * Pressing M toggles sound mute, and Escape either sends the engine back to the menus or stops the
 * applet.
 */
package jaltaro.client;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import other.Console;

import jaltaro.engine.Engine;
import jaltaro.engine.EngineState;
import jaltaro.sound.SoundMan;

public class KeyboardInput implements KeyListener
{

	private enum KeyState
	{
		RELEASED, PRESSED, ONCE
	}

	public static final int KEY_COUNT = 256;
	public boolean[] currentKeys = null;
	public KeyState[] keys = null;
	private SoundMan sm;

	public KeyboardInput(SoundMan sm)
	{
		this.sm = sm;
		currentKeys = new boolean[KEY_COUNT];
		keys = new KeyState[KEY_COUNT];
		// Every key starts RELEASED, so the first poll that sees it held marks it ONCE.
		for (int i = 0; i < KEY_COUNT; i++) keys[i] = KeyState.RELEASED;
	}

	public synchronized void poll()
	{
		for (int i = 0; i < KEY_COUNT; i++)
		{
			if (currentKeys[i])
			{
				// A key held across three polls reads ONCE, PRESSED, PRESSED, and goes back to
				// RELEASED on the first poll after it is let go.
				if (keys[i] == KeyState.RELEASED) keys[i] = KeyState.ONCE;
				else keys[i] = KeyState.PRESSED;
			}
			else
			{
				keys[i] = KeyState.RELEASED;
			}
		}
	}

	/**
	 * KEY_DOWN includes both pressed and once
	 */

	public boolean keyDown(int keyCode)
	{
		if ((keys[keyCode] == KeyState.ONCE) || (keys[keyCode] == KeyState.PRESSED))
		{
			return true;
		}
		return false;
	}

	public boolean keyDownOnce(int keyCode)
	{
		Console.print("once - not working?");
		if (keys[keyCode] == KeyState.ONCE) return true;
		return false;
	}

	// ////////////////////////
	// interface methods
	// ////////////////////////
	@Override
	public synchronized void keyPressed(KeyEvent e)
	{
		int keyCode = e.getKeyCode();

		// M KEY MUTES OR UNMUTES SOUND
		if (keyCode == KeyEvent.VK_M && sm != null)
		{
			if (sm.getMute())
			{
				sm.setMute(false);
				sm.playSound("plik");
			}
			else
			{
				sm.setMute(true);
			}
		}

		// Codes outside 0 to 255 would overflow the arrays, so they are not recorded and Escape is
		// not checked for them.
		if (keyCode >= 0 && keyCode < KEY_COUNT)
		{
			currentKeys[keyCode] = true;
			// escape: back to the game menu, or quit when already there
			if (keyCode == KeyEvent.VK_ESCAPE)
			{
				// Outside the game menu, Escape clears the model and sets STATE_RESET_MENUS, which
				// Engine.update turns into the game menu on its next pass; inside the game menu it
				// stops the applet loop.
				if (Engine.state != EngineState.STATE_LOCAL_GAME_MENU)
				{
					sm.playSound("exit");
					Console.print("go to game menu from Keyboard Input, this may null controls? from settings?");
					Engine.nullModel(); // clean up ready for menu system
					Engine.state = EngineState.STATE_RESET_MENUS;
				}
				else
				{
					Console.print("killgame from KeyBoardInput");
					JaltaroApplet.running = false;
				}
			}
		}
	}

	@Override
	public synchronized void keyReleased(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
		// Uses the same bounds check as keyPressed, so out-of-range codes are ignored.
		if (keyCode >= 0 && keyCode < KEY_COUNT) currentKeys[keyCode] = false;
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}

}
