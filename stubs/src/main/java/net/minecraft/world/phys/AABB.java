// Stand-in of Minecraft's AABB, written for this project's builds and tests; not the real class.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** Stand-in of Minecraft's AABB (SRG names), written for this project's builds and tests. */
public class AABB {
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    /** inflate(x, y, z) */
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(this.f_82288_ - x, this.f_82289_ - y, this.f_82290_ - z, this.f_82291_ + x, this.f_82292_ + y, this.f_82293_ + z);
    }

    /** inflate(d) */
    public AABB m_82400_(double d) {
        return this.m_82377_(d, d, d);
    }

    /** move(x, y, z) */
    public AABB m_82386_(double x, double y, double z) {
        return new AABB(this.f_82288_ + x, this.f_82289_ + y, this.f_82290_ + z, this.f_82291_ + x, this.f_82292_ + y, this.f_82293_ + z);
    }

    /** move(BlockPos) */
    public AABB m_82338_(BlockPos pos) {
        return this.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /** expandTowards(x, y, z) */
    public AABB m_82369_(Vec3 v) {
        return new AABB(this.f_82288_ + Math.min(0, v.f_82479_), this.f_82289_ + Math.min(0, v.f_82480_), this.f_82290_ + Math.min(0, v.f_82481_),
                this.f_82291_ + Math.max(0, v.f_82479_), this.f_82292_ + Math.max(0, v.f_82480_), this.f_82293_ + Math.max(0, v.f_82481_));
    }

    /** intersects */
    public boolean m_82381_(AABB o) {
        return this.f_82288_ < o.f_82291_ && this.f_82291_ > o.f_82288_ && this.f_82289_ < o.f_82292_
                && this.f_82292_ > o.f_82289_ && this.f_82290_ < o.f_82293_ && this.f_82293_ > o.f_82290_;
    }

    /** clip: the first point of the segment from a to b inside this box, if any. */
    public java.util.Optional<Vec3> m_82371_(Vec3 a, Vec3 b) {
        // When a lies inside the box, tMin stays 0 and this stub returns a itself, while
        // Minecraft's clip only reports a face the segment enters after leaving a, so it gives an
        // empty result there.
        double tMin = 0.0D;
        double tMax = 1.0D;
        double[] from = {a.f_82479_, a.f_82480_, a.f_82481_};
        double[] d = {b.f_82479_ - a.f_82479_, b.f_82480_ - a.f_82480_, b.f_82481_ - a.f_82481_};
        double[] lo = {this.f_82288_, this.f_82289_, this.f_82290_};
        double[] hi = {this.f_82291_, this.f_82292_, this.f_82293_};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9D) {
                if (from[i] < lo[i] || from[i] > hi[i]) {
                    return java.util.Optional.empty();
                }
            } else {
                double t1 = (lo[i] - from[i]) / d[i];
                double t2 = (hi[i] - from[i]) / d[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) {
                    return java.util.Optional.empty();
                }
            }
        }
        return java.util.Optional.of(a.m_165921_(b, tMin));
    }
}
