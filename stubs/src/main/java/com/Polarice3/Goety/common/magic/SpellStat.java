// Stand-in of the host magic mod's SpellStat, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.magic;

/**
 * A spell's cast stats. Defaults: potency 0, duration 1 (seconds), range 16 (blocks), radius 1.0 (blocks),
 * velocity 1.0.
 */
public class SpellStat {
    private int potency;
    private int duration;
    private int range;
    private double radius;
    private float velocity;

    public SpellStat() {
        this(0, 1, 16, 1.0D, 1.0F);
    }

    public SpellStat(int potency, int duration, int range, double radius, float velocity) {
        this.potency = potency;
        this.duration = duration;
        this.range = range;
        this.radius = radius;
        this.velocity = velocity;
    }

    public int getPotency() {
        return this.potency;
    }

    public void setPotency(int potency) {
        this.potency = potency;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRange() {
        return this.range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public double getRadius() {
        return this.radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public float getVelocity() {
        return this.velocity;
    }
}
