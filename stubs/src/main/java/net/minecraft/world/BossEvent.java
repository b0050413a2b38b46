// Stand-in of Minecraft's BossEvent, written for this project's builds and tests; not the real class.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/** Stand-in of Minecraft's BossEvent (SRG names), written for this project's builds and tests. */
public abstract class BossEvent {
    private final UUID f_18840_;
    protected Component f_18841_;
    protected float f_146638_ = 1.0F;
    protected BossBarColor f_18843_;
    protected BossBarOverlay f_18844_;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.f_18840_ = id;
        this.f_18841_ = name;
        this.f_18843_ = color;
        this.f_18844_ = overlay;
    }

    public UUID m_18860_() {
        return this.f_18840_;
    }

    public void m_6456_(Component name) {
        this.f_18841_ = name;
    }

    public void m_142711_(float progress) {
        this.f_146638_ = progress;
    }

    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
    }

    public enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20
    }
}
