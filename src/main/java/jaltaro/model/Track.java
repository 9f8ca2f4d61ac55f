/*
 * Holds a race track: block and marker lists per layer, a scaled screen size, and static
 * checkpoint data that cars read to count laps. getGroundType maps an engine position to asphalt,
 * sand or solid by sampling the track-piece images, which drives car friction and collision. A
 * track is saved as XStream XML wrapped in one serialized String, and read back by unwrapping that
 * String and parsing it into a new Track. Two listing methods search the same three places for a
 * tracks directory and return sorted file names.
 */
package jaltaro.model;

import com.thoughtworks.xstream.XStream;

import java.awt.Point;
import java.awt.geom.Line2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.Vector;

import other.Console;

import jaltaro.client.JaltaroApplet;
import jaltaro.engine.Engine;
import jaltaro.ui.Renderer;

public class Track{
		private static final long serialVersionUID = 1L;
		public int version;
		GroundType gtAsphalt,gtSolid,gtSand,gtTurf,gtVoid;
		public int width = 1280;
		public int height = 720;
		public int localW,localH;
		public String trackName;
		public Vector<TrackBlock> backgroundpieces = new Vector<TrackBlock>();
		public Vector<TrackBlock> trackpieces = new Vector<TrackBlock>();
		public Vector<TrackBlock>solidpieces;
		public Vector<TrackBlock> objectpieces;
		public Vector<TrackMarker>markerpieces;
		public Vector<TrackBlock>createdpieces;
		public Vector<TrackBlock>overcarspieces;
		public Vector<TrackBlock>shadowpieces;
		public Vector<TrackMarker>invisiblepieces = new Vector<TrackMarker>();

		/**
		 * Static, so shared by every Track and read directly by cars; each new Track replaces
		 * controlPointLines with an empty vector but leaves numControlPoints unchanged.
		 */
		public static TrackMarker startgrid;
		public static int numControlPoints = 0;
		public static Vector<Line2D.Double> controlPointLines;
		
		/**
		 * Each track gets its own GroundType instances; background, track and invisible lists are
		 * already created by their field initialisers.
		 */
		public Track(){
			markerpieces = new Vector<TrackMarker>();
			solidpieces = new Vector<TrackBlock>();
			shadowpieces = new Vector<TrackBlock>();
			overcarspieces = new Vector<TrackBlock>();
			createdpieces = new Vector<TrackBlock>();
			objectpieces = new Vector<TrackBlock>();
			controlPointLines = new Vector<Line2D.Double>();
			gtAsphalt = GroundType.createAsphalt();
			gtSolid = GroundType.createSolid();
			gtSand = GroundType.createSand();
			gtTurf = GroundType.createTurf();
			gtVoid = GroundType.createVoid();
		}
			/**
			 * Removes the block from the list chosen by its type; a block whose type matches none
			 * of these six constants stays where it is.
			 */
			public void removePiece(TrackBlock b_piece){
				if(b_piece.type == TrackBlock.BLOCK_TYPE_MARKER){
					this.markerpieces.remove(b_piece);
				}
				if(b_piece.type == TrackBlock.BLOCK_TYPE_TRACK){
					this.trackpieces.remove(b_piece);
				}
				if(b_piece.type == TrackBlock.BLOCK_TYPE_BACKGROUND){
					this.backgroundpieces.remove(b_piece);
				}
				if(b_piece.type == TrackBlock.BLOCK_TYPE_INVISIBLE){
					this.invisiblepieces.remove(b_piece);
				}
				if(b_piece.type == TrackBlock.BLOCK_TYPE_CREATED){
					this.createdpieces.remove(b_piece);
				}
				if(b_piece.type == TrackBlock.BLOCK_TYPE_SOLID){
					this.solidpieces.remove(b_piece);
				}
			}
		
		//checks if filename contain backslash. backslash is replaced
		//by forward slash
		
		public void checkForBackSlashes(Vector objvec){
			// Rewrites filenames in place, so the blocks themselves change, not copies; the cast
			// fails if an element is not a TrackBlock.
			if(!objvec.isEmpty()){
				for (int i=0;i<objvec.size();i++){
					TrackBlock b=(TrackBlock) objvec.elementAt(i);
					if (b.filename.contains("\\")){
						b.filename = b.filename.replace("\\", "/");
						Console.print("filename replaced, new: "+b.filename);
					}
				}
			}
		}
		
		/**
		 * Returns null, not the unchanged path, when there is no backslash: "a\b.png" gives
		 * "a/b.png", but "a/b.png" gives null.
		 */
		public String replaceBackSlashes(String path) {
			if (path.contains("\\")){
				return path.replace("\\", "/");
			}
			else return null;
		}

