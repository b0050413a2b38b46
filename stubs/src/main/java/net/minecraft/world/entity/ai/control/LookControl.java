// Stand-in of Minecraft's LookControl, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Stand-in of Minecraft's LookControl (SRG names), written for this project's builds and tests. The head turns to the wanted point at once. */
public class LookControl {
    protected final Mob f_24937_;
    protected Vec3 wanted;

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    public void m_24960_(Entity target, float maxYRot, float maxXRot) {
        this.wanted = target.m_146892_();
    }

    public void m_8128_() {
        if (this.wanted != null) {
            double dx = this.wanted.f_82479_ - this.f_24937_.m_20185_();
            double dz = this.wanted.f_82481_ - this.f_24937_.m_20189_();
            double dy = this.wanted.f_82480_ - this.f_24937_.m_20188_();
            this.f_24937_.f_20885_ = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F;
            this.f_24937_.m_146926_((float) -(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * (180F / Math.PI)));
            this.wanted = null;
        }
    }
}
