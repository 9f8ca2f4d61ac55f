package jaltaro.client;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import other.Console;

import jaltaro.engine.Engine;
import jaltaro.engine.EngineState;
import jaltaro.engine.ImageLoader;
import jaltaro.sound.SoundManager;
import jaltaro.ui.Renderer;

/**
 * The start: joins sound, keyboard, images, renderer and engine, then runs the game loop. Mouse
 * and key events arrive on the AWT thread; they and the loop share the keyboard's lock, so neither
 * sees the other's changes half done.
 */
public class JaltaroApplet extends Applet
{
	private static final long serialVersionUID = 1L;

	public static int WIDTH = 1280;
	public static int HEIGHT = 720;
	public static boolean running = true;
	public static int TICKS_PER_SECOND = 60;

	SoundManager sm;
	KeyboardInput kb;
	ImageLoader il;
	Renderer renderer;
	Engine engine;

	@Override
	public void init()
	{
		try
		{
			sm = new SoundManager();
		}
		catch (Exception e)
		{
			Console.print("no sound: " + e);
		}
		kb = new KeyboardInput(sm);
		il = new ImageLoader();
		renderer = new Renderer(il, createImage(WIDTH, HEIGHT), getGraphics(), new Dimension(WIDTH, HEIGHT), Toolkit.getDefaultToolkit(), sm);
		engine = new Engine(renderer, kb, sm);

		addKeyListener(kb);
		MouseAdapter mouse = new MouseAdapter()
		{
			@Override
			public void mouseMoved(MouseEvent evt)
			{
				synchronized (kb) { engine.mouseMoved(evt); }
			}

			@Override
			public void mouseClicked(MouseEvent evt)
			{
				synchronized (kb) { engine.mouseClicked(evt); }
			}

			@Override
			public void mousePressed(MouseEvent evt)
			{
				synchronized (kb) { engine.mousePressed(evt); }
			}

			@Override
			public void mouseReleased(MouseEvent evt)
			{
				synchronized (kb) { engine.mouseReleased(evt); }
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent evt)
			{
				resizeGame(getWidth(), getHeight());
			}
		});
		requestFocus();
		Engine.state = EngineState.STATE_MAIN_MENU;
	}

	void resizeGame(int w, int h)
	{
		Image offscreen = createImage(w, h);
		synchronized (kb)
		{
			WIDTH = w;
			HEIGHT = h;
			renderer.repaint(getGraphics(), offscreen, w, h);
		}
	}

	/**
	 * Runs the game loop until running turns false. The engine is told how many ticks of
	 * 1/TICKS_PER_SECOND have passed since the last frame.
	 */
	@Override
	public void start()
	{
		long tickNanos = 1000000000L / TICKS_PER_SECOND;
		long lastTick = System.nanoTime();
		while (running)
		{
			int ticks = (int)((System.nanoTime() - lastTick) / tickNanos);
			lastTick += ticks * tickNanos;
			synchronized (kb)
			{
				kb.poll();
				engine.update(ticks);
				renderer.update(ticks);
			}
			try
			{
				Thread.sleep(1000 / TICKS_PER_SECOND);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	@Override
	public void paint(Graphics g)
	{
		if (renderer != null) renderer.paint(g);
	}

	/**
	 * Does an applet viewer's part: shows the applet in a window, then inits and starts it. The
	 * program ends when the game loop ends or the window is closed.
	 */
	public static void main(String[] args)
	{
		JaltaroApplet applet = new JaltaroApplet();
		applet.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		Frame frame = new Frame();
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent evt)
			{
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
		applet.init();
		applet.start();
		System.exit(0);
	}
}
