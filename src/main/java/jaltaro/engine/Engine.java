/*
 * Runs the game as a state machine keyed on the static state number. In the race state, update
 * feeds the held keys to each player's car, advances every car once per tick, then checks whether
 * the race is over. Loading a track builds the model on one pass and moves to the start lamps on
 * the next; when the lamps finish, the race clock starts and racing begins. Model, state and
 * settings are static so that other classes, such as KeyboardInput, can change them. Mouse events
 * are passed on to the renderer.
 */
package jaltaro.engine;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import other.AverageTimeForTask;
import other.Console;

import jaltaro.client.KeyboardInput;
import jaltaro.model.Model;
import jaltaro.model.Player;
import jaltaro.model.RaceCarAndCollision;
import jaltaro.model.Track;
import jaltaro.model.TrackReadWrite;
import jaltaro.sound.SoundMan;
import jaltaro.ui.Renderer;
import jaltaro.ui.ResultsScreen;
import jaltaro.ui.StartLamps;
import jaltaro.ui.TrackGraphics;
import jaltaro.ui.TrackSelection;

// engine makes timing decisions and moves the model forward in time

public class Engine implements MultiplayerObserver
{

	public static Model model; // model for this game
	public static String trackName = null;

	Renderer renderer; // renderer for this game (model is passed to it)

	Multiplayer mp = new Multiplayer();

	ControlInterface ci = new ControlInterface();

	KeyboardInput kb;

	public static int COORD_FACTOR = 4096;

	public static boolean running = true;

	/**
	 * Holds one of the EngineState constants; update branches on it each call.
	 */
	public static int state = EngineState.STATE_LOADING_APPLICATION;

	public static int numPlayers = 1;

	public static int numLaps = 1;

	public static int player_Final_position = 1;

	/**
	 * Static but assigned in the constructor, so each new Engine replaces the timer.
	 */
	public static AverageTimeForTask avgEngine;
	public SoundMan sm;

	public Engine(Renderer renderer, KeyboardInput k, SoundMan sm)
	{
		kb = k;
		this.renderer = renderer;
		this.sm = sm;
		avgEngine = new AverageTimeForTask();
	}

	/**
	 * Commands are applied once per call, then cars are stepped ticks times; with ticks of 0 the
	 * commands are still consumed but no car moves.
	 */
	public void update(int ticks)
	{
		avgEngine.logStartSample();
		switch(state)
		{
			case EngineState.STATE_LOCAL_RACE:
				if (!StartLamps.turnOffLamps) StartLamps.advanceLampsLocal();
				// Nanoseconds since localStartTime, which is set when the lamps finish.
				RaceTime.elapsedTime = (System.nanoTime() - RaceTime.localStartTime);
					// Reads the raw held-key array directly, so it does not depend on
					// KeyboardInput.poll having been called.
					ci.assignCommandsFromLocalControl(kb.currentKeys, model.players);
					Iterator<Player> plr = model.players.iterator();
					while (plr.hasNext())
					{
						Player p = plr.next();
						// A NullPointerException while handing over a command is ignored, so the
						// loop moves on and that player's commands are still cleared.
						try
						{
							p.myCar.receiveCommand(p.commands.getLatestCommand());
						}
						catch (NullPointerException nPe)
						{
						}
						p.commands.removeCommands();
					}

				for (int i = 0; i < ticks; i++)
				{
					for (int playerIndex = 0; playerIndex < model.players.size(); playerIndex++)
					{
						Player p = model.players.elementAt(playerIndex);
						p.myCar.update();
					}
				}
				checkRaceProgress();
				break;

			// Lasts one update: clears the menu buttons and settles in the local game menu.
			case EngineState.STATE_RESET_MENUS:
				renderer.menu.activeButtons.clear();
				state = EngineState.STATE_LOCAL_GAME_MENU;
				break;

			case EngineState.STATE_LOADING_TRACK: // load model and images

				Console.print("loading track");
				// The first pass builds the model and stays in this state; the next pass finds the
				// model set, records the lamp wait start, and moves to the lamps.
				if (model == null) initRace();
				else
				{
					model.trackDataLoaded = false; // tell renderer engine is being busy
					if (false)
					{
						Console.print("loading track data, engine waits");
					}
					model.trackGraphicsLoaded = false;
					if (false)
					{
						Console.print("loading track images, engine waits");
					}
					else
					{
						state = EngineState.STATE_LAUNCH_LAMPS;
						StartLamps.waitStartTime = System.nanoTime();
					}
				}
				break;

			case EngineState.STATE_LAUNCH_LAMPS:
				boolean start = StartLamps.advanceLampsLocal();

				// Restarts the lamp sound whenever it is not already playing.
				if (!sm.isPlaying("startLamps")) sm.playSound("startLamps");
				if (start)
				{
					state = EngineState.STATE_LOCAL_RACE;
				    RaceTime.localStartTime = System.nanoTime();// race clock starts once the lamps are done
				}
				break;

			default:
				break;
		}
		avgEngine.logEndSample();
	}

