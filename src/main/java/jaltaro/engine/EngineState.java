/*
 * Integer states held in Engine.state: local play uses 0 to 8, multiplayer 11 to 14, spectating
 * 20, and 30 resets the menus. Engine.update acts only on LOCAL_RACE, RESET_MENUS, LOADING_TRACK
 * and LAUNCH_LAMPS; any other value falls to its default branch and does nothing there.
 */
package jaltaro.engine;

public class EngineState
{
	public static final int STATE_LOADING_APPLICATION = 0;
	public static final int STATE_MAIN_MENU = 1;
	public static final int STATE_LOCAL_GAME_MENU = 2;
	public static final int STATE_LOCAL_RACE = 3;
	public static final int STATE_LOCAL_SETTINGS = 4;
	public static final int STATE_LOCAL_TRACK_AND_CAR_SELECTION = 5;
	public static final int STATE_LOADING_TRACK = 6;
	public static final int STATE_LAUNCH_LAMPS = 7;
	public static final int STATE_RACE_RESULTS = 8;

	public static final int STATE_MULTIPLAYER_LOBBY = 11;
	public static final int STATE_MULTIPLAYER_PRERACE = 12;
	public static final int STATE_MULTIPLAYER_RACE = 13;
	public static final int STATE_MULTIPLAYER_SETTINGS = 14;
	public static final int STATE_VIEWING_RACE = 20;         //State after finishing a race, spectating others
	
	public static final int STATE_RESET_MENUS = 30;    // menus need setting back to start positions
}
