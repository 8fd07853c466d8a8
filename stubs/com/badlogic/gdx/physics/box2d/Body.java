/*
 * Unlike libGDX, getPosition returns a fresh Vector2, and user data starts FALSE, not null.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

/**
 * Stand-in for the physics engine's body (the engine is not rebuilt here): a point mass in metres
 * with a velocity, a spin, the force applied for the next step and a damping.
 */
public class Body {
    /** Always a Boolean: whether the body floats at the liquid surface. */
    private Object userData = Boolean.FALSE;
    public float x, y, velocityX, velocityY, angle, spin, forceX, forceY, damping;

    public Body(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Position in metres. */
    public Vector2 getPosition() {
        return new Vector2(x, y);
    }

    /** Angle in radians. */
    public float getAngle() {
        return angle;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
