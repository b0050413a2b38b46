// Stand-in of Forge's ModConfig, written for this project's builds and tests; not the real class.
package net.minecraftforge.fml.config;

/** Stand-in of Forge's ModConfig, written for this project's builds and tests. */
public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
