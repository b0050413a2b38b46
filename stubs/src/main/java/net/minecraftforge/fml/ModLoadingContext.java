// Stand-in of Forge's ModLoadingContext, written for this project's builds and tests; not the real class.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** Stand-in of Forge's ModLoadingContext; configs keep their defaults (no files are read); written for this project's builds and tests. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ForgeConfigSpec> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        this.configs.add(spec);
    }

    public List<ForgeConfigSpec> configs() {
        return this.configs;
    }
}
