/*
 * Counts down a storm boss summoning ritual over 450 ticks and then replaces itself with a
 * StormBoss. The isThePower and fullyEmpowered flags are set before the entity is added and are
 * saved and restored through NBT. At the 450-tick mark they decide which power and weather options
 * the new boss gets. Before that, the per-tick update plays cues at ticks 150, 300 and 450. On the
 * server it also emits particles that grow denser, wider and taller as the ritual advances.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.client.particles.ModParticleTypes;
import com.Polarice3.Goety.client.particles.WindGatherParticleOption;
import com.Polarice3.Goety.utils.ColorUtil;
import com.example.goety_arcane.sound.ModSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.PushReaction;

public class SummonStormBoss extends Entity {
    private boolean isThePower = false;
    /**
     * When true at spawn time, the boss is forced into its powered state, gets the forced
     * dimension boost, and starts with matching weather at full health whatever the real weather
     * is.
     */
    private boolean fullyEmpowered;

    public SummonStormBoss(EntityType<?> entityTypeIn, Level worldIn) {
        super(entityTypeIn, worldIn);
        // Turns off physics for the entity, so it hangs in place as a marker and takes no
        // collisions.
        this.f_19794_ = true;
    }

    public boolean isThePower() {
        return this.isThePower;
    }

    public void setThePower(boolean power) {
        this.isThePower = power;
    }

    public void setFullyEmpowered(boolean fullyEmpowered) {
        this.fullyEmpowered = fullyEmpowered;
    }

    protected void m_8097_() {
    }

    protected void m_7378_(CompoundTag compound) {
        // The key is only read when present, so older saves without it keep the false default; a
        // missing fullyEmpowered reads as false.
        if (compound.m_128441_("isThePower")) {
            this.isThePower = compound.m_128471_("isThePower");
        }
        this.fullyEmpowered = compound.m_128471_("fullyEmpowered");
    }

    protected void m_7380_(CompoundTag compound) {
        compound.m_128379_("isThePower", this.isThePower);
        compound.m_128379_("fullyEmpowered", this.fullyEmpowered);
    }

    public void m_8119_() {
        super.m_8119_();
        // At tick 150 it plays the summon mood sound and shows an action-bar message to every
        // player within 32 blocks of its bounding box. On the server it also applies the Warden's
        // darkness pulse within a radius of 32.
        if (this.f_19797_ == 150) {
            this.m_5496_(ModSounds.SUMMON_STORM_BOSS_MOOD.get(), 1.0F, 1.0F);
            for (Player player : this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(32.0))) {
                player.m_5661_(Component.m_237115_("info.goety_arcane.storm.summon"), true);
            }
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                Warden.m_219375_(serverLevel, this.m_20182_(), null, 32);
            }
        }
        if (this.f_19797_ == 300) {
            this.m_5496_(com.Polarice3.Goety.init.ModSounds.APOSTLE_AMBIENT.get(), 1.0F, 1.0F);
        }
        if (this.f_19797_ == 450) {
            this.m_5496_(SoundEvents.f_12090_, 1.0F, 1.0F);
        }
        // The particle effects and the spawn itself run only on the server, so the client copy
        // only plays the timed sounds.
        if (!this.m_9236_().f_46443_) {
            ServerLevel serverWorld = (ServerLevel) this.m_9236_();
            // A summoning left in a peaceful world removes itself instead of producing a boss.
            if (serverWorld.m_46791_() == Difficulty.PEACEFUL) {
                this.m_146870_();
            }
            if (this.f_19797_ >= 300) {
                // From tick 300 on, one extra particle appears each tick at a random point inside
                // the entity's box.
                serverWorld.m_8767_(ParticleTypes.f_123755_, this.m_20208_(0.5), this.m_20187_(), this.m_20262_(0.5), 1, 0.0, 0.0, 0.0, 0.0);
            }
            // The ritual progress runs from 0 to 1 over 450 ticks and is clamped past that.
            // Particle spawn interval shrinks from 8 toward 2 ticks, width grows from 8 toward 15,
            // and height follows a linear lerp. At tick 225, progress is 0.5 and height is 0.3 +
            // 0.5 × 0.6 = 0.6.
            float progress = Mth.m_14036_((float) this.f_19797_ / 450.0F, 0.0F, 1.0F);
            int interval = Mth.m_269140_(progress, 8, 2);
            int width = Mth.m_269140_(progress, 8, 15);
            float height = Mth.m_14179_(progress, 0.3F, 0.9F);
            if (this.f_19797_ % interval == 0) {
                // Each horizontal offset is 2 to 5 blocks with a random sign, so wind particles
                // gather from a ring around the entity and never from its centre.
                double dx = (this.f_19796_.m_188500_() * 3.0 + 2.0) * (this.f_19796_.m_188499_() ? 1 : -1);
                double dz = (this.f_19796_.m_188500_() * 3.0 + 2.0) * (this.f_19796_.m_188499_() ? 1 : -1);
                // A one-in-three roll picks the pale blue-white colour; otherwise the particle is
                // dark grey.
                WindGatherParticleOption windGatherParticle = new WindGatherParticleOption(
                        this.f_19796_.m_188503_(3) == 0 ? new ColorUtil(186.0F, 190.0F, 237.0F) : new ColorUtil(84.0F, 84.0F, 84.0F),
                        width, height, 90, this.m_19879_());
                serverWorld.m_8767_(
                        windGatherParticle,
                        this.m_20185_() + dx,
                        this.m_20186_() + (double) this.m_20206_(),
                        this.m_20189_() + dz,
                        1,
                        0.0,
                        0.0,
                        0.0,
                        0.0
                );
            }
            if (this.f_19797_ == 450) {
                StormBoss.scatterBurst(
                        serverWorld,
                        this.f_19796_,
                        ModParticleTypes.BIG_SOUL_FIRE.get(),
                        200,
                        0.5F,
                        this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_()
                );

                // Both flags carry over to the boss: either flag enables the power state, while
                // only fullyEmpowered forces the dimension boost.
                StormBoss stormBoss = new StormBoss(ModEntities.STORM_BOSS.get(), this.m_9236_());
                stormBoss.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                stormBoss.setThePower(this.isThePower || fullyEmpowered);
                stormBoss.setForcedDimensionBoost(fullyEmpowered);
                stormBoss.m_6518_(serverWorld, serverWorld.m_6436_(this.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                // Spawning during a thunderstorm, or when fully empowered, marks the boss as
                // having the right weather and refills its health to its maximum, after the spawn
                // setup has run.
                if (fullyEmpowered || serverWorld.m_46470_()) {
                    stormBoss.setRightWeather(true);
                    stormBoss.m_21153_(stormBoss.m_21233_());
                }
                serverWorld.m_7967_(stormBoss);
                // The summoner discards itself in the same tick the boss is added, so the handoff
                // happens exactly once.
                this.m_146870_();
            }
        }
    }

    public PushReaction m_7752_() {
        return PushReaction.IGNORE;
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
