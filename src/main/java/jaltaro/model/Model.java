package jaltaro.model;

import java.util.Vector;

/**
 * One race: its track and its players.
 */
public class Model
{
	public Vector<Player> players = new Vector<Player>();
	public Track track;
	public boolean trackDataLoaded = false;
	public boolean trackGraphicsLoaded = false;

	public void addPlayer(Player p)
	{
		players.add(p);
	}

	/**
	 * Links another model, such as the menu's, to this one's players and track. A null model
	 * links nothing.
	 */
	public void passMe(Model other)
	{
		if (other == null) return;
		other.players = players;
		other.track = track;
	}
}
