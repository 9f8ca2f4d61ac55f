/*
 * Builds the same game parts as the applet, with no window and no loop thread, so a test runs each
 * frame itself. Input is made of synthetic AWT events handed straight to the engine and keyboard.
 * The fixture adds no listeners, so no other thread calls in, and no lock is taken.
 */
package jaltaro;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import other.HotSpot;

import jaltaro.client.JaltaroApplet;
import jaltaro.client.KeyboardInput;
import jaltaro.engine.Engine;
import jaltaro.engine.EngineState;
import jaltaro.engine.ImageLoader;
import jaltaro.sound.SoundManager;
import jaltaro.ui.Renderer;

/**
 * The parts JaltaroApplet.init joins, drawn on an image instead of a window, with the game loop's
 * step and the input a player gives.
 */
public class GameFixture
{
	public SoundManager sm;
	public KeyboardInput kb;
	public Renderer renderer;
	public Engine engine;
	Canvas source = new Canvas();

	public GameFixture() throws Exception
	{
		// Statics outlive a test, so the screen size, camera and model are reset before any part
		// is built.
		JaltaroApplet.WIDTH = 1280;
		JaltaroApplet.HEIGHT = 720;
		Renderer.cam = null;
		Engine.nullModel();
		// Unlike init, the SoundManager is not wrapped in a catch, so if sound cannot open, the
		// constructor throws.
		sm = new SoundManager();
		kb = new KeyboardInput(sm);
		BufferedImage screen = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
		renderer = new Renderer(new ImageLoader(), new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB), screen.getGraphics(), new Dimension(1280, 720), Toolkit.getDefaultToolkit(), sm);
		engine = new Engine(renderer, kb, sm);
		Engine.state = EngineState.STATE_MAIN_MENU;
	}

	public void frame(int ticks)
	{
		// Same order as the applet loop: keys are polled before the engine reads them, and the
		// renderer runs last.
		kb.poll();
		engine.update(ticks);
		renderer.update(ticks);
	}

	public void click(HotSpot button)
	{
		Point xy = button.getPosition();
		Point size = button.getSize();
		// The click lands at the button's centre. A 200 by 150 button at 100,50 is clicked at
		// 200,125.
		clickAt(xy.x + size.x / 2, xy.y + size.y / 2);
	}

	public void clickAt(int x, int y)
	{
		// Only a press and then a release at the same point reach the engine. mouseClicked is not
		// called.
		engine.mousePressed(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		engine.mouseReleased(new MouseEvent(source, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	public void keyDown(int keyCode)
	{
		// The event goes straight to the KeyboardInput listener, as the AWT thread would deliver
		// it.
		kb.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	public void keyUp(int keyCode)
	{
		kb.keyReleased(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}
}
