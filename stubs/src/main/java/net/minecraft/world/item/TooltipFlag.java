// Stand-in of Minecraft's TooltipFlag, written for this project's builds and tests; not the real class.
package net.minecraft.world.item;

/** Stand-in of Minecraft's TooltipFlag (SRG names), written for this project's builds and tests. */
public interface TooltipFlag {
    TooltipFlag f_256752_ = () -> false;

    boolean m_7050_();
}
