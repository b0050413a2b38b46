package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.entities.projectiles.SoulBolt;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A soul bolt of wind: it hits like a soul bolt and also pushes what it hits
 * 1 block a tick along its flight, and 0.2 up. It needs no owner.
 */
public class WindSoulBolt extends SoulBolt {
    private static final double PUSH = 1.0D;
    private static final double LIFT = 0.2D;

    public WindSoulBolt(EntityType<? extends SoulBolt> type, Level level) {
        super(type, level);
    }

    public WindSoulBolt(double x, double y, double z, double dx, double dy, double dz, Level level) {
        super(ModEntities.WIND_SOUL_BOLT.get(), x, y, z, dx, dy, dz, level);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // The flight is read before the base hit, which removes the bolt.
        Vec3 flight = this.m_20184_();
        super.m_5790_(result);
        if (!this.m_9236_().f_46443_) {
            Entity hit = result.m_82443_();
            Vec3 across = new Vec3(flight.f_82479_, 0.0D, flight.f_82481_);
            // A bolt falling straight down only lifts.
            Vec3 push = across.m_82556_() > 1.0E-6D ? across.m_82541_().m_82490_(PUSH) : Vec3.f_82478_;
            MobUtil.push(hit, push.f_82479_, LIFT, push.f_82481_);
        }
    }
}
