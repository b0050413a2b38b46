// Stand-in of Minecraft's Sensing, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Stand-in of Minecraft's Sensing (SRG names), written for this project's builds and tests. Sight is checked directly each call. */
public class Sensing {
    private final Mob f_26783_;

    public Sensing(Mob mob) {
        this.f_26783_ = mob;
    }

    public void m_26789_() {
    }

    public boolean m_148306_(Entity target) {
        return this.f_26783_.m_142582_(target);
    }
}
