/*
 * NDKBox2dControler runs the physics world on jbox2d. One world unit is one screen pixel and y
 * grows downward. Bodies are kept under small int ids, counted from 0 for each new world; the id of
 * a destroyed body goes to the next body created.
 */
package org.brivinia.android.games.box2d;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.MassData;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Settings;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.ContactEdge;

public class NDKBox2dControler implements Box2dControler
{
	private static NDKBox2dControler instance;

	public static synchronized NDKBox2dControler getInstance()
	{
		if (instance == null)
			instance = new NDKBox2dControler();
		return instance;
	}

	private World world;
	private Body[] bodies = new Body[maxBodySize];
	private float[] maxTranslations = new float[maxBodySize];

	private NDKBox2dControler()
	{
	}

	/**
	 * jbox2d needs no world bounds, so left, top, right and bottom are not used.
	 */
	public void createWorld(float left, float top, float right, float bottom, float gravityX, float gravityY)
	{
		world = new World(new Vec2(gravityX, gravityY));
		// A sleeping body would not wake when the static bar under it is moved away.
		world.setAllowSleep(false);
		bodies = new Body[maxBodySize];
	}

	public void setLinearDamping(float linearDamping, int bodyId)
	{
		bodies[bodyId].setLinearDamping(linearDamping);
	}

	public void setGravity(float x, float y)
	{
		world.setGravity(new Vec2(x, y));
	}

	public void setBriviniaMaxTranslation(float unit, int bodyId)
	{
		maxTranslations[bodyId] = unit;
	}

	public void setBodyAngularVelocity(int bodyId, float angularVelocity)
	{
		bodies[bodyId].setAngularVelocity(angularVelocity);
	}

	public void setBodyLinearVelocity(int bodyId, float x, float y)
	{
		bodies[bodyId].setLinearVelocity(new Vec2(x, y));
	}

	public int applyImpulse(float x, float y, int bodyId)
	{
		Body body = bodies[bodyId];
		body.applyLinearImpulse(new Vec2(x, y), body.getWorldCenter());
		return bodyId;
	}

	/**
	 * x and y are the new centre, the angle is in radians.
	 */
	public void setBodyXForm(int bodyId, float x, float y, float angle)
	{
		bodies[bodyId].setTransform(new Vec2(x, y), angle);
	}

	public int invertBriviniaGravity(int bodyId)
	{
		Body body = bodies[bodyId];
		body.setGravityScale(-body.getGravityScale());
		return bodyId;
	}

	public BodyInfo getBodyInfo(BodyInfo result, int bodyId)
	{
		Body body = bodies[bodyId];
		result.x = body.getPosition().x;
		result.y = body.getPosition().y;
		result.angle = body.getAngle();
		return result;
	}

	/**
	 * Fills both the centre and angle and the velocity.
	 */
	public BodyInfo getStatus(BodyInfo result, int bodyId)
	{
		return getLinerVelocity(getBodyInfo(result, bodyId), bodyId);
	}

	public BodyInfo getLinerVelocity(BodyInfo result, int bodyId)
	{
		Vec2 velocity = bodies[bodyId].getLinearVelocity();
		result.velocityX = velocity.x;
		result.velocityY = velocity.y;
		return result;
	}

	public void getCollisions(collisionIdKeeper ret, int bodyId)
	{
		int count = 0;
		for (ContactEdge edge = bodies[bodyId].getContactList(); edge != null
				&& count < ret.contactIds.length - 1; edge = edge.next) {
			if (edge.contact.isTouching())
				ret.contactIds[count++] = (Integer) edge.other.getUserData();
		}
		ret.contactIds[count] = -1;
	}

	/**
	 * A dynamic circle centred on (x, y). power is the density and inertia the rotational
	 * inertia, where 0 keeps the body from turning.
	 */
	public int createCircle(float x, float y, float radius, float friction, float power,
			         float inertia)
	{
		CircleShape shape = new CircleShape();
		shape.m_radius = radius;
		return setInertia(createBody(BodyType.DYNAMIC, x, y, 0, shape, friction, power), inertia);
	}

	/**
	 * Scales the circle's radius and puts its centre at (x, y).
	 */
	public int resizeCircle(float x, float y, float scale, int bodyId)
	{
		Body body = bodies[bodyId];
		body.getFixtureList().getShape().m_radius *= scale;
		body.setTransform(new Vec2(x, y), body.getAngle());
		body.resetMassData();
		return bodyId;
	}

	/**
	 * A static box whose top-left corner is (x, y), turned by angle radians about its centre.
	 */
	public int createBox(float x, float y, float width, float height, float angle)
	{
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2, height / 2);
		return createBody(BodyType.STATIC, x + width / 2, y + height / 2, angle, shape, new FixtureDef().friction, 0);
	}

	/**
	 * The same box as createBox, as a moving body.
	 */
	public int createBox2(float x, float y, float width, float height, 
			float friction, float power, float inertia, float angle)
	{
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2, height / 2);
		return setInertia(createBody(BodyType.DYNAMIC, x + width / 2, y + height / 2, angle, shape, friction, power), inertia);
	}

	public int recalculateMass(int bodyId)
	{
		bodies[bodyId].resetMassData();
		return bodyId;
	}

	/**
	 * jbox2d moves no body more than Settings.maxTranslation in one step, so the step is split
	 * until the largest cap fits, and each body's speed is held to its own cap per aTimeStep.
	 */
	public void step(float aTimeStep, int iterations,int nPositionCorrectionIterations)
	{
		float largest = Settings.maxTranslation;
		for (int i = 0; i < bodies.length; i++)
			if (bodies[i] != null)
				largest = Math.max(largest, maxTranslations[i]);
		int parts = (int) Math.ceil(largest / Settings.maxTranslation);
		for (int part = 0; part < parts; part++) {
			for (int i = 0; i < bodies.length; i++) {
				if (bodies[i] == null)
					continue;
				Vec2 velocity = bodies[i].getLinearVelocity();
				float speed = velocity.length();
				if (speed * aTimeStep > maxTranslations[i])
					bodies[i].setLinearVelocity(velocity.mul(maxTranslations[i] / aTimeStep / speed));
			}
			world.step(aTimeStep / parts, iterations, nPositionCorrectionIterations);
		}
	}

	public void destroyBody(int bodyId)
	{
		world.destroyBody(bodies[bodyId]);
		bodies[bodyId] = null;
	}

	private int createBody(BodyType type, float x, float y, float angle, Shape shape,
			float friction, float density)
	{
		int id = 0;
		while (bodies[id] != null)
			id++;
		BodyDef def = new BodyDef();
		def.type = type;
		def.position.set(x, y);
		def.angle = angle;
		FixtureDef fixture = new FixtureDef();
		fixture.shape = shape;
		fixture.friction = friction;
		fixture.density = density;
		Body body = world.createBody(def);
		body.createFixture(fixture);
		body.setUserData(id);
		bodies[id] = body;
		maxTranslations[id] = Settings.maxTranslation;
		return id;
	}

	private int setInertia(int bodyId, float inertia)
	{
		MassData mass = new MassData();
		bodies[bodyId].getMassData(mass);
		mass.I = inertia;
		bodies[bodyId].setMassData(mass);
		return bodyId;
	}
}
