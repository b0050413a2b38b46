// Stand-in of Minecraft's SoundEvent, written for this project's builds and tests; not the real class.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in of Minecraft's SoundEvent (SRG names), written for this project's builds and tests. Sounds are never played. */
public class SoundEvent {
    private final ResourceLocation f_11654_;

    protected SoundEvent(ResourceLocation location) {
        this.f_11654_ = location;
    }

    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location);
    }
}
