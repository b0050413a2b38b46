// Stand-in of Minecraft's Fluid, written for this project's builds and tests; not the real class.
package net.minecraft.world.level.material;

/** Stand-in of Minecraft's Fluid, written for this project's builds and tests. */
public class Fluid {
}
