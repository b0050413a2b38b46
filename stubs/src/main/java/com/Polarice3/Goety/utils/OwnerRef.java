// Stand-in helper of this project's host magic mod stand-ins (not a host class): one owner kept by UUID.
package com.Polarice3.Goety.utils;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** The owner the host's owned entities keep: by UUID across save and load, with the last one found cached. */
public final class OwnerRef {
    @Nullable
    private UUID uuid;
    @Nullable
    private LivingEntity cached;

    public void set(@Nullable LivingEntity owner) {
        this.cached = owner;
        this.uuid = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    public LivingEntity get(Level level) {
        if (this.cached != null && !this.cached.m_213877_()) {
            return this.cached;
        }
        if (this.uuid != null && level instanceof ServerLevel server && server.m_8791_(this.uuid) instanceof LivingEntity living) {
            this.cached = living;
            return living;
        }
        return null;
    }

    public void save(CompoundTag tag) {
        if (this.uuid != null) {
            tag.m_128362_("Owner", this.uuid);
        }
    }

    public void load(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.uuid = tag.m_128342_("Owner");
            this.cached = null;
        }
    }
}
