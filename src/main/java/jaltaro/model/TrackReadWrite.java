package jaltaro.model;

import java.io.IOException;
import java.net.URL;

/**
 * Reads a track file, as Track.writeTrack saved it, into the game's Track.
 */
public class TrackReadWrite
{
	/**
	 * Fills the given track with the one in the file and sets Track.startgrid from its grid
	 * marker, since statics are not saved. Version 0 is the only file version so far.
	 */
	public void chooseVersion(URL url, Track track) throws IOException
	{
		if (url == null) throw new IOException("no track file");
		Track loaded = track.readTrackFromURL(url);
		track.version = loaded.version;
		track.trackName = loaded.trackName;
		track.width = loaded.width;
		track.height = loaded.height;
		track.backgroundpieces = loaded.backgroundpieces;
		track.trackpieces = loaded.trackpieces;
		track.solidpieces = loaded.solidpieces;
		track.objectpieces = loaded.objectpieces;
		track.markerpieces = loaded.markerpieces;
		track.createdpieces = loaded.createdpieces;
		track.overcarspieces = loaded.overcarspieces;
		track.shadowpieces = loaded.shadowpieces;
		track.invisiblepieces = loaded.invisiblepieces;

		Track.startgrid = null;
		for (TrackMarker marker : track.markerpieces)
		{
			if (marker.markerType == 1) Track.startgrid = marker;
		}
	}
}
