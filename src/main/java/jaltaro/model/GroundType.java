/*
 * Describes a kind of ground by a type id, a friction factor, a solid flag and a color, with
 * public static defaults for asphalt, solid, sand, turf and void. Each factory copies the static
 * values current at call time into a new instance, so changing a static later only affects
 * instances made afterwards. RaceCarAndCollision.update multiplies velocity by the friction each
 * tick, so values nearer 1 keep more speed, and isSolid decides whether a move is stopped.
 */
package jaltaro.model;

public class GroundType {
		private static final long serialVersionUID = 1L;

		public static int gtAsphalt = 0;
		public static float asphaltFriction = 0.97f ;
    	public static boolean asphaltSolid = false;
    	public static int asphaltColor = 0xFFFFFF;
    	
    	public static int gtSolid = 1;
    	public static float solidFriction 	= 0.9f ;
    	public static boolean solidSolid 		= true;
    	public static int solidColor = 0;
    	
    	public static int gtSand = 2;
    	public static float sandFriction = 0.8f;
    	public static boolean sandSolid = false;
    	public static int sandColor = 0;
    	
    	public static int gtTurf = 3;
    	public static float turfFriction = 0.6f;
    	public static boolean turfSolid = false;
    	public static int turfColor = 0;
    	
    	public static int gtVoid = 4;
    	public static float voidFriction = 0.0f;
    	public static boolean voidSolid = false;
    	public static int voidColor = 0;
    	
    	int type;
    	float friction;
    	boolean solid;
    	int color;
	    	/**
	    	 * Package-private, so code outside jaltaro.model gets instances only through the
	    	 * factories.
	    	 */
	    	GroundType(int type, float friction, boolean solid, int color){
	    		this.type = type;
	    		this.friction=friction;
	    		this.solid=solid;
	    		this.color = color;
	    	}

	    	public static GroundType createAsphalt(){
	    		return new GroundType(gtAsphalt, asphaltFriction, asphaltSolid,  asphaltColor);
	    		}
	    	public static GroundType createSolid(){
	    		return new GroundType(gtSolid, solidFriction, solidSolid, solidColor);
	    		}
	    	public static GroundType createSand(){
	    		return new GroundType(gtSand, sandFriction, sandSolid, sandColor);
	    		}
	    	public static GroundType createTurf(){
	    		return new GroundType(gtTurf, turfFriction, turfSolid, turfColor);
	    		}
	    	public static GroundType createVoid(){
	    		return new GroundType(gtVoid, voidFriction, voidSolid, voidColor);
	    		}
	    	
	    	public float getFriction(){return friction;}
	    	public boolean isSolid(){return solid;}
	    	/**
	    	 * Fixed at 0.8 for every kind; it scales velocity once after each bounce.
	    	 */
	    	public float getBumpFriction(){return 0.8f;}
	    }
