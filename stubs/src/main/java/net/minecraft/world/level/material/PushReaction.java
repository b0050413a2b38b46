// Stand-in of Minecraft's PushReaction, written for this project's builds and tests; not the real class.
package net.minecraft.world.level.material;

/** Stand-in of Minecraft's PushReaction, written for this project's builds and tests. */
public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}
