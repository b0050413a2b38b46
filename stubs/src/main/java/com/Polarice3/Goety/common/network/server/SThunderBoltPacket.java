// Stand-in of the host magic mod's SThunderBoltPacket, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.network.server;

import net.minecraft.world.phys.Vec3;

/** Tells clients to draw a bolt between two points for a number of ticks. */
public record SThunderBoltPacket(Vec3 start, Vec3 end, int lifespan) {
}
