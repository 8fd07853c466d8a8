/*
 * Unlike Box2D, this moves bodies by simple Euler steps with unit mass, ignoring shapes and
 * contacts; step takes no iteration counts.
 */
package com.badlogic.gdx.physics.box2d;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the physics engine's world (the engine is not rebuilt here): its bodies fall with
 * the gravity, are pushed by their forces (unit mass) and slowed by their damping.
 */
public class World {
    public final List<Body> bodies = new ArrayList<>();
    public float gravityX, gravityY;

    public World(float gravityX, float gravityY) {
        setGravity(gravityX, gravityY);
    }

    public void setGravity(float gravityX, float gravityY) {
        this.gravityX = gravityX;
        this.gravityY = gravityY;
    }

    public Body createBody(float x, float y) {
        Body body = new Body(x, y);
        bodies.add(body);
        return body;
    }

    public void step(float seconds) {
        for (Body b : bodies) {
            float keep = Math.max(0f, 1f - b.damping * seconds);
            b.velocityX = (b.velocityX + (gravityX + b.forceX) * seconds) * keep;
            b.velocityY = (b.velocityY + (gravityY + b.forceY) * seconds) * keep;
            b.spin *= keep;
            b.x += b.velocityX * seconds;
            b.y += b.velocityY * seconds;
            b.angle += b.spin * seconds;
            b.forceX = 0;
            b.forceY = 0;
        }
    }

    public void dispose() {
        bodies.clear();
    }
}
