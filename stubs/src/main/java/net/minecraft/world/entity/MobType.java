// Stand-in of Minecraft's MobType, written for this project's builds and tests; not the real class.
package net.minecraft.world.entity;

/** Stand-in of Minecraft's MobType (SRG names), written for this project's builds and tests. */
public class MobType {
    public static final MobType f_21640_ = new MobType();
    public static final MobType f_21641_ = new MobType();
    public static final MobType f_21642_ = new MobType();
    public static final MobType f_21643_ = new MobType();
    public static final MobType f_21644_ = new MobType();
}
