package jaltaro.sound;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import net.java.games.joal.AL;
import net.java.games.joal.ALC;
import net.java.games.joal.ALFactory;
import net.java.games.joal.util.ALut;

/*
 * Manages all sound fx and reports OpenAL errors.
 */
public class SoundManager implements SoundList, SoundMan {
	//init vars
	private float[] listenerPos = { 0.0f, 0.0f, 0.0f }; 
	private float[] listenerVel = { 0.0f, 0.0f, 0.0f }; 
	private float[] listenerOri = { 0.0f, 0.0f, -1.0f, 0.0f, 1.0f, 0.0f };
	private static AL al; //created here, passed to classes which make sounds
	private ALC alc;
	
	/**
	 * Both lists are appended together, but killALLoadedTempData clears only loadedFiles, so
	 * loadedFiles matches the last entries of buffers.
	 */
	private static Vector<String> loadedFiles = new Vector<String>();
	private static Vector<Integer> buffers = new Vector<Integer>();
	private static Vector<Integer> sources = new Vector<Integer>();
	private int effectsVolume = 50;
	
	private Hashtable<String, SoundClip> sounds = null;
	private boolean muted = false;
	
	public static OggStreamer player;
	
	
	/**
	 * init() must run first because it sets the static al that OggStreamer and every later call
	 * use. A failed clip load is only printed, so construction still succeeds with those clips
	 * missing and the others loaded.
	 */
	public SoundManager() throws Exception {
		sounds = new Hashtable<String, SoundClip>(100);
		//OpenAL is a state machine so just call init and set values
		init();
		
		player = new OggStreamer(al);
		
		try {
			loadALData();  // load the resources..
		} catch (IOException err) {err.printStackTrace();}

		setListenerValues();
	}

	public void loadALData() throws IOException {
		for(int i=0; i<CLIPS.length; i++){
			String name = CLIPS[i][0];
			String path = CLIPS[i][1];
			float pitch = Float.parseFloat(CLIPS[i][2]);
			int volume = Integer.parseInt(CLIPS[i][3]);
			boolean loop = false;
			if(CLIPS[i][4] == "true"){ loop = true; }
			try {
				loadALSample(name, path, pitch, volume, loop);
			} catch (IOException err) {err.printStackTrace();}
		}//for	
		
		// Clears the path cache, so a later loadALSample with an already loaded path creates a new
		// buffer.
		killALLoadedTempData();
	}
	
	private void killALLoadedTempData() {
		loadedFiles.clear();
	}

	private void setListenerValues() {
		al.alListenerfv(AL.AL_POSITION, listenerPos, 0);
		al.alListenerfv(AL.AL_VELOCITY, listenerVel, 0);
		al.alListenerfv(AL.AL_ORIENTATION, listenerOri, 0);
	}

	/**
	 * Deletes every recorded buffer and source, then shuts ALut down, so no AL call is valid
	 * afterwards.
	 */
	public void killALData() {
		sounds.clear();

		Iterator<Integer> iter = buffers.iterator();
		while(iter.hasNext()) {
			al.alDeleteBuffers(1, new int[] {iter.next()}, 0);
		}
		
		iter = sources.iterator();
		while(iter.hasNext()) {
			al.alDeleteSources(1, new int[] {iter.next()}, 0);
		}
		
		buffers.clear();
		sources.clear();
		ALut.alutExit();		
	}

	public void init() throws Exception {
		ALut.alutInit();
		al = ALFactory.getAL();
		// Reading the error resets OpenAL's error state, so the first check() reports only errors
		// raised after this.
		al.alGetError();
	}
	
	/**
	 * Repeated paths return the same buffer id, so several sources can share one sample.
	 */
	private static int getLoadedALBuffer(String path) throws IOException {
		Iterator<String> iter = loadedFiles.iterator();
		int i=0;
		
		while(iter.hasNext() ) {
			String str = iter.next();
			if(str.equals(path)) 
				return buffers.get(buffers.size() - loadedFiles.size() + i);

			i++;
		}
		
		int buffer = loadALBuffer(path);
		buffers.add(buffer);
		loadedFiles.add(path);
		return buffer;
	}

	private static int loadALBuffer(String path) throws IOException {
	    int[] format = new int[1];
	    int[] size = new int[1];
	    ByteBuffer [] data = new ByteBuffer[1]; 
	    int[] freq = new int[1];
	    int[] loop = new int[1];
	
	    //create AL buffers to hold sample data
	    int[] buffer = new int[1];
	    al.alGenBuffers(1, buffer, 0);
	    check();

	    try {
	    	//load the WAV file and put the data in the data buffer
	    	ALut.alutLoadWAVFile(path, format, data, size, freq, loop);
	    	check();

	    	//upload sample data
	    	al.alBufferData(buffer[0], format[0], data[0], size[0], freq[0]);
	    	check();
	    } catch (IOException err) {
	    	// not yet in buffers, so killALData would never delete it
	    	al.alDeleteBuffers(1, buffer, 0);
	    	throw err;
	    }
	    
	    return buffer[0];
	}

