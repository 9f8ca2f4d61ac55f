package jaltaro.ui;

import java.util.Vector;

import jaltaro.model.Track;

/**
 * The track choices of the local pre-race menu: numSelectionsShown slots, starting at offset in
 * the sorted track list. The arrows move the slots one track at a time.
 */
public class TrackSelection
{
	public static String selectedTrack = null; // file name of the chosen track

	public int numSelectionsShown = 3;
	public int offset = 0;
	public boolean leftArrow = false;
	public boolean rightArrow = false;
	public Vector<String> trackNames; // without extension, as the slots show them
	public Vector<String> trackNamesWithExtensions; // file names, in the same order

	public static String getSelectedTrackName()
	{
		return selectedTrack;
	}

	public void getTrackChoices(Track track)
	{
		trackNamesWithExtensions = track.getAvailableTrackNames();
		trackNames = track.getAvailableTrackNamesWithoutExtension();
		offset = 0;
		updateArrows();
	}

	public void moveLeft()
	{
		if (offset > 0) offset--;
		updateArrows();
	}

	public void moveRight()
	{
		if (offset + numSelectionsShown < trackNames.size()) offset++;
		updateArrows();
	}

	/**
	 * An arrow shows while there are tracks beyond the slots on its side.
	 */
	void updateArrows()
	{
		leftArrow = offset > 0;
		rightArrow = offset + numSelectionsShown < trackNames.size();
	}
}
