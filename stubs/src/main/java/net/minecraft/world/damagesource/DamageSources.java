// Stand-in of Minecraft's DamageSources, written for this project's builds and tests; not the real class.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Stand-in of Minecraft's DamageSources (SRG names): the sources used here; written for this project's builds and tests. */
public class DamageSources {
    private final Registry<DamageType> f_268645_;

    public DamageSources(RegistryAccess access) {
        this.f_268645_ = access.m_175515_(Registries.f_268580_);
    }

    private DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(this.f_268645_.m_246971_(key), direct, causing);
    }

    /**
     * Each call builds a new source, while vanilla builds this source once and returns the same
     * instance every time.
     */
    public DamageSource m_269548_() {
        return this.source(DamageTypes.f_268450_, null, null);
    }

    public DamageSource m_269425_() {
        return this.source(DamageTypes.f_268515_, null, null);
    }

    public DamageSource m_269264_() {
        return this.source(DamageTypes.f_268433_, null, null);
    }

    public DamageSource m_287287_() {
        return this.source(DamageTypes.f_286979_, null, null);
    }

    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) {
        return this.source(DamageTypes.f_268530_, direct, causing);
    }

    public DamageSource m_269333_(LivingEntity mob) {
        return this.source(DamageTypes.f_268566_, mob, mob);
    }

    public DamageSource m_269075_(Player player) {
        return this.source(DamageTypes.f_268464_, player, player);
    }

    /**
     * Any entity is accepted as the arrow, whereas vanilla's arrow source takes an AbstractArrow.
     */
    public DamageSource m_269418_(Entity arrow, @Nullable Entity owner) {
        return this.source(DamageTypes.f_268739_, arrow, owner);
    }
}