		/**
		 * Filenames are normalised first so the saved XML uses forward slashes. The XML is then
		 * written as a single serialized String object, which is the format readString expects; an
		 * IOException is only printed, not passed on.
		 */
		public void writeTrack(String savePath){
			
			checkForBackSlashes(markerpieces);
			checkForBackSlashes(backgroundpieces);
			checkForBackSlashes(invisiblepieces);
			checkForBackSlashes(trackpieces);
			checkForBackSlashes(solidpieces);
			
			//convert this track to xml and save
			XStream xstream = new XStream(); 			
			String xml = xstream.toXML(this);			
			FileOutputStream fos = null;
			ObjectOutputStream out = null;
			try {
				fos = new FileOutputStream(savePath); // writing to fs
				out = new ObjectOutputStream(fos);
				
				out.writeObject(xml);
				out.close();
			} catch(IOException ex) {
				ex.printStackTrace();
			}
		}
		/**
		 * Returns a new Track parsed from the URL and leaves this instance untouched.
		 */
		public Track readTrackFromURL(URL resource){
			XStream xstream = new XStream();
			// Deserialisation only permits types under jaltaro.model and java.awt on top of
			// XStream's default security.
			XStream.setupDefaultSecurity(xstream);
			xstream.allowTypesByWildcard(new String[] {"jaltaro.model.**", "java.awt.**"});
			String xml = readStringFromURL(resource);
			return (Track)xstream.fromXML(xml);
		}
		public String readStringFromURL(URL resource){
			try{
				return readString(resource.openStream());
			} catch (IOException ioe){
				ioe.printStackTrace();
				return null;
			}
		}
		public String readString(InputStream is){
			ObjectInputStream in = null;
			try {				
				in = new ObjectInputStream(is) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						throw new InvalidClassException(desc.getName(), "unexpected class in track data");
					}
				};				
				String trackstr = (String)in.readObject();
				in.close();
				return trackstr;
			} catch (IOException ex) {
				ex.printStackTrace();
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
			}
			return null;
		}
		/**
		 * Compound assignment truncates to int: ratio 0.75 turns 1280x720 into 960x540, which is
		 * also stored in localW and localH.
		 */
		public Point setScaledWH(double ratio){
			Point p = new Point(this.width,this.height);
			p.x *= ratio;
			p.y *= ratio;
			this.localW = p.x;
			this.localH = p.y;
			return p;
		}
				
		/**
		 * Engine coordinates are divided by COORD_FACTOR to get pixels and scaled for non-1280x720
		 * resolutions. Pieces are scanned in list order, and the first one with a non-zero pixel
		 * at that spot gives asphalt.
		 */
		public GroundType getGroundType(int posX, int posY){
			int pixelX=posX/Engine.COORD_FACTOR; 
			int pixelY=posY/Engine.COORD_FACTOR;
			
			//calculate to scale if our current screen is bigger or smaller than 1:1 of upper left corner
			if (Renderer.resolution!=Renderer.RES_1280x720){
				// The float ratio result is truncated back to int.
				pixelX *=Renderer.screenRatio[Renderer.resolution];
				pixelY *=Renderer.screenRatio[Renderer.resolution];
			}
			
			// Tests the raw engine values because integer division truncates toward zero, so a
			// small negative position would otherwise map to pixel 0.
			if(posX<0 || posY <0){
				Console.print("return solid out of bounds ( < 0 )");
				return gtSolid;
				}
			
			Point piecexy = new Point(0,0);
			int j=0;
			for (int i=0; i< trackpieces.size(); i++){
				TrackBlock piece = trackpieces.elementAt(i);
				
				piecexy = piece.getLocalXY();
				if (piecexy.x <= pixelX && piecexy.y <= pixelY){
					Point piecewh = piece.getWH();
					
					// The right and bottom edges pass here but fail the strict check below: for a
					// piece at x=100 with width 50, pixel 150 passes here but has offset 50, which
					// is not below 50.
					if(pixelX <= (piecexy.x+piecewh.x) && pixelY <= (piecexy.y+piecewh.y)){
					
						int posXOnPiece=pixelX-piecexy.x;
						int posYOnPiece=pixelY-piecexy.y;
						
						if(posXOnPiece < piecewh.x && 
						   posYOnPiece < piecewh.y){
							
							try{
								j = trackpieces.elementAt(i).blockImg.getRGB(posXOnPiece, posYOnPiece);
							}catch(ArrayIndexOutOfBoundsException e){
								Console.print("OOB!"+posXOnPiece+","+posYOnPiece);
							}
						
						// getRGB returns packed ARGB, so only a fully transparent black pixel
						// gives zero.
						if(j!=0) // everything thats not transparent is asphalt
						return gtAsphalt;}}
				}
			}
			// Positions not on any drawn track pixel count as sand, so this method returns only
			// asphalt, sand or solid, never turf or void.
			return gtSand;
		}

		/**
		 * Looks in ./tracks, then ./bin/tracks, then /tracks on the classpath. Returns names sorted
		 * case-insensitively, or null if the directory cannot be listed.
		 */
		public Vector<String> getAvailableTrackNames(){
			// If the canonical path fails, cleanpath stays null and the concatenation below yields
			// "null/tracks".
			String cleanpath= null;
			try {
				cleanpath = new File( "." ).getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String modifiedPath = cleanpath;
			modifiedPath += "/tracks";
			File dir = new File(modifiedPath);
			if (dir.isDirectory()){Console.print("found dir");}
			else {
			URL url = JaltaroApplet.class.getResource("/tracks");
			Console.print("Location: "+url);
			modifiedPath = cleanpath;
			modifiedPath+= "/bin/tracks"; //for eclipse launches
			dir = new File(modifiedPath);
			if (dir.isDirectory()) {Console.print("found in bin build, eclipse launch");}
			else{
				url = this.getClass().getResource("/tracks");
				Console.print("Found File!: "+url);
				// new File(URI) accepts only file URIs, so this works only when /tracks is a plain
				// directory on the classpath; a null URL leaves dir at bin/tracks.
				if (url != null) dir=new File(URI.create(url.toString()));
				if (dir.isDirectory()) {Console.print("found in bin build, eclipse launch");}
				else {
					Console.print("fuck how to do this again..");
				}
			}
			}
			Vector<String> tracknames = new Vector<String>();
			// list returns null when dir is not a readable directory, which leads to the null
			// return.
			String[] tmp = dir.list();
			if(tmp!=null){
				for(int i=0;i<tmp.length;i++){
					tracknames.addElement(tmp[i]);
					Console.print("adding trackname"+tmp[i]);
				}
				Collections.sort(tracknames, String.CASE_INSENSITIVE_ORDER);
				return tracknames;
			}else{ Console.print("NO TRACKNAMES FOUND!");}
			return null;
		}
		
		/**
		 * Same directory search as getAvailableTrackNames, but removes ".dat" everywhere in each
		 * name, not only at the end: "my.data.dat" becomes "mya". Sorting happens after the
		 * removal.
		 */
		public Vector<String> getAvailableTrackNamesWithoutExtension(){
			String cleanpath= null;
			try {
				cleanpath = new File( "." ).getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String modifiedPath = cleanpath;
			modifiedPath += "/tracks";
			File dir = new File(modifiedPath);
			if (dir.isDirectory()){Console.print("found dir");}
			else {
			URL url = JaltaroApplet.class.getResource("/tracks");
			Console.print("Location: "+url);
			modifiedPath = cleanpath;
			modifiedPath+= "/bin/tracks"; //for eclipse launches
			dir = new File(modifiedPath);
			if (dir.isDirectory()) {Console.print("found in bin build, eclipse launch");}
			else{
				String dirn = null;
				try {
					// The working directory is only logged here; a failure leaves dirn null.
					dirn = getWorkingDirectory();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Console.print("dir :"+dirn);
				url = this.getClass().getResource("/tracks");
				Console.print("Found File!: "+url);
				if (url != null) {
				String newURL = url.toString();
				Console.print("newURL: "+newURL);
				dir=new File(URI.create(newURL));
				if (dir.isDirectory()) {Console.print("XXXXXXXXfound in bin build, eclipse launch");}
				}
			}
			}
			Vector<String> tracknames = new Vector<String>();
			String[] tmp = dir.list();
			if(tmp!=null){
				for(int i=0;i<tmp.length;i++){
					tmp[i]=tmp[i].replace(".dat", "");
					tracknames.addElement(tmp[i]);
				}
				Collections.sort(tracknames, String.CASE_INSENSITIVE_ORDER);
				return tracknames;
			}else{ Console.print("COULD NOT GET TRACK DIRECTORY!!");}
			return null;
		}
		

	/**
	 * Resolves "." against the process working directory; IOException goes to the caller.
	 */
	public String getWorkingDirectory() throws IOException {
		File f = new File(".");
		return  f.getCanonicalPath();
	}
}
