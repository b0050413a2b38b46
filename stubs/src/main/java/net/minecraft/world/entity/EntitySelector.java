// Stand-in of Minecraft's EntitySelector, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;

/** Stand-in of Minecraft's EntitySelector (SRG names), written for this project's builds and tests. */
public final class EntitySelector {
    public static final Predicate<Entity> f_20402_ = Entity::m_6084_;
    public static final Predicate<Entity> f_20403_ = e -> e.m_6084_() && e instanceof LivingEntity;
    public static final Predicate<Entity> f_20406_ = e -> !(e instanceof Player p) || !p.m_5833_() && !p.m_7500_();
    public static final Predicate<Entity> f_20408_ = e -> !(e instanceof Player p) || !p.m_5833_();

    private EntitySelector() {
    }
}
