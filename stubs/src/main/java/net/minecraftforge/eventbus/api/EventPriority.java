// Stand-in of Forge's EventPriority, written for this project's builds and tests; not the real class.
package net.minecraftforge.eventbus.api;

/** Stand-in of Forge's EventPriority, written for this project's builds and tests. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
