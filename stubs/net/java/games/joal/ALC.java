/*
 * Stand-in for OpenAL's context API (see AL): only the error codes the game names.
 */
package net.java.games.joal;

public interface ALC
{
	int ALC_NO_ERROR = 0;
	int ALC_INVALID_DEVICE = 1;
	int ALC_INVALID_CONTEXT = 2;
	int ALC_INVALID_ENUM = 3;
	int ALC_INVALID_VALUE = 4;
	int ALC_OUT_OF_MEMORY = 5;
}