	public static void nullModel() // clears the model before returning to the menus
	{
		model = null;
		// Clears the race clock so the next race starts from zero.
		RaceTime.elapsedTime = 0L;
	}

	void initRace()
	{
		model = new Model();
		model.track = new Track();

		String selectedTrack = TrackSelection.getSelectedTrackName();
		Console.print("trackname: " + selectedTrack);

		// Track files are read as class-path resources under /tracks/; an IOException is only
		// printed and loading carries on.
		URL url = getClass().getResource("/tracks/" + selectedTrack);

		TrackReadWrite tr = new TrackReadWrite();
		try
		{
			tr.chooseVersion(url, model.track);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		if (Track.startgrid == null) Console.print("NO GRID");
		TrackGraphics tempG = new TrackGraphics(); // only used to load the start grid
		tempG.loadStartGridImage(renderer.myLoader, Track.startgrid);

		// One grid point is taken per player by index, so there must be at least numPlayers
		// points.
		Vector<Point> pts = Track.startgrid.findStartingPositions();

		if (renderer.menu == null) Console.print("ah menu null");
		if (renderer.menu.font == null) Console.print("ah menu.font null");

		renderer.menu.results = new ResultsScreen(renderer.menu.font); // results must be alive before it is added to player and cars
		for (int i = 0; i < numPlayers; i++)
		{
			Console.print("adding player " + i);
			Player p = null;
			// Players 0 and 1 get fixed names; the rest are named by their one-based number, for
			// example index 2 becomes "P 3".
			if (i == 0) p = new Player("Alex");
			else if (i == 1) p = new Player("Sam");
			else p = new Player("P " + (i + 1));

			p.myCar = new RaceCarAndCollision(p);
			p.myCar.setCarColor(i);// todo, if two or more people join color may conflict

			if (renderer.menu.results == null) Console.print("results is null!");
			p.myCar.result = renderer.menu.results;
			p.setTrackAndStartingPosition(i, model.track);
			
			p.myCar.setPositionWithEngineFactor(pts.elementAt(i)); // place car on its start grid slot
			
			model.addPlayer(p);
		}
		
		StartLamps.resetLamps();
		// Set before the model is handed over.
		renderer.modelLoaded = true;
		Console.print("model, track and player data ready, pass model to gfx load");
		renderer.passModelToRenderer(model);
	}

	// end the race 2 secs after everyone finished,
	// or 10 secs after the last finisher if others are still racing
	void checkRaceProgress()
	{
		// A player counts as finished when raceFinishtime is nonzero.
		int numPlayersFinished = 0;
		for (int i = 0; i < model.players.size(); i++)
		{
			Player p = model.players.elementAt(i);
			if (p.raceFinishtime != 0) numPlayersFinished++;
		}
		// if all finished and 2 secs past - take results
		if (numPlayersFinished == numPlayers && (RaceTime.timeLastPlayerFinished + RaceTime.LAST_TO_FINISH_DELAY_millisecs < System.currentTimeMillis()))
		{
			Console.print("All Done + 2seconds at " + System.currentTimeMillis() / 1000 + " secs");
			Console.print("OK, END GAME");
			renderer.menu.activateRaceResultsMenu();
			state = EngineState.STATE_RACE_RESULTS;
		}
		// If timeLastPlayerFinished is 50000 ms and everyone is in, results show once the clock
		// passes 52000; if only some are in, results show after 60000. The state check stops both
		// branches from firing on the same pass.
		if (numPlayersFinished > 0 && state != EngineState.STATE_RACE_RESULTS &&

		(RaceTime.timeLastPlayerFinished + RaceTime.NEXT_TO_FINISH_DELAY_millisecs < System.currentTimeMillis()))
		{
			Console.print("Late Comers, + 10 seconds at " + System.currentTimeMillis() / 1000 + " secs");
			Console.print("NOBODY IN FOR 10 SECONDS");
			renderer.menu.activateRaceResultsMenu();
			state = EngineState.STATE_RACE_RESULTS;
		}

	}

	/**
	 * Join and drop notifications do not change the engine.
	 */
	@Override
	public void playerJoined(Player player)
	{
		// do nothing in engine if a player joins
	}

	void playerDropped(Player player)
	{
	}

	@Override
	public void playerDropped(Player player, int reason)
	{
		// do nothing in engine if a player drops
	}

	/**
	 * The mouse handlers only forward events to the renderer.
	 */
	public void mouseMoved(MouseEvent evt)
	{
		renderer.mouseMoved(evt);
	}

	public void mouseClicked(MouseEvent evt)
	{
		renderer.mouseClicked(evt);
	}

	public void mousePressed(MouseEvent evt)
	{
		renderer.mousePressed(evt);
	}

	public void mouseReleased(MouseEvent evt)
	{
		renderer.mouseReleased(evt);
	}

}
