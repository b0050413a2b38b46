// Stand-in of the host magic mod's Cyclone, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The wind cyclone cast by the cyclone spell; see {@link AbstractCyclone} for its flight and life. */
public class Cyclone extends AbstractCyclone {
    public Cyclone(EntityType<? extends Cyclone> type, Level level) {
        super(type, level);
    }
}
