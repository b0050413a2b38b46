// Stand-in of Minecraft's InteractionResult, written for this project's builds and tests; not the real class.
package net.minecraft.world;

/** Stand-in of Minecraft's InteractionResult (SRG names), written for this project's builds and tests. */
public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
