// Stand-in of Minecraft's DamageTypes, written for this project's builds and tests; not the real class.
package net.minecraft.world.damagesource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

/**
 * Stand-in of Minecraft's DamageTypes (SRG names) and of the server's damage type registry, written for this
 * project's builds and tests. The built-in types carry their vanilla tags; any other type is read, as a data
 * pack entry, from data/&lt;namespace&gt;/damage_type/&lt;path&gt;.json on the class path.
 */
public final class DamageTypes {
    public static final ResourceKey<DamageType> f_268450_ = key("lightning_bolt");
    public static final ResourceKey<DamageType> f_268612_ = key("in_wall");
    public static final ResourceKey<DamageType> f_268671_ = key("drown");
    public static final ResourceKey<DamageType> f_268493_ = key("wither");
    public static final ResourceKey<DamageType> f_286979_ = key("generic_kill");
    public static final ResourceKey<DamageType> f_268515_ = key("magic");
    public static final ResourceKey<DamageType> f_268530_ = key("indirect_magic");
    public static final ResourceKey<DamageType> f_268433_ = key("generic");
    public static final ResourceKey<DamageType> f_268566_ = key("mob_attack");
    public static final ResourceKey<DamageType> f_268464_ = key("player_attack");
    public static final ResourceKey<DamageType> f_268739_ = key("arrow");
    public static final ResourceKey<DamageType> f_268468_ = key("in_fire");

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }

    /** The server's damage type registry. */
    public static Registry<DamageType> registry() {
        Map<ResourceKey<DamageType>, Holder.Reference<DamageType>> entries = new HashMap<>();
        Map<ResourceKey<DamageType>, Set<TagKey<DamageType>>> tags = Map.of(
                f_286979_, Set.of(DamageTypeTags.f_268738_, DamageTypeTags.f_268490_, DamageTypeTags.f_268630_),
                f_268515_, Set.of(DamageTypeTags.f_268490_),
                f_268530_, Set.of(DamageTypeTags.f_268490_),
                f_268493_, Set.of(DamageTypeTags.f_268490_),
                f_268612_, Set.of(DamageTypeTags.f_268490_),
                f_268671_, Set.of(DamageTypeTags.f_268490_),
                f_268739_, Set.of(DamageTypeTags.f_268524_));
        for (ResourceKey<DamageType> k : new ResourceKey[] {f_268450_, f_268612_, f_268671_, f_268493_, f_286979_, f_268515_,
                f_268530_, f_268433_, f_268566_, f_268464_, f_268739_, f_268468_}) {
            // Each built-in type takes its key path as message id and 0.1 exhaustion, unlike
            // vanilla, where ids are names such as inWall or mob and several of these types have
            // 0.0 exhaustion.
            entries.put(k, new Holder.Reference<>(k, new DamageType(k.m_135782_().m_135815_(), 0.1F), tags.getOrDefault(k, Set.of())));
        }
        return key -> entries.computeIfAbsent(key, DamageTypes::load);
    }

    private static Holder.Reference<DamageType> load(ResourceKey<DamageType> key) {
        ResourceLocation id = key.m_135782_();
        String path = "data/" + id.m_135827_() + "/damage_type/" + id.m_135815_() + ".json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing key in " + Registries.f_268580_ + ": " + key);
            }
            JsonObject json = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // Only message_id and exhaustion are read and the entry gets no tags, whereas vanilla
            // also reads scaling, effects and death message type, and takes tags from data pack
            // tag files.
            DamageType type = new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat());
            return new Holder.Reference<>(key, type, Set.of());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Could not read " + path, e);
        }
    }
}
