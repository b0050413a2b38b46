// Stand-in of Minecraft's PathNavigation, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Stand-in of Minecraft's PathNavigation (SRG names), written for this project's builds and tests. There is no path-finding: the mob heads straight for its goal. */
public class PathNavigation {
    protected final Mob f_26494_;
    @Nullable
    private Entity targetEntity;
    @Nullable
    private Vec3 targetPos;
    private double f_26497_;

    public PathNavigation(Mob mob) {
        this.f_26494_ = mob;
    }

    public boolean m_5624_(Entity target, double speed) {
        this.targetEntity = target;
        this.targetPos = null;
        this.f_26497_ = speed;
        return true;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.targetPos = new Vec3(x, y, z);
        this.f_26497_ = speed;
        return true;
    }

    public void m_26573_() {
        this.targetEntity = null;
        this.targetPos = null;
    }

    public boolean m_26571_() {
        return this.targetEntity == null && this.targetPos == null;
    }

    public void m_7638_() {
        Vec3 goal = this.targetEntity != null ? this.targetEntity.m_20182_() : this.targetPos;
        if (goal == null) {
            return;
        }
        if (goal.m_82557_(this.f_26494_.m_20182_()) < 1.0D || this.targetEntity != null && this.targetEntity.m_213877_()) {
            this.m_26573_();
            return;
        }
        this.f_26494_.m_21566_().m_6849_(goal.f_82479_, goal.f_82480_, goal.f_82481_, this.f_26497_);
    }
}
