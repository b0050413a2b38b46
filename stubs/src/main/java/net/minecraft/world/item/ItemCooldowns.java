// Stand-in of Minecraft's ItemCooldowns, written for this project's builds and tests; not the real class.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Stand-in of Minecraft's ItemCooldowns (SRG names), written for this project's builds and tests. Cooldowns count down with the owner's ticks. */
public class ItemCooldowns {
    private final Map<Item, Integer> f_41515_ = new HashMap<>();

    public boolean m_41519_(Item item) {
        return this.f_41515_.getOrDefault(item, 0) > 0;
    }

    public int remaining(Item item) {
        return this.f_41515_.getOrDefault(item, 0);
    }

    public void m_41524_(Item item, int ticks) {
        this.f_41515_.put(item, ticks);
    }

    public void m_41518_() {
        this.f_41515_.replaceAll((item, ticks) -> ticks - 1);
        this.f_41515_.values().removeIf(ticks -> ticks <= 0);
    }
}
