package jaltaro.model;

import java.awt.Image;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import other.Console;
import other.LineSegmentIntersection;

import jaltaro.engine.CommandStack;
import jaltaro.engine.Engine;
import jaltaro.engine.RaceTime;
import jaltaro.ui.ResultsScreen;
import jaltaro.ui.TimeGraphics;

/**
 * Car physics work in engine coordinates, which are pixels times Engine.COORD_FACTOR. Velocity is
 * an integer per tick, and direction counts 256 steps per full turn.
 */
public class RaceCarAndCollision {
	public static final int BLUE_CAR = 1;
	public static final int YELLOW_CAR = 2;
	public static final int ROTATION_SPEED=5;  // in 256-grads per Engine tick
	public static final int PEDAL_ACC=100;
	/**
	 * Direction stays within 0..255. A ROTATION_SPEED of 5 turns the car about 7 degrees per tick.
	 */
	public static final int MAX_DIRECTION=256;
	public static final int MAX_PEDAL=2000;
	public static final int COLLISION_UNKNOWN = 0;
	public static final int COLLISION_X = 1;
	public static final int COLLISION_Y = 2;
	public static final int COLLISION_XY = 3;
	public static final int COLLISION_YX = 4;
	
	/**
	 * Index into Track.controlPointLines of the line the car has to cross next. Only that line is
	 * tested, so the lines must be crossed in order.
	 */
	int nextCheckPoint;
	Line2D.Double checkLine;
	Track track;
	Player player;
	Point velocity;
	
	private Point centerPos;
	int pedal;
	boolean pedalDown;
	int direction;
	public int carType;
	public int carColor;
	public int keys; 
	public Image[] carImgs;

	public Point collisionCheck;
	public ResultsScreen result;
			
	public RaceCarAndCollision(Player p){
		
		Console.print("init centerPos!!!!");
		centerPos = new Point(0,0);
		velocity = new Point(0,0);
		collisionCheck = new Point(0,0);
		this.player=p;
	}
	
	public void assignTracktoCar(Track track){
		this.track=track;
	
	}
	public void assignResulttoCar(ResultsScreen rs){
		this.result=rs;	
	}
	public void setCarType(int type){
		this.carType = type;
	}
	public void setCarColor(int color){
		this.carColor = color;
	}
	public void setStartDirection(int direction){
		this.direction = direction;
	}
	public void receiveCommand(CommandStack.Command command) {
		keys = command.keys;
	}
	
	boolean raceFinishedForThiscar=false;

	/**
	 * This is the physics engine that makes Velocity out of keyinput and the 
	 * inertia and friction of the car.
	 */
	public void update(){
		// Ground is sampled at the position before the move, so the tile being left sets this
		// tick's friction.
		GroundType groundType=getGroundType(centerPos.x, centerPos.y);
		float friction = groundType.getFriction();
		pedalDown=false;
		if ((keys & CommandStack.COMMAND_UP) != 0) {
			pedal += PEDAL_ACC;
			if(pedal>MAX_PEDAL)pedal=MAX_PEDAL;
			pedalDown=true;
		} else if ((keys & CommandStack.COMMAND_DOWN) != 0) {
			pedal=0;
			pedalDown=true;
		}
		// The pedal loses 10% every tick, even while held. Holding up settles at (p+100)*0.9 = p,
		// so p = 900, and MAX_PEDAL is never reached from a standstill.
		pedal=(int)(pedal*0.90);
		int acc=pedal;
		
		if ((keys & CommandStack.COMMAND_LEFT) != 0) {
			//TODO send right/left info to renderer
			direction -= ROTATION_SPEED;
			if(direction<0) direction += MAX_DIRECTION;
		}
		if ((keys & CommandStack.COMMAND_RIGHT) != 0) {
			direction += ROTATION_SPEED;
			if(direction>=MAX_DIRECTION) direction -= MAX_DIRECTION;
		}
		
		// Thrust is added only while up or down is held. Down zeroes the pedal first, so it adds
		// nothing and the car just slows by friction.
		if(pedalDown){
			// For example, direction 64 gives an angle of pi/2, which is pure +y.
			double angle = 2*Math.PI*direction/MAX_DIRECTION;
			velocity.x += (int)(acc*Math.cos(angle));
			velocity.y += (int)(acc*Math.sin(angle));
		}
		
		// Compound assignment truncates back to int, so small speeds die out: 1 * 0.97 becomes 0.
		velocity.x *=friction;
		velocity.y *=friction;
		
		Point newPos = new Point();
		newPos.x = centerPos.x + velocity.x;
		newPos.y = centerPos.y + velocity.y;
		doCollisionCheck(newPos);
	}
	
	
	GroundType getGroundType(int x, int y) {
		return track.getGroundType(x, y);
	}
	
