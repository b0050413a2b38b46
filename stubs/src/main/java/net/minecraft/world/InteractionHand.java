// Stand-in of Minecraft's InteractionHand, written for this project's builds and tests; not the real class.
package net.minecraft.world;

/** Stand-in of Minecraft's InteractionHand, written for this project's builds and tests. */
public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
