package com.example.goety_arcane.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A living entity the mod's own entities keep, such as an owner or a target: held by UUID across save and load,
 * with the last one found cached.
 */
final class LivingRef {
    @Nullable
    private UUID uuid;
    @Nullable
    private LivingEntity cached;

    void set(@Nullable LivingEntity entity) {
        this.cached = entity;
        this.uuid = entity == null ? null : entity.m_20148_();
    }

    @Nullable
    LivingEntity get(Level level) {
        if (this.cached != null && !this.cached.m_213877_()) {
            return this.cached;
        }
        if (this.uuid != null && level instanceof ServerLevel server
                && server.m_8791_(this.uuid) instanceof LivingEntity living) {
            this.cached = living;
            return living;
        }
        return null;
    }

    void save(CompoundTag tag, String key) {
        if (this.uuid != null) {
            tag.m_128362_(key, this.uuid);
        }
    }

    void load(CompoundTag tag, String key) {
        if (tag.m_128403_(key)) {
            this.uuid = tag.m_128342_(key);
            this.cached = null;
        }
    }
}