	/**
	 * Find out the direction in which to bounce off
	 * This is done by checking the 4 surrounding Points somewhat away from
	 * the center of the car. If two of the diagonal opposites are solid, then 
	 * the Vector will probably be bounced in X or -X.
	 * @param speedX, speed of car x
	 * @param speedY, speed of car y
	 */
	int getCollisionPlane(int x, int y, int speedX, int speedY){
		// The probes sit one pixel away along each axis. COLLISION_X means a wall running along x,
		// and the caller flips y; COLLISION_Y makes it flip x.
		int coordShift=Engine.COORD_FACTOR;
		boolean collMinX = getGroundType(x-coordShift,y).isSolid();
		boolean collMaxX = getGroundType(x+coordShift,y).isSolid();
		
		//FIXME: its possible to be stuck in a tunnel if the tunnel is not as
		//high as the Vehicle.
		if (collMinX && collMaxX) return COLLISION_X;
		
		boolean collMinY = getGroundType(x,y-coordShift).isSolid();
		boolean collMaxY = getGroundType(x,y+coordShift).isSolid();
		
		if (collMinY && collMaxY) return COLLISION_Y;
		
		int absSpeedX = Math.abs(speedX);
		int absSpeedY = Math.abs(speedY);
		
		// Diagonal case: neighbours on two adjacent sides are solid and the car mainly heads into
		// them. XY reflects (vx,vy) to (-vy,-vx), and YX to (vy,vx).
		if(collMinX&&collMinY)
			if(-speedX>absSpeedY || -speedY>absSpeedX) return COLLISION_XY;
		if(collMaxX&&collMaxY)
			if(+speedX>absSpeedY || +speedY>absSpeedX) return COLLISION_XY;
		
		if(collMinY&&collMaxX)
			if(+speedX>absSpeedY || -speedY>absSpeedX) return COLLISION_YX;
		if(collMinX&&collMaxY)
			if(-speedX>absSpeedY || +speedY>absSpeedX) return COLLISION_YX;
		
		//cheap shot at something reasonable if some corner is hit
		if(!collMinY && !collMaxY) { // x predominantly
			// Only an x-side neighbour is solid, so x is flipped.
			if(collMinX||collMaxX) return COLLISION_Y;
			// otherwise return bounce at all 4 sides...
			return COLLISION_UNKNOWN;
		}
		// Reached only when some y-side neighbour is solid.
		return COLLISION_X;
		
	}
	
