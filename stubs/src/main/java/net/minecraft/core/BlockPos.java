// Stand-in of Minecraft's BlockPos, written for this project's builds and tests; not the real class.
package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Stand-in of Minecraft's BlockPos (SRG names), written for this project's builds and tests. */
public class BlockPos {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    protected int x;
    protected int y;
    protected int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    public static BlockPos m_274446_(Vec3 v) {
        return m_274561_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    public int m_123341_() { return this.x; }
    public int m_123342_() { return this.y; }
    public int m_123343_() { return this.z; }

    /**
     * This always builds a new position, even for a zero offset, whereas Minecraft's BlockPos
     * returns itself when all three offsets are zero.
     */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(this.x + dx, this.y + dy, this.z + dz);
    }

    public BlockPos m_7494_() { return this.m_6630_(1); }
    public BlockPos m_7495_() { return this.m_6625_(1); }
    public BlockPos m_6630_(int n) { return this.m_7918_(0, n, 0); }
    public BlockPos m_6625_(int n) { return this.m_7918_(0, -n, 0); }

    public MutableBlockPos m_122032_() {
        return new MutableBlockPos(this.x, this.y, this.z);
    }

    /**
     * In this stub the copy is always new, while Minecraft's BlockPos returns itself here and only
     * a MutableBlockPos makes a new immutable copy.
     */
    public BlockPos m_7949_() {
        return new BlockPos(this.x, this.y, this.z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == this.x && p.y == this.y && p.z == this.z;
    }

    @Override
    public int hashCode() {
        return (this.y + this.z * 31) * 31 + this.x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}";
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos(double x, double y, double z) {
            super(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
        }

        public MutableBlockPos m_122184_(int dx, int dy, int dz) {
            this.x += dx;
            this.y += dy;
            this.z += dz;
            return this;
        }

        public MutableBlockPos m_122173_(Direction d) {
            return this.m_122184_(d.m_122429_(), d.m_122430_(), d.m_122431_());
        }

        public MutableBlockPos m_142451_(int x) {
            this.x = x;
            return this;
        }

        public MutableBlockPos m_142448_(int y) {
            this.y = y;
            return this;
        }

        public MutableBlockPos m_142443_(int z) {
            this.z = z;
            return this;
        }
    }
}
