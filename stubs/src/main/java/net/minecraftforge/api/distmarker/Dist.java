// Stand-in of Forge's Dist, written for this project's builds and tests; not the real class.
package net.minecraftforge.api.distmarker;

/** Stand-in of Forge's Dist, written for this project's builds and tests. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
