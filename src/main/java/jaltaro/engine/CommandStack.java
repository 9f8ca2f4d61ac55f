package jaltaro.engine;

import java.util.Vector;

/**
 * The commands a player gave since the engine last took them.
 */
public class CommandStack
{
	// bit flags of the keys held in a command
	public static final int COMMAND_UP = 1;
	public static final int COMMAND_DOWN = 2;
	public static final int COMMAND_LEFT = 4;
	public static final int COMMAND_RIGHT = 8;

	public static class Command
	{
		public int keys;

		public Command(int keys)
		{
			this.keys = keys;
		}
	}

	Vector<Command> commands = new Vector<Command>();

	public void addCommand(Command command)
	{
		commands.add(command);
	}

	/**
	 * The newest command, or null when there is none.
	 */
	public Command getLatestCommand()
	{
		if (commands.isEmpty()) return null;
		return commands.lastElement();
	}

	public void removeCommands()
	{
		commands.clear();
	}
}
