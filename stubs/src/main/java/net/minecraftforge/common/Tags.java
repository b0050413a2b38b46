// Stand-in of Forge's Tags, written for this project's builds and tests; not the real class.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

/** Stand-in of Forge's Tags: only the tags used here; written for this project's builds and tests. */
public final class Tags {
    private Tags() {
    }

    public static final class EntityTypes {
        public static final TagKey<EntityType<?>> BOSSES = TagKey.m_203882_(ResourceKey.m_135788_(new ResourceLocation("entity_type")), new ResourceLocation("forge", "bosses"));

        private EntityTypes() {
        }
    }
}
