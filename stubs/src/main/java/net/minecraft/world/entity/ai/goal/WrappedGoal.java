// Stand-in of Minecraft's WrappedGoal, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.ai.goal;

/** Stand-in of Minecraft's WrappedGoal (SRG names), written for this project's builds and tests. */
public class WrappedGoal extends Goal {
    private final Goal f_25994_;
    private final int f_25995_;
    private boolean f_25996_;

    public WrappedGoal(int priority, Goal goal) {
        this.f_25995_ = priority;
        this.f_25994_ = goal;
    }

    public boolean m_26002_(WrappedGoal other) {
        return this.m_6767_() && other.m_26012_() < this.m_26012_();
    }

    @Override
    public boolean m_8036_() {
        return this.f_25994_.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        return this.f_25994_.m_8045_();
    }

    @Override
    public boolean m_6767_() {
        return this.f_25994_.m_6767_();
    }

    @Override
    public void m_8056_() {
        if (!this.f_25996_) {
            this.f_25996_ = true;
            this.f_25994_.m_8056_();
        }
    }

    @Override
    public void m_8041_() {
        if (this.f_25996_) {
            this.f_25996_ = false;
            this.f_25994_.m_8041_();
        }
    }

    @Override
    public void m_8037_() {
        this.f_25994_.m_8037_();
    }

    @Override
    public java.util.EnumSet<Flag> m_7684_() {
        return this.f_25994_.m_7684_();
    }

    public boolean m_7620_() {
        return this.f_25996_;
    }

    public int m_26012_() {
        return this.f_25995_;
    }
}
