// Stand-in of Minecraft's MobEffectInstance, written for this project's builds and tests; not the real class.
package net.minecraft.world.effect;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in of Minecraft's MobEffectInstance (SRG names), written for this project's builds and tests. A duration of -1 never runs out. */
public class MobEffectInstance {
    private final MobEffect f_19502_;
    private int f_19503_;
    private int f_19504_;
    private boolean f_19506_;
    private boolean f_19508_;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.f_19502_ = effect;
        this.f_19503_ = duration;
        this.f_19504_ = amplifier;
        this.f_19506_ = ambient;
        this.f_19508_ = visible;
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        // showIcon is dropped here, while vanilla keeps it and saves it as ShowIcon.
        this(effect, duration, amplifier, ambient, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffect m_19544_() {
        return this.f_19502_;
    }

    public int m_19564_() {
        return this.f_19504_;
    }

    public boolean m_267577_() {
        return this.f_19503_ == -1;
    }

    /** update: a stronger or longer instance of the same effect replaces this one's values. */
    public boolean m_19558_(MobEffectInstance other) {
        // The other instance's ambient, particle and icon flags never carry over and no weaker
        // hidden effect is kept, unlike vanilla's update.
        boolean changed = false;
        if (other.f_19504_ > this.f_19504_) {
            this.f_19504_ = other.f_19504_;
            this.f_19503_ = other.f_19503_;
            changed = true;
        } else if (other.f_19504_ == this.f_19504_ && (other.m_267577_() || !this.m_267577_() && other.f_19503_ > this.f_19503_)) {
            this.f_19503_ = other.f_19503_;
            changed = true;
        }
        return changed;
    }

    /** tick: counts down; false once the effect has run out. */
    public boolean m_19552_(LivingEntity entity) {
        if (this.m_267577_()) {
            return true;
        }
        return --this.f_19503_ > 0;
    }

    public CompoundTag m_19555_(CompoundTag tag) {
        // No numeric Id byte, ShowIcon or hidden effect is written, unlike vanilla.
        tag.m_128359_("forge:id", String.valueOf(ForgeRegistries.MOB_EFFECTS.getKey(this.f_19502_)));
        tag.m_128405_("Duration", this.f_19503_);
        tag.m_128405_("Amplifier", this.f_19504_);
        tag.m_128379_("Ambient", this.f_19506_);
        tag.m_128379_("ShowParticles", this.f_19508_);
        return tag;
    }

    @Nullable
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(tag.m_128461_("forge:id")));
        return effect == null ? null : new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"),
                tag.m_128471_("Ambient"), tag.m_128471_("ShowParticles"));
    }
}
