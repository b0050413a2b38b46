// Stand-in of Minecraft's Goal, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** Stand-in of Minecraft's Goal (SRG names), written for this project's builds and tests. */
public abstract class Goal {
    private final EnumSet<Flag> f_25324_ = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_();

    public boolean m_8045_() {
        return this.m_8036_();
    }

    public boolean m_6767_() {
        return true;
    }

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    public boolean m_183429_() {
        return false;
    }

    public void m_8037_() {
    }

    public void m_7021_(EnumSet<Flag> flags) {
        this.f_25324_.clear();
        this.f_25324_.addAll(flags);
    }

    public EnumSet<Flag> m_7684_() {
        return this.f_25324_;
    }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
