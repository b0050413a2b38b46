package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.entities.projectiles.BouncyBubble;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A bouncy bubble charged with lightning. It hits and bounces like a bouncy
 * bubble; when asked to, it leaves a shock fire of its owner on the ground
 * where it bursts, on an entity or on its last bounce.
 */
public class ShockBubble extends BouncyBubble {
    private boolean spawnShockFire;

    public ShockBubble(EntityType<? extends BouncyBubble> type, Level level) {
        super(type, level);
    }

    public ShockBubble(double x, double y, double z, double dx, double dy, double dz, Level level) {
        super(ModEntities.SHOCK_BUBBLE.get(), x, y, z, dx, dy, dz, level);
    }

    public void setSpawnShockFire(boolean spawnShockFire) {
        this.spawnShockFire = spawnShockFire;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (!this.m_9236_().f_46443_) {
            this.burst(result.m_82443_().m_20182_());
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        // Only the bounce that pops the bubble leaves a fire.
        if (!this.m_9236_().f_46443_ && this.m_213877_()) {
            this.burst(this.m_20182_());
        }
    }

    private void burst(Vec3 at) {
        if (!this.spawnShockFire) {
            return;
        }
        // Cleared so one bubble never leaves two fires.
        this.spawnShockFire = false;
        LivingEntity owner = this.m_19749_() instanceof LivingEntity living ? living : null;
        ShockFire fire = new ShockFire(this.m_9236_(), at, owner);
        MobUtil.moveDownToGround(fire);
        this.m_9236_().m_7967_(fire);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("SpawnShockFire", this.spawnShockFire);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.spawnShockFire = tag.m_128471_("SpawnShockFire");
    }
}