	boolean doCollisionCheck(Point newPos){
		if(newPos.x==centerPos.x && newPos.y==centerPos.y)
			return false; // wont move when speed is only smaller than subPixelResolution

		Point nowPos = new Point();
		int diffX = newPos.x-centerPos.x;
		int diffY = newPos.y-centerPos.y;
		
		// take three times the worst case difference to check collision, and at least one step
		// so that a sub-pixel move still samples newPos
		int pixX = 3*Math.abs(diffX)/Engine.COORD_FACTOR;
		int pixY = 3*Math.abs(diffY)/Engine.COORD_FACTOR;
		int steps = Math.max(1, pixX>pixY?pixX:pixY);
		
		int prevX=centerPos.x;
		int prevY=centerPos.y;
		// The move line is in pixels, so the control point lines have to be in pixels too.
		Line2D.Double moveLine= new Line2D.Double(centerPos.x/Engine.COORD_FACTOR,centerPos.y/Engine.COORD_FACTOR,newPos.x/Engine.COORD_FACTOR,newPos.y/Engine.COORD_FACTOR);
		
		//Crossing the next checkpoint line
		checkLine = Track.controlPointLines.elementAt(nextCheckPoint);
		
		Point2D.Double intersection = new Point2D.Double(0, 0);
		boolean intersects = LineSegmentIntersection.getLineLineIntersection(checkLine, moveLine, intersection);
		if(intersects){
			Console.print("crossed");
			// Crossing line 0 counts a lap. Once laps exceeds Engine.numLaps, the finish time is
			// recorded and a result is added, once: a finished car that drives on keeps its result.
			if(nextCheckPoint == 0){
				Console.print("Pl. "+player.myName+" LAP "+player.laps);
				player.laps++;
				if(player.laps>Engine.numLaps && !raceFinishedForThiscar){
					raceFinishedForThiscar=true;
					player.raceFinishtime=System.nanoTime()-RaceTime.localStartTime;
					RaceTime.timeLastPlayerFinished = System.currentTimeMillis();
					String parsedTime=TimeGraphics.convertNanoSecsToString(player.raceFinishtime);
					result.addResult(player.myName, parsedTime);
					Console.print("player Finished Race at "+player.raceFinishtime/1000000000+" secs");
					
					
				}
			}
			nextCheckPoint++;
			if(nextCheckPoint >= Track.numControlPoints)
				nextCheckPoint = 0;
		}
		
		//Checking for collision
		for(int i=1; i<=steps; i++){
			// At i == steps the sample lands exactly on newPos.
			nowPos.x = centerPos.x+diffX*i/steps;
			nowPos.y = centerPos.y+diffY*i/steps;
			GroundType nowPosGround = getGroundType(nowPos.x, nowPos.y);
			if(nowPosGround.isSolid()) {
				// At this point (nowPos), there was a collision
				centerPos.x = prevX;
				centerPos.y = prevY;
				float bumpFriction = nowPosGround.getBumpFriction();
				int planeDirection = getCollisionPlane(nowPos.x, nowPos.y, diffX, diffY);
				// Saved because XY and YX overwrite velocity.x before it is read again.
				int prevVelocityX = velocity.x;
				if(planeDirection==COLLISION_X){
					velocity.y *= -1;
				} else if(planeDirection==COLLISION_Y){
					velocity.x *= -1;
				}  else if(planeDirection==COLLISION_XY){
					velocity.x = -velocity.y;
					velocity.y = -prevVelocityX;
				} else if(planeDirection==COLLISION_YX){
					velocity.x = velocity.y;
					velocity.y = prevVelocityX;
				} else { // if direction could not be found just go back!  (reverse)
					velocity.x *= -1;
					velocity.y *= -1;
				}
				velocity.x *= bumpFriction;
				velocity.y *= bumpFriction;
				return true;
			}
			prevX = nowPos.x;
			prevY = nowPos.y;
		}
		// The newPos object itself becomes the position that getPos hands out.
		centerPos = newPos;
		return false;
	}
	
	public boolean nextCheckPoint(){
		return false;
	}
	
	public void lapComplete(){
		
	}
	public int getDirection() {
		return direction;
	}
	public Point getPos() {
		return centerPos;
	}
	
	/**
	 * Scales the caller's Point in place and keeps that same object as the position.
	 */
	public void setPositionWithEngineFactor(Point p){
		p.x*=Engine.COORD_FACTOR;p.y*=Engine.COORD_FACTOR;
		this.centerPos = p;
	}
	
	public void setPosition(Point p){
		Console.print("setPos: "+p.x+","+p.y);
		this.centerPos = p;
	}
	
}
