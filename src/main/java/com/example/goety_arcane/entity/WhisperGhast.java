/*
 * Defines a MiniGhast variant whose ranged attack fires soul bolts and stores a windStaff flag
 * under "WindStaff" in NBT. addFireballGoal installs a SoulBoltAttackGoal at priority 7, and that
 * goal runs every tick while the ghast has a target. The goal charges up while the target is
 * within 64 blocks and in line of sight, then fires. When the ghast's owner is a StormBoss in
 * power evolution, it charges faster and launches predicted-aim PowerElectroOrbs instead of
 * straight soul bolts. The windStaff flag picks the WindSoulBolt projectile on the plain path, and
 * adds a second WindSoulBolt on the empowered path only when the boss is fully empowered.
 */
package com.example.goety_arcane.entity;

import com.Polarice3.Goety.common.entities.ally.MiniGhast;
import com.Polarice3.Goety.common.entities.projectiles.SoulBolt;
import com.Polarice3.Goety.config.AttributesConfig;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WhisperGhast extends MiniGhast {
    private boolean windStaff = false;

    public WhisperGhast(EntityType<? extends MiniGhast> type, Level worldIn) {
        super(type, worldIn);
    }

    public void setWindStaff(boolean wind) {
        this.windStaff = wind;
    }

    public boolean isWindStaff() {
        return this.windStaff;
    }

    /**
     * The goal is only added when this is called, so a ghast that never calls it has no soul bolt
     * attack from this class.
     */
    public void addFireballGoal() {
        this.f_21345_.m_25352_(7, new SoulBoltAttackGoal(this));
    }

    /**
     * Every WhisperGhast returns this same MobType instance, created once when the class loads.
     */
    private static final MobType WIND = new MobType();

    public MobType m_6336_() {
        return WIND;
    }

    /**
     * Max health comes from the MiniGhast config value, and follow range is fixed at 32 blocks.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, AttributesConfig.MiniGhastHealth.get())
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    /**
     * Reapplies the configured MiniGhast health as the base max health, so config changes reach
     * ghasts that already exist.
     */
    public void setConfigurableAttributes() {
        MobUtil.setBaseAttributes(this.m_21051_(Attributes.f_22276_), AttributesConfig.MiniGhastHealth.get());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.windStaff = tag.m_128471_("WindStaff");
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("WindStaff", this.windStaff);
    }
    /**
     * chargeTime counts up while the ghast can engage and down by one per tick otherwise, so a
     * brief loss of sight only delays a shot rather than resetting it.
     */
    static class SoulBoltAttackGoal
            extends Goal {
        private final WhisperGhast ghast;
        public int chargeTime;
        public boolean shotTimes;

        public SoulBoltAttackGoal(WhisperGhast ghast) {
            this.ghast = ghast;
        }

        public boolean m_8036_() {
            return this.ghast.m_5448_() != null;
        }

        public void m_8056_() {
            this.chargeTime = 0;
            this.shotTimes = true;
        }

        /**
         * Clears the charging flag when the goal stops, so the ghast is not left in its charging
         * pose.
         */
        public void m_8041_() {
            this.ghast.setCharging(false);
        }

        /**
         * Ticking every game tick keeps chargeTime in real ticks, so the 20/40 and 12/24
         * thresholds are exact durations.
         */
        public boolean m_183429_() {
            return true;
        }

        public void m_8037_() {
            LivingEntity target = this.ghast.m_5448_();
            float range = 64.0F;
            // The owner is rechecked every tick, so the ghast switches timings and projectiles as
            // soon as its StormBoss owner enters or leaves power evolution.
            StormBoss empoweredBoss = this.ghast.getTrueOwner() instanceof StormBoss boss && boss.isPowerEvolution() ? boss : null;
            int warnTick = empoweredBoss != null ? 12 : 20;
            int fireTick = empoweredBoss != null ? 24 : 40;
            // Squared distance is compared with 64² = 4096, which avoids a square root.
            if (target != null && target.m_20280_(this.ghast) < (double)Mth.m_14207_(range) && this.ghast.m_142582_(target)) {
                Level world = this.ghast.m_9236_();
                ++this.chargeTime;
                if (this.chargeTime == warnTick) {
                    this.shotTimes = this.ghast.f_19796_.m_188501_() >= 0.25F;
                    if (!this.ghast.m_20067_()) {
                        // The pitch is the ghast's voice pitch shifted by a random amount between
                        // -0.2 and +0.2.
                        this.ghast.m_5496_(SoundEvents.f_11924_, 2.0F, (this.ghast.f_19796_.m_188501_() - this.ghast.f_19796_.m_188501_()) * 0.2F + this.ghast.m_6100_());
                    }
                }
                if (this.chargeTime >= fireTick) {
                    // The projectile starts 2 blocks ahead along the horizontal look direction and
                    // 0.7 below eye height.
                    double offset = 2.0;
                    Vec3 look = this.ghast.m_20252_(1.0F);
                    double spawnX = this.ghast.m_20185_() + look.f_82479_ * offset;
                    double spawnY = this.ghast.m_20188_() - 0.7;
                    double spawnZ = this.ghast.m_20189_() + look.f_82481_ * offset;
                    if (!this.ghast.m_20067_()) {
                        this.ghast.m_5496_(SoundEvents.f_11923_, 2.0F, (this.ghast.f_19796_.m_188501_() - this.ghast.f_19796_.m_188501_()) * 0.2F + 1.0F);
                    }
                    // Base damage is the configured MiniGhast damage plus the ghast's own fireball
                    // damage bonus. The empowered orb adds 2 more, and any wind bolt uses the base
                    // value.
                    float extraDmg = AttributesConfig.MiniGhastDamage.get().floatValue() + this.ghast.getFireBallDamage();
                    if (empoweredBoss != null) {
                        // Aim leads the target using a projectile speed of 1.4 from the spawn
                        // point. The orb is then shot at 1.15 with 0.5 inaccuracy, and the extra
                        // wind bolt reuses the same aim vector.
                        Vec3 aim = StormBallistics.predictLinearAim(new Vec3(spawnX, spawnY, spawnZ), target, 1.4);
                        PowerElectroOrb orb = new PowerElectroOrb(world, this.ghast, target);
                        orb.m_6034_(spawnX, spawnY, spawnZ);
                        orb.setExtraDamage(extraDmg + 2.0F);
                        orb.setStaff(empoweredBoss.isFullyEmpowered());
                        orb.m_6686_(aim.f_82479_, aim.f_82480_, aim.f_82481_, 1.15F, 0.5F);
                        world.m_7967_(orb);
                        if (empoweredBoss.isFullyEmpowered() && this.ghast.windStaff) {
                            WindSoulBolt bolt = new WindSoulBolt(spawnX, spawnY, spawnZ, aim.f_82479_, aim.f_82480_, aim.f_82481_, world);
                            bolt.setExtraDamage(extraDmg);
                            bolt.m_5602_(this.ghast);
                            world.m_7967_(bolt);
                        }
                    } else {
                        // Horizontal direction is measured from the spawn point, but vertical
                        // direction runs between the mid-heights of target and ghast, so the bolt
                        // aims at the target's middle.
                        double dx = target.m_20185_() - spawnX;
                        double dy = target.m_20227_(0.5) - this.ghast.m_20227_(0.5);
                        double dz = target.m_20189_() - spawnZ;
                        SoulBolt soulBolt;
                        if (this.ghast.windStaff) {
                            soulBolt = new WindSoulBolt(spawnX, spawnY, spawnZ, dx, dy, dz, world);
                        } else {
                            soulBolt = new SoulBolt(spawnX, spawnY, spawnZ, dx, dy, dz, world);
                        }
                        soulBolt.setExtraDamage(extraDmg);
                        soulBolt.m_5602_(this.ghast);
                        world.m_7967_(soulBolt);
                    }
                    // Resetting to zero after each shot restarts the warn/fire cycle: 20 then 40
                    // ticks normally, or 12 then 24 when empowered.
                    this.chargeTime = 0;
                }
            } else if (this.chargeTime > 0) {
                // Decay stops at zero, so chargeTime never goes negative.
                --this.chargeTime;
            }
            // Charging shows only after the warn tick. On the normal path that is ticks 21 to 39;
            // at tick 40 the shot resets the count and the flag turns false.
            this.ghast.setCharging(this.chargeTime > warnTick);
        }
    }
}
