// Stand-in of Minecraft's VoxelShape, written for this project's builds and tests; not the real class.
package net.minecraft.world.phys.shapes;

/** Stand-in of Minecraft's VoxelShape (SRG names), written for this project's builds and tests. Only full and empty shapes exist here. */
public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(true);
    public static final VoxelShape BLOCK = new VoxelShape(false);
    private final boolean empty;

    private VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean m_83281_() {
        return this.empty;
    }
}
