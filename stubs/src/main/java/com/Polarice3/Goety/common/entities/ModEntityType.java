// Stand-in of the host magic mod's ModEntityType, written from this mod's calls for this project's builds and tests.
package com.Polarice3.Goety.common.entities;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.neutral.GulfTentacle;
import com.Polarice3.Goety.common.entities.projectiles.BioMine;
import com.Polarice3.Goety.common.entities.projectiles.BouncyBubble;
import com.Polarice3.Goety.common.entities.projectiles.Cyclone;
import com.Polarice3.Goety.common.entities.projectiles.MonsoonCloud;
import com.Polarice3.Goety.common.entities.projectiles.SoulBolt;
import com.Polarice3.Goety.common.entities.util.LightningTrap;
import com.Polarice3.Goety.common.entities.util.SummonCircle;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The host's entity types, registered under the host's namespace when this class is first used; the living ones get their
 * default attributes at the same time, so they can be created. The servants are plain {@link Summoned} mobs.
 */
public final class ModEntityType {
    public static final RegistryObject<EntityType<Summoned>> FROZEN_ZOMBIE_SERVANT = servant("frozen_zombie_servant");
    public static final RegistryObject<EntityType<Summoned>> JUNGLE_ZOMBIE_SERVANT = servant("jungle_zombie_servant");
    public static final RegistryObject<EntityType<Summoned>> DROWNED_SERVANT = servant("drowned_servant");
    public static final RegistryObject<EntityType<Summoned>> FRAYED_SERVANT = servant("frayed_servant");
    public static final RegistryObject<EntityType<GulfTentacle>> GULF_TENTACLE = register("gulf_tentacle",
            EntityType.Builder.<GulfTentacle>m_20704_(GulfTentacle::new, MobCategory.MISC).m_20699_(0.8F, 3.0F),
            Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0D).m_22268_(Attributes.f_22281_, 6.0D).m_22268_(Attributes.f_22278_, 1.0D).m_22265_());
    public static final RegistryObject<EntityType<BioMine>> BIOMINE = register("biomine",
            EntityType.Builder.<BioMine>m_20704_(BioMine::new, MobCategory.MISC).m_20699_(0.5F, 0.5F), null);
    public static final RegistryObject<EntityType<Cyclone>> CYCLONE = register("cyclone",
            EntityType.Builder.<Cyclone>m_20704_(Cyclone::new, MobCategory.MISC).m_20699_(2.0F, 2.0F), null);
    public static final RegistryObject<EntityType<MonsoonCloud>> MONSOON_CLOUD = register("monsoon_cloud",
            EntityType.Builder.<MonsoonCloud>m_20704_(MonsoonCloud::new, MobCategory.MISC).m_20699_(4.0F, 1.0F), null);
    public static final RegistryObject<EntityType<LightningTrap>> LIGHTNING_TRAP = register("lightning_trap",
            EntityType.Builder.<LightningTrap>m_20704_(LightningTrap::new, MobCategory.MISC).m_20699_(3.0F, 0.5F), null);
    public static final RegistryObject<EntityType<SoulBolt>> SOUL_BOLT = register("soul_bolt",
            EntityType.Builder.<SoulBolt>m_20704_(SoulBolt::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F), null);
    public static final RegistryObject<EntityType<BouncyBubble>> BOUNCY_BUBBLE = register("bouncy_bubble",
            EntityType.Builder.<BouncyBubble>m_20704_(BouncyBubble::new, MobCategory.MISC).m_20699_(0.5F, 0.5F), null);
    public static final RegistryObject<EntityType<SummonCircle>> SUMMON_CIRCLE = register("summon_circle",
            EntityType.Builder.<SummonCircle>m_20704_(SummonCircle::new, MobCategory.MISC).m_20699_(2.0F, 0.5F), null);

    private ModEntityType() {
    }

    private static RegistryObject<EntityType<Summoned>> servant(String name) {
        return register(name, EntityType.Builder.<Summoned>m_20704_(Summoned::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F),
                Monster.m_33035_().m_22268_(Attributes.f_22276_, 20.0D).m_22268_(Attributes.f_22281_, 3.0D).m_22265_());
    }

    /**
     * The type and its default attributes are set up right here in the static initializer, unlike
     * the host mod, which registers its entity types through a DeferredRegister and supplies
     * attributes from Forge's attribute-creation event; a null supplier registers no attributes.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> register(String name, EntityType.Builder<T> builder,
                                                                           AttributeSupplier attributes) {
        ResourceLocation id = new ResourceLocation("goety", name);
        EntityType<T> type = builder.m_20712_(id.toString());
        ForgeRegistries.ENTITY_TYPES.register(id.toString(), type);
        if (attributes != null) {
            DefaultAttributes.put(type, attributes);
        }
        return RegistryObject.create(id, ForgeRegistries.ENTITY_TYPES);
    }
}
