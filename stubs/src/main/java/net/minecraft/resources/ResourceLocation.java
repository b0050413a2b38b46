// Stand-in of Minecraft's ResourceLocation, written for this project's builds and tests; not the real class.
package net.minecraft.resources;

/** Stand-in of Minecraft's ResourceLocation (SRG names), written for this project's builds and tests. */
public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String f_135804_;
    private final String f_135805_;

    public ResourceLocation(String namespace, String path) {
        this.f_135804_ = namespace;
        this.f_135805_ = path;
    }

    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.contains(":") ? id.substring(id.indexOf(':') + 1) : id);
    }

    public String m_135827_() {
        return this.f_135804_;
    }

    public String m_135815_() {
        return this.f_135805_;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.f_135804_.equals(this.f_135804_) && r.f_135805_.equals(this.f_135805_);
    }

    @Override
    public int hashCode() {
        return 31 * this.f_135804_.hashCode() + this.f_135805_.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation o) {
        return this.toString().compareTo(o.toString());
    }

    @Override
    public String toString() {
        return this.f_135804_ + ":" + this.f_135805_;
    }
}
