// Stand-in of the host magic mod's Vec3Util, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.utils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

/** Vector helpers: NBT round trip and linear interpolation. */
public final class Vec3Util {
    private Vec3Util() {
    }

    public static CompoundTag writeVec3(Vec3 vec) {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("X", vec.f_82479_);
        tag.m_128347_("Y", vec.f_82480_);
        tag.m_128347_("Z", vec.f_82481_);
        return tag;
    }

    public static Vec3 readVec3(CompoundTag tag) {
        return new Vec3(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
    }

    /** from + (to - from) * delta */
    public static Vec3 lerp(double delta, Vec3 from, Vec3 to) {
        return from.m_165921_(to, delta);
    }
}
