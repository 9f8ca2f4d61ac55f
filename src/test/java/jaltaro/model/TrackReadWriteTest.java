/*
 * Checks three things: a track written to a file reads back into the game's track model; the track
 * selection finds the shipped tracks from the classpath when started in another folder; and the
 * start grid of every shipped track sits on asphalt before the start line. The second check runs
 * this class's main in a separate Java process and reads what it prints. The tests read
 * Track.startgrid, numControlPoints and controlPointLines as static fields, right after loading
 * the track they check.
 */
package jaltaro.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jaltaro.engine.Engine;
import jaltaro.ui.TrackSelection;

public class TrackReadWriteTest
{
	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards; it holds the written
	 * track file and is the child process's working folder.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aWrittenTrackReadsBackIntoTheGamesTrack() throws Exception
	{
		Track track = new Track();
		track.trackName = "loop";
		track.width = 1500;
		TrackBlock piece = new TrackBlock();
		piece.type = TrackBlock.BLOCK_TYPE_TRACK;
		piece.name = "asphalt";
		// The path is written with backslashes, and the read is expected to give it back with
		// forward slashes.
		piece.filename = "\\blocks\\asphalt.png";
		piece.x = 40;
		// The piece gets a 1x1 image only so that it has one; the image is not expected back after
		// reading.
		piece.blockImg = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		track.trackpieces.add(piece);
		// Two markers of types 1 and 2: the first one read must become the start grid, and the
		// second must keep type 2.
		for (int type = 1; type <= 2; type++)
		{
			TrackMarker marker = new TrackMarker();
			marker.type = TrackBlock.BLOCK_TYPE_MARKER;
			marker.markerType = type;
			marker.name = "";
			marker.filename = "";
			track.markerpieces.add(marker);
		}
		File file = folder.newFile("loop.dat");
		track.writeTrack(file.getPath());

		Track read = new Track();
		// chooseVersion takes a URL, so the temporary file's path is turned into a file: URL.
		new TrackReadWrite().chooseVersion(file.toURI().toURL(), read);
		assertEquals("loop", read.trackName);
		assertEquals(1500, read.width);
		assertEquals(40, read.trackpieces.get(0).x);
		assertEquals("/blocks/asphalt.png", read.trackpieces.get(0).filename);
		// The image does not come back from the file, so the piece that was read has none.
		assertNull(read.trackpieces.get(0).blockImg);
		// assertSame requires the very object held in the static Track.startgrid, not an equal
		// copy.
		assertSame(read.markerpieces.get(0), Track.startgrid);
		assertEquals(2, read.markerpieces.get(1).markerType);
	}

	@Test
	public void theTrackSelectionListsTheTracksOnTheClasspathWhenStartedElsewhere() throws Exception
	{
		// Starts main below in a new JVM with the same classpath, in the empty temporary folder,
		// so no tracks folder sits beside it; stderr is merged so any error shows in the failure
		// message.
		Process java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				TrackReadWriteTest.class.getName()).directory(folder.getRoot()).redirectErrorStream(true).start();
		String out = new String(java.getInputStream().readAllBytes());
		// endsWith lets earlier output pass; only the last line is checked: names in this order,
		// then the same names with .dat.
		assertTrue(out, out.endsWith("[grand, mini, square, wide] [grand.dat, mini.dat, square.dat, wide.dat]" + System.lineSeparator()));
	}

	/**
	 * Lists the tracks as the track selection does, from the folder it is started in.
	 */
	public static void main(String[] args)
	{
		TrackSelection selection = new TrackSelection();
		selection.getTrackChoices(new Track());
		System.out.println(selection.trackNames + " " + selection.trackNamesWithExtensions);
	}

	@Test
	public void everyShippedTrackHasItsGridOnAsphaltBehindTheStartLine() throws Exception
	{
		// list() gives null when no tracks folder exists in the working folder, and the next line
		// then throws.
		String[] names = new File("tracks").list();
		assertTrue(names.length >= 4);
		for (String name : names)
		{
			Track track = RaceCarAndCollisionTest.loadTrack(name);
			assertTrue(name, Track.numControlPoints >= 2);
			for (Point slot : Track.startgrid.findStartingPositions())
			{
				// Grid slots are in pixels, but getGroundType takes engine coordinates, hence the
				// COORD_FACTOR scaling.
				GroundType ground = track.getGroundType(slot.x * Engine.COORD_FACTOR, slot.y * Engine.COORD_FACTOR);
				// With a delta of 0 the friction must equal asphalt's exactly.
				assertEquals(name, GroundType.asphaltFriction, ground.getFriction(), 0);
				// Every slot must lie left of x1 of the first control line.
				assertTrue(name, slot.x < Track.controlPointLines.get(0).x1);
			}
		}
	}
}
