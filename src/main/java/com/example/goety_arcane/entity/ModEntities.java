/*
 * Declares every entity type the mod adds, along with the deferred register that holds them; the
 * mod class attaches that register to the mod bus. Each type goes through one helper that keeps
 * the builder and defers building it until registration, naming it under the mod's id. The seven
 * MONSTER types, plus the MISC anchor proxy, are the ones the mod class gives attribute sets. The
 * other MISC types are the ritual and the spell entities, and get none.
 */
package com.example.goety_arcane.entity;

import com.example.goety_arcane.GoetyArcaneMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    /**
     * Entries exist only once this register is attached to the mod bus; before that, get() on any
     * of the RegistryObjects below cannot be used.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, GoetyArcaneMod.MOD_ID);

    /**
     * The boss and its ritual share the same size values and both take m_20719_. The ritual is
     * MISC, so it gets no attribute set.
     */
    public static final RegistryObject<EntityType<StormBoss>> STORM_BOSS = register("storm_boss",
            EntityType.Builder.m_20704_(StormBoss::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20719_());
    public static final RegistryObject<EntityType<SummonStormBoss>> SUMMON_STORM_BOSS = register("summon_storm_boss",
            EntityType.Builder.m_20704_(SummonStormBoss::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20719_());
    public static final RegistryObject<EntityType<ShockDamned>> SHOCK_DAMNED = register("shock_damned",
            EntityType.Builder.m_20704_(ShockDamned::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    /**
     * The power variant has its own class and type, but the mod class gives it ShockDamned's
     * attribute set.
     */
    public static final RegistryObject<EntityType<PowerShockDamned>> POWER_SHOCK_DAMNED = register("power_shock_damned",
            EntityType.Builder.m_20704_(PowerShockDamned::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    /**
     * The explicit type argument fixes the builder's type to the entity class so it matches the
     * RegistryObject. The entries without one have that type inferred from the constructor
     * reference alone.
     */
    public static final RegistryObject<EntityType<ShockCyclone>> SHOCK_CYCLONE = register("shock_cyclone",
            EntityType.Builder.<ShockCyclone>m_20704_(ShockCyclone::new, MobCategory.MISC).m_20699_(2.0F, 2.0F).m_20719_());
    /**
     * The bolt is the only entry whose two size values are both zero.
     */
    public static final RegistryObject<EntityType<PowerLightningBolt>> POWER_LIGHTNING_BOLT = register("power_lightning_bolt",
            EntityType.Builder.m_20704_(PowerLightningBolt::new, MobCategory.MISC).m_20699_(0.0F, 0.0F));
    public static final RegistryObject<EntityType<PowerLightningTrap>> POWER_LIGHTNING_TRAP = register("power_lightning_trap",
            EntityType.Builder.<PowerLightningTrap>m_20704_(PowerLightningTrap::new, MobCategory.MISC).m_20699_(3.0F, 0.5F).m_20719_());
    public static final RegistryObject<EntityType<PowerBioMine>> POWER_BIO_MINE = register("power_bio_mine",
            EntityType.Builder.m_20704_(PowerBioMine::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final RegistryObject<EntityType<ShockFire>> SHOCK_FIRE = register("shock_fire",
            EntityType.Builder.<ShockFire>m_20704_(ShockFire::new, MobCategory.MISC).m_20699_(1.0F, 0.5F).m_20719_());
    public static final RegistryObject<EntityType<PowerShockFire>> POWER_SHOCK_FIRE = register("power_shock_fire",
            EntityType.Builder.<PowerShockFire>m_20704_(PowerShockFire::new, MobCategory.MISC).m_20699_(1.0F, 0.5F).m_20719_());
    public static final RegistryObject<EntityType<StormArrow>> STORM_ARROW = register("storm_arrow",
            EntityType.Builder.<StormArrow>m_20704_(StormArrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final RegistryObject<EntityType<PowerStormArrow>> POWER_STORM_ARROW = register("power_storm_arrow",
            EntityType.Builder.<PowerStormArrow>m_20704_(PowerStormArrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final RegistryObject<EntityType<WindSoulBolt>> WIND_SOUL_BOLT = register("wind_soul_bolt",
            EntityType.Builder.<WindSoulBolt>m_20704_(WindSoulBolt::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F));
    public static final RegistryObject<EntityType<ShockBlast>> SHOCK_BLAST = register("shock_blast",
            EntityType.Builder.<ShockBlast>m_20704_(ShockBlast::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final RegistryObject<EntityType<ShockBubble>> SHOCK_BUBBLE = register("shock_bubble",
            EntityType.Builder.<ShockBubble>m_20704_(ShockBubble::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final RegistryObject<EntityType<PowerElectroOrb>> POWER_ELECTRO_ORB = register("power_electro_orb",
            EntityType.Builder.<PowerElectroOrb>m_20704_(PowerElectroOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final RegistryObject<EntityType<PowerMonsoonCloud>> POWER_MONSOON_CLOUD = register("power_monsoon_cloud",
            EntityType.Builder.<PowerMonsoonCloud>m_20704_(PowerMonsoonCloud::new, MobCategory.MISC).m_20699_(4.0F, 1.0F).m_20719_());
    public static final RegistryObject<EntityType<PowerSurgingOrb>> POWER_SURGING_ORB = register("power_surging_orb",
            EntityType.Builder.<PowerSurgingOrb>m_20704_(PowerSurgingOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final RegistryObject<EntityType<BouncyBlaze>> BOUNCY_BLAZE = register("bouncy_blaze",
            EntityType.Builder.m_20704_(BouncyBlaze::new, MobCategory.MONSTER).m_20699_(0.6F, 1.8F).m_20719_());
    public static final RegistryObject<EntityType<WhisperGhast>> WHISPER_GHAST = register("whisper_ghast",
            EntityType.Builder.m_20704_(WhisperGhast::new, MobCategory.MONSTER).m_20699_(1.0F, 1.0F).m_20719_());
    public static final RegistryObject<EntityType<AegisTotem>> AEGIS_TOTEM = register("aegis_totem",
            EntityType.Builder.m_20704_(AegisTotem::new, MobCategory.MONSTER).m_20699_(0.6F, 1.2F).m_20719_());
    public static final RegistryObject<EntityType<AbyssSentinel>> ABYSS_SENTINEL = register("abyss_sentinel",
            EntityType.Builder.m_20704_(AbyssSentinel::new, MobCategory.MONSTER).m_20699_(0.85F, 0.85F));
    /**
     * Although it is MISC, this type still gets an attribute set in the mod class, from its own
     * createAttributes.
     */
    public static final RegistryObject<EntityType<FocusAnchorProxy>> FOCUS_ANCHOR_PROXY = register("focus_anchor_proxy",
            EntityType.Builder.m_20704_(FocusAnchorProxy::new, MobCategory.MISC).m_20699_(0.05F, 0.05F));

    private ModEntities() {
    }

    /**
     * The name serves twice: as the registry path and, joined with the mod id, as the string
     * passed to m_20712_, e.g. storm_boss gives goety_arcane:storm_boss. The supplier runs at
     * registration, so builders made at class load are built only then.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> register(String name, EntityType.Builder<T> builder) {
        return ENTITIES.register(name, () -> builder.m_20712_(new ResourceLocation(GoetyArcaneMod.MOD_ID, name).toString()));
    }
}
