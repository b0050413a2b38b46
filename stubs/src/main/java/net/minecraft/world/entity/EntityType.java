// Stand-in of Minecraft's EntityType, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/** Stand-in of Minecraft's EntityType (SRG names), written for this project's builds and tests. Types made by build(id) carry that id. */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("minecraft:player");
    public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("minecraft:item");
    public static final EntityType<Arrow> f_20548_ = Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("minecraft:arrow");

    private final EntityFactory<T> f_20535_;
    private final MobCategory f_20536_;
    private final EntityDimensions f_20541_;
    private final boolean f_20539_;
    private final String id;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune, String id) {
        this.f_20535_ = factory;
        this.f_20536_ = category;
        this.f_20541_ = dimensions;
        this.f_20539_ = fireImmune;
        this.id = id;
    }

    @Nullable
    public T m_20615_(Level level) {
        // Calls the factory directly; the game's create first returns null when the type's
        // required features are not enabled in the level, a check this stub does not make.
        return this.f_20535_.m_20721_(this, level);
    }

    public EntityDimensions m_20680_() {
        return this.f_20541_;
    }

    public String m_20675_() {
        return "entity." + this.id.replace(':', '.');
    }

    /** is(tag): no type of this stand-in world carries an entity-type tag. */
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return false;
    }

    @Override
    public String toString() {
        return this.id;
    }

    public interface EntityFactory<T extends Entity> {
        @Nullable
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> f_20685_;
        private final MobCategory f_20686_;
        private EntityDimensions f_20694_ = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean f_20691_;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.f_20685_ = factory;
            this.f_20686_ = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.f_20694_ = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public Builder<T> m_20719_() {
            this.f_20691_ = true;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(this.f_20685_, this.f_20686_, this.f_20694_, this.f_20691_, id);
        }
    }
}
