package com.badlogic.gdx.physics.box2d;

import com.telnolor.PointF2;

/**
 * Stand-in for the physics engine's body (the engine is not rebuilt here): a point mass in metres
 * with a velocity, a spin, the force applied for the next step and a damping.
 */
public class Body {
    /** Handle of the body in its world. */
    public long addr;
    /** Always a Boolean: whether the body floats at the liquid surface. */
    public Object userData = Boolean.FALSE;
    public float x, y, velocityX, velocityY, angle, spin, forceX, forceY, damping;

    public Body(long addr, float x, float y) {
        this.addr = addr;
        this.x = x;
        this.y = y;
    }

    /** Position in metres. */
    public PointF2 c() {
        return new PointF2(x, y);
    }

    /** Angle in radians. */
    public float jniGetAngle(long addr) {
        return angle;
    }
}
