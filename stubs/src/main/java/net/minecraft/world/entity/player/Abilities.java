// Stand-in of Minecraft's Abilities, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity.player;

/** Stand-in of Minecraft's Abilities (SRG names), written for this project's builds and tests. */
public class Abilities {
    public boolean f_35934_;
    public boolean f_35937_;
}
