// Stand-in of the host magic mod's IOwned, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.api.entities;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

/** An entity that serves a true owner. */
public interface IOwned {
    @Nullable
    LivingEntity getTrueOwner();

    void setTrueOwner(@Nullable LivingEntity owner);
}
