package jaltaro.engine;

import jaltaro.model.Player;

/**
 * Told when a network player joins or drops.
 */
public interface MultiplayerObserver
{
	void playerJoined(Player player);

	void playerDropped(Player player, int reason);
}
