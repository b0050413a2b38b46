// Stand-in of Minecraft's DifficultyInstance, written for this project's builds and tests; not the real class.
package net.minecraft.world;

/** Stand-in of Minecraft's DifficultyInstance (SRG names), written for this project's builds and tests. */
public class DifficultyInstance {
    private final Difficulty f_19041_;

    public DifficultyInstance(Difficulty difficulty) {
        this.f_19041_ = difficulty;
    }
}
