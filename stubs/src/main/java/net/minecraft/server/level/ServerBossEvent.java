// Stand-in of Minecraft's ServerBossEvent, written for this project's builds and tests; not the real class.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;

/**
 * Stand-in of Minecraft's ServerBossEvent (SRG names), written for this project's builds and tests. It keeps the players who see the bar and its
 * visibility; setVisible (m_8321_) returns the event itself, as the mod calls it.
 */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> f_8296_ = new LinkedHashSet<>();
    private boolean f_8298_ = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    @Override
    public void m_142711_(float progress) {
        super.m_142711_(Mth.m_14036_(progress, 0.0F, 1.0F));
    }

    public void m_6543_(ServerPlayer player) {
        this.f_8296_.add(player);
    }

    public void m_6539_(ServerPlayer player) {
        this.f_8296_.remove(player);
    }

    public void m_7706_() {
        this.f_8296_.clear();
    }

    public ServerBossEvent m_8321_(boolean visible) {
        this.f_8298_ = visible;
        return this;
    }
}
