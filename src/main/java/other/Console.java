package other;

/**
 * The program's log: every message goes to standard output.
 */
public class Console
{
	public static void print(String text)
	{
		System.out.println(text);
	}
}
