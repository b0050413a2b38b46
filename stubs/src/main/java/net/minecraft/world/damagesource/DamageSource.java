// Stand-in of Minecraft's DamageSource, written for this project's builds and tests; not the real class.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Stand-in of Minecraft's DamageSource (SRG names), written for this project's builds and tests. */
public class DamageSource {
    /**
     * No source position is kept, unlike vanilla, which also stores an optional Vec3 position and
     * takes it in a further constructor.
     */
    private final Holder<DamageType> f_268436_;
    @Nullable
    private final Entity f_268525_;
    @Nullable
    private final Entity f_268526_;

    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        this.f_268436_ = type;
        this.f_268525_ = causing;
        this.f_268526_ = direct;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    @Nullable
    public Entity m_7639_() {
        return this.f_268525_;
    }

    @Nullable
    public Entity m_7640_() {
        return this.f_268526_;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        return this.f_268436_.m_203565_(key);
    }

    public boolean m_269533_(TagKey<DamageType> tag) {
        return this.f_268436_.m_203656_(tag);
    }

    public DamageType m_269150_() {
        return this.f_268436_.m_203334_();
    }

    public String m_19385_() {
        return this.m_269150_().m_269270_();
    }

    public boolean m_269014_() {
        return this.f_268525_ instanceof Player player && player.m_150110_().f_35937_;
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.m_19385_() + ")";
    }
}
