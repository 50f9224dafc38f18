/*
 * Declares the physics-world operations: world setup, gravity, damping, velocity and impulse
 * control, and stepping. It also covers creating circles and boxes. The create methods return an
 * int, and every per-body operation takes an int bodyId. The query methods take a BodyInfo to fill
 * and return a BodyInfo, and collisions are written into a caller-supplied collisionIdKeeper.
 */
package org.brivinia.android.games.box2d;

public interface Box2dControler
{
	/**
	 * Interface fields are implicitly public static final, so every implementation sees this same
	 * value of 300.
	 */
	final static int maxBodySize = 300;
	void createWorld(float left, float top, float right, float bottom, float gravityX, float gravityY);

	void setLinearDamping(float linearDamping, int bodyId);
	
	void setGravity(float x, float y);
	
	void setBriviniaMaxTranslation(float unit, int bodyId);
	
	void setBodyAngularVelocity(int bodyId, float angularVelocity);
	
	void setBodyLinearVelocity(int bodyId, float x, float y);
	
	int applyImpulse(float x, float y, int bodyId);
	
	void setBodyXForm(int bodyId, float x, float y, float angle);
	
	int invertBriviniaGravity(int bodyId);
	
	/**
	 * These query methods receive the object to fill as result and hand back a BodyInfo.
	 */
	BodyInfo getBodyInfo(BodyInfo result, int bodyId);
	
	BodyInfo getStatus(BodyInfo result, int bodyId);
	
	BodyInfo getLinerVelocity(BodyInfo result, int bodyId);
	
	void getCollisions(collisionIdKeeper ret, int bodyId);
	
	int createCircle(float x, float y, float radius, float friction, float power,
			         float inertia);
	
	int resizeCircle(float x, float y, float scale, int bodyId);
	
	int createBox(float x, float y, float width, float height, float angle);
	
	int createBox2(float x, float y, float width, float height, 
			float friction, float power, float inertia, float angle);
	
	int recalculateMass(int bodyId);
	
	/**
	 * The time step and the two iteration counts are given per call rather than fixed by
	 * createWorld.
	 */
	void step(float aTimeStep, int iterations,int nPositionCorrectionIterations);
	
	void destroyBody(int bodyId);

}
