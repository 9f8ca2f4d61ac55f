/*
 * Runs the real applet in a visible Frame, with start's loop on a second thread. Tests send key
 * and mouse events and read the state the engine and renderer expose. Each test begins from init
 * on the main menu. stop ends the loop through the static running flag and restores the statics,
 * because the next test's applet shares them.
 */
package jaltaro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jaltaro.engine.Engine;
import jaltaro.engine.EngineState;
import jaltaro.ui.Menu;

/**
 * The applet in a window as main shows it, with its game loop running.
 */
public class JaltaroAppletTest
{
	JaltaroApplet applet;
	Frame frame;
	Thread loop;

	@Before
	public void start() throws Exception
	{
		JaltaroApplet.running = true;
		applet = new JaltaroApplet();
		applet.setPreferredSize(new Dimension(JaltaroApplet.WIDTH, JaltaroApplet.HEIGHT));
		frame = new Frame();
		frame.add(applet);
		frame.pack();
		frame.setVisible(true);
		applet.init();
		// start only returns when running is false, so it gets its own thread while the test acts.
		loop = new Thread(applet::start);
		loop.start();
	}

	@After
	public void stop() throws Exception
	{
		JaltaroApplet.running = false;
		// The loop checks running once a tick, so it ends quickly. The join caps the wait at five
		// seconds.
		loop.join(5000);
		frame.dispose();
		// running is set back only after the join, so the next applet's loop will run.
		JaltaroApplet.running = true;
		JaltaroApplet.WIDTH = 1280;
		JaltaroApplet.HEIGHT = 720;
	}

	/**
	 * Polls every 10 ms for up to five seconds, because the loop thread changes state on its own
	 * time. The final assert fails the test once the deadline passes.
	 */
	void waitFor(BooleanSupplier condition) throws Exception
	{
		long deadline = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	void press(int keyCode)
	{
		KeyEvent evt = new KeyEvent(applet, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		// Calls the applet's key listeners directly on the test thread, without the event queue or
		// focus.
		for (KeyListener listener : applet.getKeyListeners()) listener.keyPressed(evt);
	}

	@Test
	public void itOpensOnTheMainMenuWithTheMouseCarFollowing() throws Exception
	{
		assertEquals(EngineState.STATE_MAIN_MENU, Engine.state);
		assertEquals(new Dimension(1280, 720), applet.getSize());
		Menu menu = applet.renderer.menu;
		Point button = menu.localGameButton.getPosition();
		// Waits until the renderer has painted the local game button, checking one pixel inside it
		// for the expected colour.
		waitFor(() -> (((BufferedImage)applet.renderer.offscreen).getRGB(button.x + 100, button.y + 75) & 0xFFFFFF) == 0xc04040);

		for (int x = 410; x <= 420; x += 10)
		{
			// dispatchEvent runs the mouse listener on this thread, inside kb's lock. The sleeps
			// give the loop ticks to move the menu background.
			applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_MOVED, 0, 0, x, 300, 0, false));
			Thread.sleep(100);
		}
		assertEquals(new Point(420, 300), applet.renderer.myMouse.mousePos);
		assertTrue(menu.backgrndScrollerX < 0); // against the mouse
		// Three moves that rise 3 px for every 10 px right: 430,297, then 440,294, then 450,291.
		for (int x = 430; x <= 450; x += 10) applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_MOVED, 0, 0, x, 300 - (x - 420) * 3 / 10, 0, false));
		assertEquals(7, applet.renderer.myMouse.getMouseCarFrame()); // heading a little up of right
	}

	@Test
	public void mTogglesTheSound()
	{
		press(KeyEvent.VK_M);
		assertTrue(applet.sm.getMute());
		press(KeyEvent.VK_M);
		assertFalse(applet.sm.getMute());
	}

	@Test
	public void escGoesToTheLocalMenuAndThereEndsTheGame() throws Exception
	{
		press(KeyEvent.VK_ESCAPE);
		waitFor(() -> Engine.state == EngineState.STATE_LOCAL_GAME_MENU);
		press(KeyEvent.VK_ESCAPE);
		loop.join(5000);
		// The second Esc, on the local menu, stops the loop, so start returns and the thread dies.
		assertFalse(loop.isAlive());
	}

	@Test
	public void resizingLaysTheMenuOutAroundTheNewCentre() throws Exception
	{
		EventQueue.invokeAndWait(() -> frame.setSize(900, 600));
		waitFor(() -> JaltaroApplet.WIDTH == applet.getWidth() && applet.getWidth() < 1280);
		// Holding kb's lock keeps the loop and any resize from running midway through these reads.
		synchronized (applet.kb) // resizeGame sets WIDTH before it lays the menu out
		{
			assertEquals(JaltaroApplet.WIDTH / 2, Menu.scrCenter);
			assertEquals(Menu.scrCenter - 30 - Menu.bigbuttonWidth, applet.renderer.menu.localGameButton.getPosition().x);
			assertTrue(applet.renderer.menu.trackChoiceButtonLeft.getPosition().x >= 0);
		}
	}
}
