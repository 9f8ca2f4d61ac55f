package jaltaro.engine;

import java.awt.event.KeyEvent;
import java.util.Vector;

import jaltaro.model.Player;

/**
 * The local players' keys. Menu prints them with the font, where the arrow keys' codes 37 to 40
 * are the cells of % & ' (.
 */
public class ControlInterface
{
	public static int P1_UP = KeyEvent.VK_W;
	public static int P1_DOWN = KeyEvent.VK_S;
	public static int P1_LEFT = KeyEvent.VK_A;
	public static int P1_RIGHT = KeyEvent.VK_D;

	public static int P2_UP = KeyEvent.VK_UP;
	public static int P2_DOWN = KeyEvent.VK_DOWN;
	public static int P2_LEFT = KeyEvent.VK_LEFT;
	public static int P2_RIGHT = KeyEvent.VK_RIGHT;

	/**
	 * Gives player 1 a command from the P1 keys and player 2 one from the P2 keys, also when no
	 * key is down, so a released key stops acting.
	 */
	public void assignCommandsFromLocalControl(boolean[] currentKeys, Vector<Player> players)
	{
		players.elementAt(0).commands.addCommand(readKeys(currentKeys, P1_UP, P1_DOWN, P1_LEFT, P1_RIGHT));
		if (players.size() > 1)
		{
			players.elementAt(1).commands.addCommand(readKeys(currentKeys, P2_UP, P2_DOWN, P2_LEFT, P2_RIGHT));
		}
	}

	CommandStack.Command readKeys(boolean[] currentKeys, int up, int down, int left, int right)
	{
		int keys = 0;
		if (currentKeys[up]) keys |= CommandStack.COMMAND_UP;
		if (currentKeys[down]) keys |= CommandStack.COMMAND_DOWN;
		if (currentKeys[left]) keys |= CommandStack.COMMAND_LEFT;
		if (currentKeys[right]) keys |= CommandStack.COMMAND_RIGHT;
		return new CommandStack.Command(keys);
	}
}