	public int loadALSample(String name, String path, float pitch, int clipsVolume, boolean loop) throws IOException {
		//create source buffers to contain sample buffer and source properties
		int[] source = new int[1];

		//create sample buffer
		int buffer = getLoadedALBuffer(path);
		
		//Create source for the sample
		al.alGenSources(1, source, 0);
	    check();
	    sounds.put(name, new SoundClip(this, al, source[0], buffer, pitch, clipsVolume, loop));
	    
	    // Recorded so that volume changes and killALData reach this source.
	    sources.add(source[0]);
	    return source[0];
	}

	/**
	 * Unknown codes give null, so check() can throw an IOException with a null message.
	 */
	private static String getALErrorString(int err) {
	    switch(err) {
	        case AL.AL_NO_ERROR:
	            return "AL_NO_ERROR";
	        case AL.AL_INVALID_NAME:
	            return "AL_INVALID_NAME";
	        case AL.AL_INVALID_ENUM:
	            return "AL_INVALID_ENUM";
	        case AL.AL_INVALID_VALUE:
	            return "AL_INVALID_VALUE";
	        case AL.AL_INVALID_OPERATION:
	            return "AL_INVALID_OPERATION";
	        case AL.AL_OUT_OF_MEMORY:
	            return "AL_OUT_OF_MEMORY";
	        default:
	            return null;
	    }//switch
	}//getALErrorString

	@SuppressWarnings("unused")
	private static String getALCErrorString(int err) {
	    switch(err) {
	        case ALC.ALC_NO_ERROR:
	            return "ALC_NO_ERROR";
	        case ALC.ALC_INVALID_DEVICE:
	            return "ALC_INVALID_DEVICE";
	        case ALC.ALC_INVALID_CONTEXT:
	            return "ALC_INVALID_CONTEXT";
	        case ALC.ALC_INVALID_ENUM:
	            return "ALC_INVALID_ENUM";
	        case ALC.ALC_INVALID_VALUE:
	            return "ALC_INVALID_VALUE";
	        case ALC.ALC_OUT_OF_MEMORY:
	            return "ALC_OUT_OF_MEMORY";
	        default:
	            return null;
	    }//switch
	}//getALCErrorString
	

	public int getEffectsVolume() { return effectsVolume; }
	
	public void setEffectsVolume(int volume) {
		// Stored before muting zeroes the local value, so unmuting restores the requested level.
		effectsVolume = volume;
		
		if(muted) { volume = 0; }		
		
		Iterator<Integer> iter = sources.iterator();
		
		while(iter.hasNext()) {
			// Volume maps linearly to gain, for example 50 gives 0.5. The range is not checked.
			al.alSourcef (iter.next(), AL.AL_GAIN, 0.01f*volume);
		}
	}
	
	public void setListenerPos(float x, float y, float z) {
		al.alListener3f(AL.AL_POSITION, x, y, z);
	}

	public float[] getListenerPos() {		
		float[] result = new float[3];
		al.alGetListenerfv(AL.AL_POSITION, result, 0);		
		return result;
	}

	public void setListenerVel(float x, float y, float z) {
		al.alListener3f(AL.AL_VELOCITY, x, y, z);
	}

	public float[] getListenerVel() {		
		float[] result = new float[3];
		al.alGetListenerfv(AL.AL_VELOCITY, result, 0);		
		return result;
	}
	
	/**
	 * Hashtable.get returns null for an unknown name, so these throw NullPointerException.
	 */
	public void playSound(String sound){ sounds.get(sound).play(); }
	public void stopSound(String sound){ sounds.get(sound).stop(); }
	public void pauseSound(String sound){ sounds.get(sound).pause(); }
	public SoundClip getSoundObject(String sound){ return sounds.get(sound); }
	public boolean isPlaying(String sound){ return sounds.get(sound).isPlaying(); }

	//little error catcher
	private static void check() throws IOException {
		int result = 0;
		if((result = al.alGetError()) != AL.AL_NO_ERROR) {
    		throw new IOException(getALErrorString(result));
		}//if
	}//check

	public void setMute(boolean mute) { 
		muted = mute;
		System.out.println("mute " + muted);
		// Reapplies the stored volume, either zeroing the gain or restoring it.
		setEffectsVolume(effectsVolume);
	}

	public boolean getMute() { return muted; }
}//class
