// Stand-in of Minecraft's DamageType, written for this project's builds and tests; not the real class.
package net.minecraft.world.damagesource;

/** Stand-in of Minecraft's DamageType (SRG names), written for this project's builds and tests. */
public record DamageType(String f_268677_, float f_268569_) {
    public String m_269270_() {
        return this.f_268677_;
    }
}
